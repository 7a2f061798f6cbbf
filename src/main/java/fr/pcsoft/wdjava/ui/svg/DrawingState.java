package fr.pcsoft.wdjava.ui.svg;

/**
 * Base interface for drawing states that can be released.
 */
interface DrawingState {
	static final IntRef UNSET=new IntRef(-1, null);
	static final IntRef ZERO=new IntRef(0, null);
	public void release();

}
