package fr.pcsoft.wdjava.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.fendenex.wm_gestion_contacts.wdgen.GWDPWM_Gestion_Contacts;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Texte balisé mis en forme (styles, couleurs, liens), sans ses balises, codes de couleur. */
@RunWith(RobolectricTestRunner.class)
public class TexteBaliseTest {

	/** Procédure globale appelée par un lien. */
	public static class Procedures extends WDCollProc {
		static final List<String> appels = new ArrayList<String>();

		public static void fWD_ouvrir(WDObjet url) {
			appels.add(url.getString());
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

	@Before
	public void contexte() {
		AppContext.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void texteMisEnForme() {
		final Spanned texte = MarkupText.toSpanned("a\u001bPG+b\u001bPG-c\u001bTRVB(255,0,0)d\u001bPI+e\u001bZ");
		// Une balise inconnue reste dans le texte.
		assertEquals("abcde\u001bZ", texte.toString());
		final StyleSpan[] styles = texte.getSpans(0, texte.length(), StyleSpan.class);
		assertEquals(2, styles.length);
		assertEquals(Typeface.BOLD, styles[0].getStyle());
		assertEquals(1, texte.getSpanStart(styles[0]));
		assertEquals(2, texte.getSpanEnd(styles[0]));
		// Une couleur ou un style qui n'est pas fermé va jusqu'à la fin du texte.
		assertEquals(Typeface.ITALIC, styles[1].getStyle());
		assertEquals(7, texte.getSpanEnd(styles[1]));
		final ForegroundColorSpan couleur = texte.getSpans(0, texte.length(), ForegroundColorSpan.class)[0];
		assertEquals(0xFFFF0000, couleur.getForegroundColor());
		assertEquals(3, texte.getSpanStart(couleur));
		assertEquals(7, texte.getSpanEnd(couleur));
	}

	@Test
	public void lienDansUneVue() {
		AppContext.getInstance().createProject(GWDPWM_Gestion_Contacts.class).ajouterCollectionProcedures(new Procedures());
		Procedures.appels.clear();
		final TextView vue = new TextView(RuntimeEnvironment.getApplication());
		MarkupText.setMarkupText(vue, "voir \u001bHici,http://exemple.fr,ouvrir,1\u001b.");
		assertEquals("voir ici.", vue.getText().toString());
		assertTrue(vue.getMovementMethod() instanceof LinkMovementMethod);
		final Spanned texte = (Spanned) vue.getText();
		final ClickableSpan lien = texte.getSpans(0, texte.length(), ClickableSpan.class)[0];
		assertEquals(5, texte.getSpanStart(lien));
		assertEquals(8, texte.getSpanEnd(lien));
		lien.onClick(vue);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[http://exemple.fr]", Procedures.appels.toString());
	}

	@Test
	public void imageDessineeSurSaLigne() {
		final List<Float> decalages = new ArrayList<Float>();
		final Canvas canevas = new Canvas() {
			@Override
			public void translate(float dx, float dy) {
				decalages.add(dy);
			}
		};
		final Paint pinceau = new Paint();
		final Paint.FontMetricsInt metriques = pinceau.getFontMetricsInt();
		// Image sur la deuxième ligne, qui commence à 40 : elle est dessinée sous le haut de cette ligne.
		new DrawableSpan(new ColorDrawable(Color.RED)).draw(canevas, "a\n\uFFFC", 2, 3, 0, 40, 40 - metriques.top, 40 - metriques.top + metriques.bottom, pinceau);
		assertEquals(Arrays.asList(40f + Math.abs(metriques.top - metriques.ascent)), decalages);
	}

	@Test
	public void texteSansBalises() {
		assertEquals("xyz", MarkupParser.stripMarkup("x\u001bPI+y\u001bPT12Tz"));
		assertEquals("plain", MarkupParser.stripMarkup("plain"));
		assertFalse(MarkupParser.containsMarkup("plain"));
		assertFalse(MarkupParser.containsMarkup(null));
	}

	@Test
	public void codesDeCouleur() {
		assertEquals(0xFFFF0000, MarkupParser.colorOfCode('R'));
		assertEquals(0xFF0000FF, MarkupParser.colorOfCode('B'));
		assertEquals(0xFF000000, MarkupParser.colorOfCode('?'));
		assertEquals('R', MarkupParser.codeOfColor(255));
		assertEquals('T', MarkupParser.codeOfColor(-1));
		assertEquals('\u0004', MarkupParser.codeOfColor(7));
	}
}
