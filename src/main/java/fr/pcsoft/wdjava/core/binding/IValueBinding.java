/*
 * Two-way link between a control and a value: the control reads and writes through getValue and
 * setValue, and the link can be switched off, tied to a data file and released.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Liaison d'un champ à une valeur (une rubrique de fichier de données...) : le champ lit et écrit
 * sa valeur par elle.
 */
public interface IValueBinding {

	/** Valeur d'une liaison qui ne mène à rien. */
	WDObjet EMPTY_VALUE = new WDChaine();

	WDObjet getValue();

	void setValue(WDObjet valeur);

	/** Vrai si la liaison porte sur ce fichier. */
	boolean isBoundTo(String nomFichier);

	boolean isEnabled();

	void setEnabled(boolean actif);

	String getLabel();

	void copyValueTo(WDObjet destination);

	void release();
}
