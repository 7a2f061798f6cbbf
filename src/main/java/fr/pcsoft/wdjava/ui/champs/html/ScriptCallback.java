package fr.pcsoft.wdjava.ui.champs.html;

import android.webkit.ValueCallback;

/**
 * Reçoit le résultat d'un script évalué dans la vue HTML (sa valeur écrite en JSON).
 */
public interface ScriptCallback extends ValueCallback<String> {
}
