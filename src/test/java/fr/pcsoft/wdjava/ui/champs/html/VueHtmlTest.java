/*
 * Tests WDWebView through Robolectric's ShadowWebView: loaded content, URL filtering by the
 * listener, JavaScript evaluated with its result passed to a procedure, and the page's JavaScript
 * interface calling the project's global procedures. Setup initialises the application, creates
 * the project and registers Procedures so that procedure names resolve. It also clears the static
 * log and builds a view whose listener records its events.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.MotionEvent;

import com.fendenex.wm_gestion_contacts.wdgen.GWDPWM_Gestion_Contacts;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Vue HTML (contenu, JavaScript et son résultat), appels de l'application par la page. */
@RunWith(RobolectricTestRunner.class)
public class VueHtmlTest {

	/** Procédures globales appelées par la page ou par le résultat d'un script. */
	public static class Procedures extends WDCollProc {
		/**
		 * Static, like the procedures that fill it, so it outlives each test instance and is
		 * cleared in setup.
		 */
		static final List<String> appels = new ArrayList<String>();

		public static void fWD_noter(WDObjet a, WDObjet b) {
			appels.add(a.getString() + "|" + b.getString());
		}

		public static void fWD_resultat(WDObjet valeur) {
			appels.add(valeur.getString());
		}

		@Override
		public WDProjet getProjet() {
			return AppContext.getInstance().getProjet();
		}

		@Override
		public IWDEnsembleElement getEnsemble() {
			return getProjet();
		}

		@Override
		protected String getNomCollection() {
			return "Procedures";
		}
	}

	private WDWebView vue;
	private ShadowWebView ombre;
	private final List<String> evenements = new ArrayList<String>();

	@Before
	public void vue() {
		AppContext.init(RuntimeEnvironment.getApplication());
		// Registering the collection lets names such as "noter" and "resultat" reach its
		// procedures.
		AppContext.getInstance().createProject(GWDPWM_Gestion_Contacts.class).ajouterCollectionProcedures(new Procedures());
		Procedures.appels.clear();
		vue = new WDWebView(RuntimeEnvironment.getApplication());
		ombre = shadowOf(vue);
		vue.setListener(new WebViewListener() {
			@Override
			public void onTouchEvent(MotionEvent event) {
				evenements.add("toucher");
			}

			@Override
			public void onPageLoaded(WDWebView v, String url) {
				evenements.add("chargée " + url);
			}

			@Override
			public void onFocusChanged(boolean focus) {
			}

			@Override
			public boolean onRequestResourceLoading(WDWebView v, String url, int type) {
				// Refuses any URL containing "interdit". The page client then returns true from
				// shouldOverrideUrlLoading, which stops the load.
				return !url.contains("interdit");
			}

			@Override
			public void onContentHeightChanged(int hauteur) {
				evenements.add("hauteur " + hauteur);
			}
		});
	}

	@Test
	public void contenuEtJavaScriptAvecRetour() {
		// Makes the shadow run the client callbacks on load, so onPageLoaded fires once the looper
		// idles.
		ombre.performSuccessfulPageLoadClientCallbacks();
		vue.loadDataWithBaseURL("file:///", "<p>Bonjour</p>", "text/html", "UTF-8", null);
		ShadowLooper.idleMainLooper();
		assertEquals("<p>Bonjour</p>", ombre.getLastLoadDataWithBaseURL().data);
		assertEquals("chargée file:///", evenements.get(evenements.size() - 1));
		// Le client de pages soumet chaque adresse à l'écouteur.
		assertTrue(ombre.getWebViewClient().shouldOverrideUrlLoading(vue, requete("http://h/interdit")));
		assertFalse(ombre.getWebViewClient().shouldOverrideUrlLoading(vue, requete("http://h/permis")));
		// Le préfixe du script est une chaîne cachée : le script est évalué tel quel.
		vue.setJavaScriptEnabled(true);
		// The surrounding spaces are trimmed before evaluation.
		vue.executeWithCallback(" document.title ", new ProcedureRef(new Procedures(), "resultat"));
		assertEquals("document.title", ombre.getLastEvaluatedJavascript());
		ombre.getLastEvaluatedJavascriptCallback().onReceiveValue("\"a\\n\\\"b\\u0041\"");
		ombre.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
		assertEquals("[a\n\"bA, ]", Procedures.appels.toString());
		// Each backslash escape keeps the next character as it is: \' gives ', \\ gives \ and \q
		// gives q.
		assertEquals("a'b\\q", WDWebView.unescapeString("a\\'b\\\\\\q"));
		// JavaScript désactivé : erreur (son message est caché).
		vue.setJavaScriptEnabled(false);
		// With JavaScript disabled, executeWithCallback throws before anything is evaluated.
		assertThrows(IllegalStateException.class, () -> vue.executeWithCallback("f()", null));
	}

	/**
	 * Minimal request for a main-frame GET with a user gesture and no headers; the URL is the only
	 * thing that varies.
	 */
	private static android.webkit.WebResourceRequest requete(final String url) {
		return new android.webkit.WebResourceRequest() {
			public Uri getUrl() {
				return Uri.parse(url);
			}

			public boolean isForMainFrame() {
				return true;
			}

			public boolean isRedirect() {
				return false;
			}

			public boolean hasGesture() {
				return true;
			}

			public String getMethod() {
				return "GET";
			}

			public java.util.Map<String, String> getRequestHeaders() {
				return null;
			}
		};
	}

	@Test
	public void laPageAppelleLApplication() {
		// Le nom de l'interface JavaScript est une chaîne cachée (vide).
		final WDWebView.JSInterface page = (WDWebView.JSInterface) ombre.getJavascriptInterface("");
		page.Execute("noter", "x", "y");
		ShadowLooper.idleMainLooper();
		// Calls from the page do nothing until setExecuteEnabled(true).
		assertTrue(Procedures.appels.isEmpty());
		vue.setExecuteEnabled(true);
		page.Execute("noter", "x", "y");
		// An unknown procedure raises no error and logs nothing, so only x|y is recorded.
		page.Execute("inconnue");
		ShadowLooper.idleMainLooper();
		assertEquals("[x|y]", Procedures.appels.toString());
		// Hauteur du contenu en pixels de l'écran, signalée quand elle change.
		page.onContentHeightChanged(100f);
		// A repeated height of the same value is not signalled again, so one event remains.
		page.onContentHeightChanged(100f);
		ShadowLooper.idleMainLooper();
		assertEquals(1, evenements.size());
		// 100 units become 100 times scaledDensity pixels, within 1.
		assertEquals(100 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity, vue.getContentHeight(), 1);
	}

	@Test
	public void hauteurSignaleeSurLeThreadDeLInterface() throws InterruptedException {
		final WDWebView.JSInterface page = (WDWebView.JSInterface) ombre.getJavascriptInterface("");
		// La page appelle depuis un autre thread : l'écouteur n'est prévenu que sur celui de l'interface.
		final Thread pont = new Thread(() -> page.onContentHeightChanged(100f));
		pont.start();
		// Joining makes sure the call has finished before checking that no event has arrived yet.
		pont.join();
		assertTrue(evenements.isEmpty());
		// Running the main looper delivers the notification that was posted to it.
		ShadowLooper.idleMainLooper();
		assertEquals(1, evenements.size());
	}
}
