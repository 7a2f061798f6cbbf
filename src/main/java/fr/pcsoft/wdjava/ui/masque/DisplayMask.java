package fr.pcsoft.wdjava.ui.masque;

/**
 * Masque d'affichage d'une valeur numérique.
 */
public interface DisplayMask {

	/** Le texte de la valeur selon le masque. */
	String format(double valeur);
}
