/*
 * Renders charts under Robolectric native graphics and checks them through real pixels and through
 * a Canvas subclass that records texts and stroked rectangles. Most tests build a ChartModel with
 * four category labels and some series, then attach it to a ChartView laid out at 400 by 300 and
 * draw it into a bitmap. They then cast the view's renderer to the concrete plot so values can be
 * turned into pixel positions for sampling. The date axis test drives TimeScaleRenderer and
 * CartesianChartPlot directly without a view, and the animation test advances the main looper to
 * step the appearance animation.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSettings;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.color.ColorUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Dessin d'un graphe dans sa vue, point touché et bulle, axe des dates, animation d'apparition, libellés des secteurs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GrapheTest {

	/**
	 * Fully opaque ARGB values, so they compare directly with getPixel results on solid fills.
	 */
	private static final int ROUGE = 0xFFFF0000;
	private static final int BLEU = 0xFF0000FF;

	/** Canevas qui retient les textes dessinés (et leur position) et les rectangles tracés (et leur couleur). */
	static class Canevas extends Canvas {
		/**
		 * Insertion-ordered and keyed by the text, so a string drawn twice keeps only its last
		 * position; each array holds x, y and the ordinal of the paint's text alignment.
		 */
		final Map<String, float[]> textes = new LinkedHashMap<String, float[]>();
		/**
		 * Only stroked rectangles are kept, with the paint color stored as a float in the fifth
		 * slot; filled rectangles pass through unrecorded.
		 */
		final List<float[]> cadres = new ArrayList<float[]>();

		Canevas() {
			super(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String texte, float x, float y, Paint paint) {
			textes.put(texte, new float[] { x, y, paint.getTextAlign().ordinal() });
			// Still forwards to the real canvas so the backing bitmap is painted as usual.
			super.drawText(texte, x, y, paint);
		}

		@Override
		public void drawRect(float l, float t, float r, float b, Paint paint) {
			if (paint.getStyle() == Paint.Style.STROKE) {
				cadres.add(new float[] { l, t, r, b, paint.getColor() });
			}
			super.drawRect(l, t, r, b, paint);
		}
	}

	@Before
	public void init() {
		AppContext.init(RuntimeEnvironment.getApplication());
	}

	/**
	 * Every model gets the same four categories, so category i spans x values i to i + 1 and its
	 * centre sits at i + 0.5, which is how the tests address Jan at 0.5 and Fev at 1.5.
	 */
	private static ChartModel modele(ChartSettings reglages, WDChartSeries... series) {
		final ChartModel modele = new ChartModel(reglages);
		modele.setCategoryLabels("Jan", "Fev", "Mar", "Avr");
		for (WDChartSeries serie : series) {
			modele.addSeries(serie);
		}
		return modele;
	}

	private static ChartView vue(ChartModel modele) {
		final ChartView vue = new ChartView(RuntimeEnvironment.getApplication());
		vue.setModel(modele);
		// Marks the model dirty so the first draw computes it; the bar test then asserts
		// isComputed.
		vue.setModelDirty(true);
		// Same 400 by 300 size as the bitmaps and the recording canvas, so pixel coordinates agree
		// between them.
		vue.layout(0, 0, 400, 300);
		return vue;
	}

	private static Bitmap dessiner(ChartView vue) {
		final Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		// Drawing through the view creates its renderer, which the tests then fetch with
		// getRenderer.
		vue.draw(new Canvas(image));
		return image;
	}

	@Test
	public void grapheDessineDansSaVue() {
		final ChartSettings reglages = new ChartSettings(ChartType.BAR);
		reglages.setTitle("Ventes 2024", 256);
		reglages.setLegend(2, 0);
		reglages.setValueLabelVisible(true);
		final ChartModel modele = modele(reglages, new WDChartSeries("Ventes", ChartType.BAR, ColorUtils.getColorValue(ROUGE), 10, 30, 20, 40),
				new WDChartSeries("Objectif", ChartType.LINE, ColorUtils.getColorValue(BLEU), 20, 20, 35, 30));
		final ChartView vue = vue(modele);
		final Bitmap image = dessiner(vue);
		assertTrue(modele.isComputed());
		final CartesianChartPlot graphe = (CartesianChartPlot) vue.getRenderer();
		// La barre de Fev monte de 0 à 30 au milieu de sa graduation ; la courbe passe sur Mar à 35.
		final int xFev = graphe.valueToPixelX(1.5);
		// Fev has value 30, so heights 15 and 29 fall inside the red bar and 31 lies just above
		// it.
		assertEquals(ROUGE, image.getPixel(xFev, graphe.valueToPixelY(15)));
		assertEquals(ROUGE, image.getPixel(xFev, graphe.valueToPixelY(29)));
		assertNotEquals(ROUGE, image.getPixel(xFev, graphe.valueToPixelY(31)));
		final int symbole = image.getPixel(graphe.valueToPixelX(2.5), graphe.valueToPixelY(35));
		// Accepts any blue shade of the line symbol: blue channel above 0x40 with red and green
		// both zero, which tolerates antialiasing.
		assertTrue(Integer.toHexString(symbole), (symbole & 0xFF) > 0x40 && (symbole & 0xFFFF00) == 0);
		// Titre, légende (à droite), libellés des axes et valeurs des points.
		final Canevas canevas = new Canevas();
		graphe.draw(canevas, 400, 300);
		final float[] titre = canevas.textes.get("Ventes 2024");
		// Centred title: its x must fall within 4 px of 200, half the 400 px width.
		assertEquals(200, titre[0], 4);
		assertTrue(titre[1] < graphe.getPlotRect().getTop());
		assertTrue(canevas.textes.get("Objectif")[0] > graphe.getPlotRect().getRight());
		assertEquals(graphe.valueToPixelX(0.5), canevas.textes.get("Jan")[0], 1);
		// The value label for 40 is drawn near the top of its bar, with a baseline less than 40 px
		// below that value's pixel row.
		assertTrue(canevas.textes.get("40")[1] < graphe.valueToPixelY(40) + 40);
		assertTrue(canevas.textes.containsKey("35"));
		// Symbole de la série devant son nom dans la légende.
		assertEquals(ROUGE, image.getPixel((int) canevas.textes.get("Ventes")[0] - 10, (int) canevas.textes.get("Ventes")[1] - 4));
	}

	@Test
	public void pointTouchePuisSaBulle() {
		final ChartSettings reglages = new ChartSettings(ChartType.LINE);
		final ChartModel modele = modele(reglages, new WDChartSeries("A", ChartType.LINE, ColorUtils.getColorValue(ROUGE), 10, 30, 20, 40),
				new WDChartSeries("B", ChartType.LINE, ColorUtils.getColorValue(BLEU), 5, 15, 25, 10));
		final ChartView vue = vue(modele);
		dessiner(vue);
		final CartesianChartPlot graphe = (CartesianChartPlot) vue.getRenderer();
		// x is the centre of Mar, where series B has the value 25 and series A only 20.
		final int x = graphe.valueToPixelX(2.5);
		final int y = graphe.valueToPixelY(25);
		// Le point 2 de la série 1 (numéro de série dans les 32 bits hauts).
		final long point = graphe.findNearestPointAt(x + 3, y - 2, true);
		assertEquals(1, (int) (point >> 32));
		assertEquals(2, (int) point);
		assertEquals(25, graphe.getSeriesValue(x + 3, y - 2), 0);
		// At Mar, value 38 is above both series (20 and 25), so no point is hit and the index is
		// -1.
		assertEquals(-1, graphe.findPointIndex(x, graphe.valueToPixelY(38)));
		// A point 10 px right of Mar on the top edge still gives index 2, so in this case the
		// lookup settles on the category nearest in x.
		assertEquals(2, graphe.findNearestPoint(x + 10, 0));
		assertEquals(25, graphe.pixelToValueY(y), 0.1);
		assertEquals(2.5, graphe.pixelToValueX(x, false), 0.05);
		// Bulle : au-dessus du point (ramenée dans le graphe), bordée de la couleur de la série ; son texte vient de marqueurs cachés.
		final Canevas canevas = new Canevas();
		graphe.draw(canevas, 400, 300);
		// Drops the frames recorded by the plot's own draw so the last frame left is the
		// tooltip's.
		canevas.cadres.clear();
		graphe.drawTooltip(canevas, x, y, reglages);
		final float[] cadre = canevas.cadres.get(canevas.cadres.size() - 1);
		assertEquals(BLEU, (int) cadre[4]);
		// The frame spans x horizontally yet its right edge stays within the plot bounds; its
		// bottom edge equals y, so the bubble sits above the point.
		assertTrue(cadre[0] <= x && x < cadre[2] && cadre[2] <= graphe.getPlotBounds().getRight());
		assertEquals(y, cadre[3], 0);
		// Par la vue : le point touché y fait dessiner la bulle, blanche.
		final int bx = (int) cadre[2] - 3;
		final int by = (int) cadre[3] - 3;
		final int avant = dessiner(vue).getPixel(bx, by);
		vue.setOffset(x, y);
		final int fond = dessiner(vue).getPixel(bx, by);
		assertNotEquals(avant, fond);
		// Near white: alpha at least 0xBF and the top two bits set in every color channel, so each
		// channel is 0xC0 or more.
		assertTrue(Integer.toHexString(fond), (fond >>> 24) >= 0xBF && (fond & 0xC0C0C0) == 0xC0C0C0);
	}

	/** Instant local. */
	private static long instant(int jour, int heure, int minute) {
		// GregorianCalendar uses the default time zone, so these instants match the local clock
		// labels drawn on the axis.
		return new GregorianCalendar(2024, Calendar.MARCH, jour, heure, minute).getTimeInMillis();
	}

	@Test
	public void axeDesDates() {
		final TimeScaleRenderer echelle = new TimeScaleRenderer();
		// Début de la période suivante : le jour d'après commence à minuit, même l'après-midi.
		assertEquals(instant(5, 0, 0), echelle.advanceToNextBoundary(instant(4, 15, 30), TimeUnit.DAY_OF_MONTH));
		// Deux jours : le premier libellé est celui du premier point, les graduations suivantes sont alignées sur
		// les heures, au pas depuis minuit ; les rangées des jours et du mois sont dessinées sous les heures.
		final ChartModel modele = new ChartModel(new ChartSettings(ChartType.LINE));
		// The axis spans exactly two days, from 15:30 to 15:30, with two series values to place on
		// it.
		modele.setAxisValues(DateKind.DATETIME, instant(4, 15, 30), instant(6, 15, 30));
		modele.addSeries(new WDChartSeries("A", ChartType.LINE, ColorUtils.getColorValue(ROUGE), 1, 2));
		// No view is involved here, so the model is computed by hand before drawing.
		modele.compute();
		final Canevas graphe = new Canevas();
		final CartesianChartPlot plot = new CartesianChartPlot(modele);
		plot.draw(graphe, 400, 300);
		assertEquals(plot.valueToPixelX(instant(4, 15, 30)), graphe.textes.get("15:30")[0], 1);
		assertEquals(plot.valueToPixelX(instant(6, 0, 0)), graphe.textes.get("00:00")[0], 1);
		// Expects day/month labels for days 4 and 5 and a month row built from the locale's short
		// month name at index 2, followed by the year.
		assertTrue(graphe.textes.keySet().toString(), graphe.textes.keySet().containsAll(java.util.Arrays.asList("04/03", "05/03",
				java.text.DateFormatSymbols.getInstance().getShortMonths()[2] + " 2024")));
	}

	@Test
	public void animationDApparition() {
		final ChartSettings reglages = new ChartSettings(ChartType.BAR);
		// With animation on, the first draw starts with the bars at scale 0.
		reglages.setAnimationEnabled(true);
		final ChartModel modele = modele(reglages, new WDChartSeries("A", ChartType.BAR, ColorUtils.getColorValue(ROUGE), 10, 30, 20, 40));
		final ChartView vue = vue(modele);
		Bitmap image = dessiner(vue);
		final CartesianChartPlot graphe = (CartesianChartPlot) vue.getRenderer();
		// Middle of the Fev bar (value 30) at height 20: red there only once the bar has grown
		// past 20.
		final int x = graphe.valueToPixelX(1.5);
		final int y = graphe.valueToPixelY(20);
		// Au départ, les barres sont à plat ; à mi-parcours elles montent ; à la fin elles ont leur hauteur.
		assertEquals(0, graphe.getScale(), 0);
		assertNotEquals(ROUGE, image.getPixel(x, y));
		// Half the animation duration plus a 200 ms margin, so the scale lies strictly between 0
		// and 1.
		ShadowLooper.idleMainLooper(vue.getAnimationDuration() / 2 + 200, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(graphe.getScale() > 0 && graphe.getScale() < 1);
		// Another full duration is more than enough for the remaining half, so the scale must
		// reach exactly 1.
		ShadowLooper.idleMainLooper(vue.getAnimationDuration(), java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(1, graphe.getScale(), 0);
		assertTrue(modele.isAnimationFinished());
		image = dessiner(vue);
		assertEquals(ROUGE, image.getPixel(x, y));
	}

	@Test
	public void libellesAutourDesSecteurs() {
		final ChartSettings reglages = new ChartSettings(ChartType.PIE);
		// Four equal values of 25 give four quarter sectors; the series type given is used as is
		// under pie settings.
		final WDChartSeries serie = new WDChartSeries("Parts", ChartType.LINE, ColorUtils.getColorValue(ROUGE), 25, 25, 25, 25);
		// Colors point 1 (Fev) blue, so its sector can be found by pixel color; the other
		// arguments are left null.
		serie.setPoint(1, ColorUtils.getColorValue(BLEU), null, null);
		final ChartView vue = vue(modele(reglages, serie));
		final Bitmap image = dessiner(vue);
		final PieChartRenderer camembert = (PieChartRenderer) vue.getRenderer();
		final int cx = (int) camembert.centreX;
		final int cy = (int) camembert.centreY;
		final int r = (int) camembert.rayon;
		// Quatre quarts depuis le haut, dans le sens des aiguilles d'une montre : Fev en bas à droite.
		assertEquals(BLEU, image.getPixel(cx + r / 2, cy + r / 2));
		assertEquals(1, camembert.findPointIndex(cx + r / 2, cy + r / 2));
		// (cx + r, cy + r) is about 1.41 r from the centre, outside the pie, so no sector is hit.
		assertEquals(-1, camembert.findPointIndex(cx + r, cy + r));
		// Libellés hors du camembert, alignés selon l'angle : Jan en haut à droite, Mar en bas à gauche.
		final Canevas canevas = new Canevas();
		camembert.draw(canevas, 400, 300);
		final float[] jan = canevas.textes.get("Jan");
		final float[] mar = canevas.textes.get("Mar");
		// The third recorded slot is the alignment ordinal, so LEFT for a label on the right side
		// and RIGHT for one on the left.
		assertEquals(Paint.Align.LEFT.ordinal(), jan[2], 0);
		assertTrue(jan[0] > cx + r / 2 && jan[1] < cy - r / 2);
		assertEquals(Paint.Align.RIGHT.ordinal(), mar[2], 0);
		assertTrue(mar[0] < cx - r / 2 && mar[1] > cy + r / 2);
	}
}
