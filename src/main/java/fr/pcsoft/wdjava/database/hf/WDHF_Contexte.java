/*
 * Holds, through one static instance for the whole application, the descriptions of data files and
 * queries and the named connections. Each is kept in a map keyed by the name passed through
 * StringUtils.normalize. Every lookup normalizes its argument the same way, so a description is
 * found under any name that normalizes to the key it was stored with. Queries share the file map,
 * and getQuery picks out only those that are RequeteHF.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.RequeteHF;

import java.util.HashMap;

/**
 * Contexte HF de l'application : les fichiers de données et requêtes décrits, et les connexions.
 */
public class WDHF_Contexte {

	private static final WDHF_Contexte instance = new WDHF_Contexte();

	private final HashMap<String, SelectDescriptor> fichiers = new HashMap<String, SelectDescriptor>();
	private final HashMap<String, WDHF_Connexion> connexions = new HashMap<String, WDHF_Connexion>();
	private String nomContexte = "";

	public static WDHF_Contexte getInstance() {
		return instance;
	}

	public void setContextName(String nomContexte) {
		this.nomContexte = nomContexte;
	}

	/** Répertoire des fichiers de données : celui des fichiers de l'application. */
	public String getDefaultDirectory() {
		return AppContext.getInstance().getFilesDirectory().getPath();
	}

	/** Décrit un fichier de données ou une requête (il remplace celui de même nom). */
	public void addDescriptor(SelectDescriptor fichier) {
		fichiers.put(StringUtils.normalize(fichier.getNom()), fichier);
	}

	/** Décrit le fichier ; remplacer : il prend la place de celui décrit sous son nom, sinon celui-ci reste. */
	public void register(SelectDescriptor fichier, boolean remplacer) {
		// With remplacer false, the first description registered under a name wins and later ones
		// are dropped.
		if (remplacer || getFichier(fichier.getNom()) == null) {
			addDescriptor(fichier);
		}
	}

	/** Fichier ou requête de ce nom, null s'il n'est pas décrit. */
	public SelectDescriptor getFichier(String nom) {
		// A null name short-circuits to null without touching the map.
		return nom != null ? fichiers.get(StringUtils.normalize(nom)) : null;
	}

	/** Fichier ou requête de ce nom ; s'il n'est pas décrit : une erreur si demandée, sinon null. */
	public SelectDescriptor chercherFichier(String nom, boolean erreur) {
		final SelectDescriptor fichier = getFichier(nom);
		// The lookup result is returned in every case; with erreur false, a missing name just
		// yields null.
		if (fichier == null && erreur) {
			WDErreurManager.raiseError("Le fichier " + nom + " n'est pas décrit.");
		}
		return fichier;
	}

	/** Fichier ou requête de ce nom ; une erreur s'il n'est pas décrit. */
	public SelectDescriptor getDescripteur(String nom) {
		return chercherFichier(nom, true);
	}

	/** Fichier ou requête de ce nom, null s'il n'est pas décrit. */
	public SelectDescriptor chercherDescripteur(String nom) {
		return chercherFichier(nom, false);
	}

	public RequeteHF getQuery(String nom) {
		final SelectDescriptor fichier = getFichier(nom);
		// A name that describes a plain data file rather than a query also gives null here.
		return fichier instanceof RequeteHF ? (RequeteHF) fichier : null;
	}

	public void addConnexion(WDHF_Connexion connexion) {
		connexions.put(StringUtils.normalize(connexion.getNom()), connexion);
	}

	public WDHF_Connexion getConnexion(String nom) {
		return connexions.get(StringUtils.normalize(nom));
	}
}
