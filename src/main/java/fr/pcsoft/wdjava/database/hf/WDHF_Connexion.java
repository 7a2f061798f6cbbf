/*
 * Describes one named database connection and hands out its driver. The setters only store the
 * description; getAcces opens a SqliteDriver with those values the first time it is asked, and
 * again whenever the previous driver reports it is closed.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.database.hf.sqlite.SqliteDriver;

/**
 * Connexion HF à une base de données : sa description (chemin, utilisateur, mot de passe, options)
 * et son accès, le pilote SQLite de l'appareil, ouvert à la première demande.
 */
public class WDHF_Connexion {

	private final String nom;
	private final int type;
	private String path = "";
	private String user = "";
	private String password = "";
	private String options = "";
	private DatabaseDriver acces = null;

	public WDHF_Connexion(String nom, int type) {
		this.nom = nom;
		this.type = type;
	}

	public String getNom() {
		return nom;
	}

	/** Chemin de la base (vide : la base de l'application). */
	public void setPath(String path) {
		this.path = path;
	}

	public void setUser(String user) {
		this.user = user;
	}

	/** Mot de passe. */
	public void setPassword(String password) {
		this.password = password;
	}

	/** Options d'ouverture. */
	public void setOptions(String options) {
		this.options = options;
	}

	/**
	 * Built from the identity hash, so it stays the same for this object's whole lifetime.
	 */
	public long getHandle() {
		return System.identityHashCode(this);
	}

	/** Pilote de la base, ouvert à la première demande. */
	public DatabaseDriver getAcces() {
		// Path, user, password and options are read only here, so setters called after opening
		// take effect only on the next reopen.
		if (acces == null || !acces.isOpen()) {
			acces = new SqliteDriver();
			acces.openDatabase(path, user, password, nom, options);
		}
		return acces;
	}
}
