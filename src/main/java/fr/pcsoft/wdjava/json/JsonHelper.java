/*
 * Gives the JSON text of a variable through its getString, and reindents JSON text with four
 * spaces when it parses as an object or array.
 */
package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.WDObjet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Texte JSON des variables.
 */
public class JsonHelper {

	/** Le texte JSON contenu dans la variable (chaîne ou buffer). */
	public static String getJsonText(WDObjet valeur) {
		return valeur.getString();
	}

	/** Le texte JSON d'un objet ou d'un tableau présenté avec une indentation ; tout autre texte tel quel. */
	public static String formatJsonText(String texte) {
		try {
			// Only the first value is read, so any text after it is dropped: "{"a":1} x" comes
			// back as the indented object alone. A string, number or literal falls through
			// unchanged.
			final Object valeur = new JSONTokener(texte).nextValue();
			if (valeur instanceof JSONObject) {
				return ((JSONObject) valeur).toString(4);
			}
			if (valeur instanceof JSONArray) {
				return ((JSONArray) valeur).toString(4);
			}
		}
		catch (JSONException e) {
			// Texte qui n'est pas du JSON : rendu tel quel.
		}
		return texte;
	}
}
