/*
 * WebChromeClient bound to one WDWebView, which it keeps in vue for the page's JavaScript dialogs.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.webkit.WebChromeClient;

/**
 * Client navigateur de la vue HTML : avec lui, les boîtes de dialogue du JavaScript de la page
 * (alert, confirm, prompt) s'affichent.
 */
class ChromeClient extends WebChromeClient {

	final WDWebView vue;

	/** Le second paramètre est toujours null. */
	ChromeClient(WDWebView vue, Void inutilise) {
		this.vue = vue;
	}
}
