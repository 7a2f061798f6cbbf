package fr.pcsoft.wdjava.database.hf;

/**
 * Reçoit les lignes lues par un pilote de base de données (DatabaseDriver.readRows).
 */
public interface RowSink {

	/** Mémoire (en Mo) que les lignes gardées en cache peuvent occuper. */
	float cacheMemoryMb = 1;

	/** Ligne lue, de rang donné (à partir de 0) ; ses valeurs sont rangées par indice de rubrique. */
	void addRow(Object[] valeurs, int rang);

	/** Nombre de lignes à garder en cache, déduit de la taille moyenne des lignes lues. */
	void setCacheSize(int nbLignes);
}
