/*
 * Contract for the current print color and index, each with a getter and a setter, plus clear.
 */
package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.ui.color.Color;

/**
 * Contexte d'impression : la couleur et l'indice en cours.
 */
public interface IPrintContext {

	void clear();

	Color getColor();

	void setColor(Color color);

	int getIndex();

	void setIndex(int index);
}
