package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.print.IPrintContext;
import fr.pcsoft.wdjava.ui.color.Color;

/**
 * Contexte d'impression associé à une imprimante.<br>
 */
public class PrintContext implements IPrintContext {

	private PrintFont font;

	private int index;

	private Color color = Color.getDefault();

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear() {
		font = null;
		color = null;
	}

	PrintContext(PrintFont font) {
		this.font = font;
	}
	
	/**
	 * Pour récupérer la couleur actuellement affectée à l'imprimante.
	 */
	@Override
	public Color getColor() {
		return color;
	}
	
	/**
	 * Pour récupérer la police courante.
	 */
	public PrintFont getFont() {
		return font;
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
		this.color = color;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setIndex(int code) {
		index = code;
	}
}
