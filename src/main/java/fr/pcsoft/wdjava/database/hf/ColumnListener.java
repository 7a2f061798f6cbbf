package fr.pcsoft.wdjava.database.hf;

/**
 * Ecouteur des déplacements d'un fichier sur sa rubrique de parcours.
 */
public interface ColumnListener {

	/** Le fichier vient de se placer sur l'enregistrement gardé sous cette position. */
	void onMove(Integer position);
}
