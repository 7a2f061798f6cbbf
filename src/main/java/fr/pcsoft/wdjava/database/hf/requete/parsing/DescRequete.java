/*
 * Read-only view of a loaded query. Files and their aliases are addressed by rank, so callers walk
 * getNomFichier from 0 until it returns an empty string.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

/**
 * Description d'une requête chargée par le moteur HF (nom, code SQL, fichiers et leurs alias).
 */
public abstract class DescRequete {

	public abstract String getNomLogique();

	public abstract String getCodeSQLOriginal();

	/** Fichier de rang donné (à partir de 0) ; vide après le dernier. */
	public abstract String getNomFichier(int rang);

	public abstract String getAliasFichier(int rang);

	/** Fichier .WDR de la requête (vide pour une requête écrite en SQL). */
	public abstract String getNomFichierWDR();
}
