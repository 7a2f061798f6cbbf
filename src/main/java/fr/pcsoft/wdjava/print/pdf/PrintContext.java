package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.print.IPrintContext;
import fr.pcsoft.wdjava.ui.color.Color;

/**
 * Contexte d'impression associé à une imprimante.<br>
 */
public class PrintContext implements IPrintContext {

	private PrintFont printer;

	private int index;

	private Color style = Color.getDefault();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear() {
		printer = null;
		style = null;
	}

	PrintContext(PrintFont printer) {
		this.printer = printer;
	}
	
	/**
	 * Pour récupérer le style (la couleur actuellement affectée à l'imprimante).
	 */
	@Override
	public Color getColor() {
		return style;
	}
	
	/**
	 * Pour récupérer l'imprimante courante.
	 */
	public PrintFont getPrinter() {
		return printer;
	}
	
	/**
	 * Pour récupérer l'index courant.
	 */
	@Override
	public int getIndex() {
		return index;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setColor(Color color) {
		style = color;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setIndex(int code) {
		index = code;
	}
}
