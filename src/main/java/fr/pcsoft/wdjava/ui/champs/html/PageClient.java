/*
 * WebViewClient that passes page navigation and page-load completion to the WDWebView.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Suivi des pages de la vue HTML : la navigation vers une adresse est soumise à son écouteur et
 * chaque page chargée lui est signalée.
 */
class PageClient extends WebViewClient {

	/** Type de chargement soumis à l'écouteur : une page. */
	static final int PAGE = 0;

	private final WDWebView vue;

	/** Le second paramètre est toujours null. */
	PageClient(WDWebView vue, Void inutilise) {
		this.vue = vue;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// WebView cancels the navigation when this returns true, so a refusal (false) from the
		// view blocks the page and an acceptance lets WebView load it.
		return !vue.requestResourceLoading(request.getUrl().toString(), PAGE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Reports each finished page with its URL.
		vue.notifyPageLoaded(url);
	}
}
