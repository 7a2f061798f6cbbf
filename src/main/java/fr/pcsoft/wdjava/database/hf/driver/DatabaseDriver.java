/*
 * Contract implemented for each database engine: a caller creates a DatabaseRequest from SQL text
 * and a name, executes it, then reads values back. Errors are recorded through setError and
 * exposed to the language through updateSqlVariables.
 */
package fr.pcsoft.wdjava.database.hf.driver;

/**
 * Pilote d'une connexion SQL : connexion, requêtes et lecture de leurs résultats, variables SQL.*.
 */
public interface DatabaseDriver {

	boolean isConnected();

	int getConnectionMode();

	void setConnectionMode(int mode);

	void setError(int code, String message);

	/** Met à jour les variables SQL.MesErreur, SQL.Erreur, SQL.Base et SQL.Connexion. */
	void updateSqlVariables();

	DatabaseRequest createRequest(String sql, String nom);

	boolean executeRequest(DatabaseRequest requete);

	String readIdentity();

	String readString(String libelle, boolean requeteFichier);

	String readResult(boolean memoireTravail, boolean positionIndex);

	void disconnect();

	void release();
}
