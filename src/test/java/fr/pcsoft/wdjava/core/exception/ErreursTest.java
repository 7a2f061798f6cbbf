/*
 * Covers framework exceptions: the source and message of SourcedException, the code of
 * CodedException, and how FocusError gives focus back to a field. Focus returns at once outside a
 * field's processing, is posted to the UI thread while processing is open, and is not moved once
 * the field has been cleared.
 */
package fr.pcsoft.wdjava.core.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Exceptions et erreurs du framework. */
@RunWith(RobolectricTestRunner.class)
public class ErreursTest {

	@Test
	public void messagesDesExceptions() {
		final SourcedException indisponible = new SourcedException(AndroidVersion.HONEYCOMB);
		// The source is kept as the very object given.
		assertSame(AndroidVersion.HONEYCOMB, indisponible.getSource());
		// Message par défaut et messages des objets : chaînes cachées.
		assertEquals("", indisponible.getMessage());
		// A message passed explicitly is returned unchanged.
		assertEquals("précis", new SourcedException("précis", AndroidVersion.HONEYCOMB).getMessage());
		assertEquals("", new WdObjectException(new WDEntier4(3)).buildMessage(1000));
		assertEquals("", new WdObjectException(null).buildMessage(1000));
		// The error code is kept as given.
		assertEquals(7, new CodedException("m", 7).getErrorCode());
	}

	@Test
	public void leFocusRevientAuChamp() {
		final Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
		// The abstract members are implemented with neutral values so that a field can be attached
		// to a window that has no project.
		final WDFenetre fenetre = new WDFenetre() {
			protected void creerChamps() {
			}

			public WDProjet getProjet() {
				return null;
			}

			public IWDEnsembleElement getEnsemble() {
				return null;
			}

			public String getNomGabarit() {
				return "";
			}

			public int getModeActionBar() {
				return 0;
			}

			public boolean isMaximisee() {
				return true;
			}

			public boolean isGabaritSombre() {
				return false;
			}

			public boolean isIgnoreModeNuit() {
				return false;
			}
		};
		final WDLibelle champ = new WDLibelle();
		champ.setFenetre(fenetre);
		// Une vue sans taille ne peut pas prendre le focus.
		champ.setTailleInitiale(100, 30);
		final View vue = champ.construireVue(activite, 1);
		// Android only lets a view take focus in touch mode if it is focusable in touch mode, so
		// both views get this flag.
		vue.setFocusableInTouchMode(true);
		final View autre = new View(activite);
		// Given a size for the same reason as the field, so it can hold focus.
		autre.setMinimumHeight(30);
		autre.setFocusableInTouchMode(true);
		final FrameLayout cadre = new FrameLayout(activite);
		cadre.addView(vue);
		cadre.addView(autre);
		activite.setContentView(cadre);
		// Focus starts on the other view, so restoreFocus has to move it back.
		autre.requestFocus();

		// Pendant le traitement 16 du champ, le focus est rendu plus tard, par le thread de l'interface.
		WDAppelContexte.getContexte().debutTraitement(fenetre, champ, 16);
		// finTraitement is called before the looper runs, so the posted request executes after
		// processing has ended; until then the field stays unfocused.
		new FocusError(champ).restoreFocus();
		WDAppelContexte.getContexte().finTraitement();
		assertFalse(vue.isFocused());
		ShadowLooper.idleMainLooper();
		assertTrue(vue.isFocused());

		autre.requestFocus();
		new FocusError(champ).restoreFocus();
		// Outside any processing, focus comes back at once.
		assertTrue(vue.isFocused());
		final FocusError sansChamp = new FocusError(champ);
		// After clearComponent, restoreFocus has no field to target, so focus stays on the other
		// view.
		sansChamp.clearComponent();
		autre.requestFocus();
		sansChamp.restoreFocus();
		assertFalse(vue.isFocused());
	}
}
