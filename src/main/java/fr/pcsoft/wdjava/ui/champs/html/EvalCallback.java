/*
 * Adapts a WebView script result, received as JSON text, into the single string parameter of an
 * application procedure.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Passe le résultat d'un script évalué dans la vue HTML à une procédure de l'application, en
 * chaîne : une chaîne JSON est rendue sans guillemets ni échappements, null donne une chaîne vide.
 */
class EvalCallback implements ScriptCallback {

	final WDWebView vue;
	private final WDCallback procedure;

	/** La vue est donnée deux fois : par la vue elle-même et comme vue évaluée. */
	EvalCallback(WDWebView vue, WDWebView vueEvaluee, WDCallback procedure) {
		this.vue = vueEvaluee;
		this.procedure = procedure;
	}

	@Override
	public void onReceiveValue(String valeur) {
		// A missing result and a JSON null both become an empty string.
		if (valeur == null || valeur.equals("null")) {
			valeur = "";
		}
		else if (valeur.length() >= 2 && valeur.startsWith("\"") && valeur.endsWith("\"")) {
			// A JSON string loses its surrounding quotes and its escapes, so the text "abc",
			// quotes included, becomes abc. Other results, such as 42 or true, pass through as
			// written.
			valeur = WDWebView.unescapeString(valeur.substring(1, valeur.length() - 1));
		}
		// The procedure always receives exactly one WDChaine.
		procedure.execute(new WDObjet[] { new WDChaine(valeur) });
	}
}
