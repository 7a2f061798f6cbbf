/*
 * Interface implemented by the field that shows a WDWebView, which reports touch, focus, page
 * loads, resource requests and content height to it.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.view.MotionEvent;

/**
 * Ecouteur d'une vue HTML (le champ qui la montre) : toucher, page chargée, focus, chargement des
 * ressources et hauteur du contenu.
 */
public interface WebViewListener {

	/**
	 * Receives the touch events of the HTML view.
	 */
	void onTouchEvent(MotionEvent event);

	void onPageLoaded(WDWebView vue, String url);

	void onFocusChanged(boolean focus);

	/** Faux pour refuser le chargement de l'adresse. */
	boolean onRequestResourceLoading(WDWebView vue, String url, int type);

	/** Hauteur du contenu de la page, en pixels. */
	void onContentHeightChanged(int hauteur);
}
