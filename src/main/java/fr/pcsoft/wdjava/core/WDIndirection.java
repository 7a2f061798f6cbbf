/*
 * Resolves a name held in a string to the element it designates, according to a type code: a
 * project global variable, or a data file item written as file.item. Any other type code yields
 * null, and so does an item name without a dot after its first character.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;

/**
 * Indirection : l'élément que désigne un nom écrit dans une chaîne.
 */
public class WDIndirection {

	/** Type d'élément : variable globale du projet. */
	private static final int VARIABLE = 5;
	/** Type d'élément : rubrique d'un fichier de données (« fichier.rubrique »). */
	private static final int RUBRIQUE = 6;

	/** L'élément du type demandé que désigne le nom, null s'il n'y en a pas. */
	public static WDObjet get(String nom, int type) {
		// Needs createProject to have run, because getProjet returns null before that.
		if (type == VARIABLE) {
			return AppContext.getInstance().getProjet().getVariableGlobale(nom);
		}
		// Example: "CLIENT.NOM" gives point 6, file "CLIENT" and item "NOM"; "A.B.C" gives file
		// "A" and item "B.C". A leading dot (0) or no dot (-1) is refused.
		final int point = nom.indexOf('.');
		if (type == RUBRIQUE && point > 0) {
			final SelectDescriptor fichier = WDHF_Contexte.getInstance().getFichier(nom.substring(0, point));
			return fichier != null ? fichier.getRubrique(nom.substring(point + 1)) : null;
		}
		return null;
	}
}
