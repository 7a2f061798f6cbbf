package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDChaine;

import java.util.Locale;

/**
 * Conversions entre textes, nombres, indices et noms utilisées par le framework.
 */
public class NumberParser {

	/** Le nom suivi de son complément. */
	public static String combine(String nom, String complement) {
		return nom + complement;
	}

	public static String toText(int nombre) {
		return String.valueOf(nombre);
	}

	/** Valeur chaîne du texte produit dans le format nommé (texte JSON, ...). */
	public static WDObjet createValue(String texte, String nomFormat) {
		return new WDChaine(texte);
	}

	/** Indice (à partir de 1) écrit dans une clé ; 0 si la clé n'est pas un nombre. */
	public static int parseIndex(String cle) {
		return new WDChaine(cle).getInt();
	}

	/** Entier écrit dans le texte (0 s'il n'en est pas un). */
	public static int toInt(String texte) {
		return new WDChaine(texte).getInt();
	}

	/** Indice du langage (à partir de 1) vers indice Java (à partir de 0). */
	public static int toIndex(int indice) {
		return indice - 1;
	}

	/** Nom d'un type du langage d'après son code (getTypeVar). */
	public static String getTypeName(int type) {
		switch (type) {
			case 8:
				return "entier";
			case 16:
				return "chaîne";
			case 111:
				return "objet";
			default:
				return String.valueOf(type);
		}
	}

	/**
	 * Nom de ressource Android d'un fichier : son nom sans répertoire ni extension, en minuscules,
	 * chaque caractère hors [a-z0-9_] remplacé par _, précédé du préfixe s'il y en a un.
	 */
	public static String toResourceName(String fichier, String prefixe) {
		String nom = fichier.substring(Math.max(fichier.lastIndexOf('/'), fichier.lastIndexOf('\\')) + 1);
		final int extension = nom.lastIndexOf('.');
		if (extension > 0) {
			nom = nom.substring(0, extension);
		}
		nom = nom.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
		return prefixe != null ? prefixe + nom : nom;
	}
}
