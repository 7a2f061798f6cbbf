/*
 * Draws bar series. For each point, the bars of all bar series sit side by side inside 80% of one
 * graduation, each rising from zero (clamped to the axis range) to its value. getSlotCount and
 * getSlot fix a bar's place, getBarWidth fixes its width, and valueToPosition gives the middle of
 * its top. getBar builds the whole rectangle, which drawing, hit testing and the nearest-point
 * search all reuse. configure must run before drawSeries, which reads the stored settings.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Path;

import fr.pcsoft.wdjava.core.utils.IntList;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisOptions;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisType;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSettings;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.utils.Bounds;

/**
 * Dessin des séries en barres : les barres d'un même point côte à côte, sur les 4/5 de la largeur de sa graduation,
 * de zéro (ou du début de l'axe) à la valeur ; leur position est celle du milieu de leur sommet.
 */
public class BarRenderer extends SeriesRenderer {

	/**
	 * Set by configure and passed on by drawSeries; null until configure runs.
	 */
	protected ChartSettings settings;

	public BarRenderer(CartesianChartPlot plot) {
		super(plot);
	}

	@Override
	protected ChartType getChartType() {
		return ChartType.BAR;
	}

	@Override
	public void configure(ChartSettings chart) {
		settings = chart;
	}

	/** Nombre de barres côte à côte pour un point. */
	protected int getSlotCount() {
		// Counts every series of the bar type, so each point reserves one slot per bar series,
		// even for a series with no value there.
		return axisContext.getChartModel().getSeriesCountOfType(getChartType());
	}

	/** Place de la barre de la série de ce numéro parmi celles d'un point. */
	protected int getSlot(int serie) {
		// Counts bar series with a lower number. For example, with series 0 a line and series 1
		// and 2 bars, series 2 gets slot 1.
		int rang = 0;
		for (int no = 0; no < serie; no++) {
			if (axisContext.getChartModel().getSeries(no, false).getChartType() == getChartType()) {
				rang++;
			}
		}
		return rang;
	}

	/** Valeur sur laquelle la barre du point est posée : zéro ici. */
	protected double getStack(int serie, int index, boolean secondary) {
		return 0;
	}

	/** Valeur du pied de la barre : celle sur laquelle elle est posée, ramenée dans l'étendue de l'axe. */
	private double getBase(int serie, int index, boolean secondary) {
		final AxisModel axe = axisContext.getChartModel().getAxis(secondary ? AxisType.Y2 : AxisType.Y);
		// Clamps into the axis range so a bar on an axis that does not start at zero rises from
		// the axis start. For example, a minimum of 10 gives a base of 10.
		return Math.max(axe.getMinValue(), Math.min(getStack(serie, index, secondary), axe.getMaxValue()));
	}

	/** Largeur en pixels d'une barre. */
	private int getBarWidth() {
		final ChartModel modele = axisContext.getChartModel();
		// On a category axis the plot width is shared by the items, e.g. 400 px over 5 items gives
		// 80 px; otherwise the X scale is used. Math.max(1, ...) keeps an empty model from
		// dividing by zero.
		final double graduation = modele.getAxis(AxisType.X).getCategories() != null ? axisContext.getPlotRect().getWidth() / (double) Math.max(1, modele.getItemCount())
				: axisContext.getScaleX();
		// Takes 80% of the graduation split among the slots, e.g. 80 px with 2 bar series gives 32
		// px, and never less than 1 px.
		return Math.max(1, (int) (graduation * 0.8 / Math.max(1, getSlotCount())));
	}

	private int toY(double value, double axisOffset, boolean secondary) {
		// Includes the animation scale, so bars grow from the axis origin as that scale rises to
		// its final value.
		final double echelle = (secondary ? axisContext.getScaleY2() : axisContext.getScaleY()) * axisContext.getScale();
		// Pixel y grows downward, hence the subtraction: a value above the axis offset lands above
		// the origin.
		return (secondary ? axisContext.getAltOriginY() : axisContext.getOriginY()) - (int) Math.round((value - axisOffset) * echelle);
	}

	@Override
	protected long valueToPosition(double value, double axisOffset, int serie, int index, boolean secondary) {
		final int largeur = getBarWidth();
		final int milieu = axisContext.getChartModel().getAxis(AxisType.X).getCategories() != null ? axisContext.indexToPixelX(index)
				: axisContext.valueToPixelX(index + 0.5);
		// Centres the group of bars on the graduation middle, then steps to this slot. For
		// example, with middle 100, width 32 and 2 slots, slot 0 is at 84 and slot 1 at 116.
		final int x = milieu - largeur * getSlotCount() / 2 + largeur * getSlot(serie) + largeur / 2;
		// Puts x in the high 32 bits and y in the low 32; the mask keeps a negative y out of the
		// high half. Adding the stack means an overriding getStack moves the top along with the
		// base.
		return (long) x << 32 | toY(getStack(serie, index, secondary) + value, axisOffset, secondary) & 0xFFFFFFFFL;
	}

	/** Rectangle de la barre du point d'indice index de la série de ce numéro. */
	private void getBar(int serie, int index, Bounds barre) {
		final WDChartSeries s = axisContext.getChartModel().getSeries(serie, false);
		final boolean secondaire = s.isOnSecondaryAxis();
		final double origine = axisContext.getAxisOffset(secondaire);
		final long sommet = valueToPosition(s.getValueAt(index), origine, serie, index, secondaire);
		final int pied = toY(getBase(serie, index, secondaire), origine, secondaire);
		final int x = (int) (sommet >> 32);
		final int largeur = getBarWidth();
		// The right edge is the left edge plus the width, so an odd width is kept exactly. Min and
		// max order the edges, so a negative value, whose top lies below the base, still gives a
		// valid rectangle.
		barre.setBounds(x - largeur / 2, Math.min(pied, (int) sommet), x - largeur / 2 + largeur, Math.max(pied, (int) sommet));
	}

	@Override
	public void draw(Canvas canvas, WDChartSeries serie, ChartSettings chart) {
		final int no = axisContext.getChartModel().indexOfSeries(serie);
		final IntList indices = new IntList(serie.getNbValues());
		final IntList positions = new IntList(serie.getNbValues() * 2);
		final Bounds barre = new Bounds();
		final Path chemin = new Path();
		for (int i = 0; i < serie.getNbValues(); i++) {
			getBar(no, i, barre);
			chemin.rewind();
			chemin.addRect(barre.getLeft(), barre.getTop(), barre.getRight(), barre.getBottom(), Path.Direction.CW);
			// A per-point fill colour wins over the series colour; the outline is a darker shade
			// of whichever colour is used.
			final int couleur = serie.getPointFillColor(i) != null ? serie.getPointFillColor(i).getARGB() : serie.getColor().getARGB();
			axisContext.fillAndStrokePath(canvas, chemin, ColorUtils.getDarkerColor(couleur).getARGB(), couleur, 1, serie.getAlpha());
			indices.add(i);
			positions.add(barre.getCenterX());
			// Symbols and labels go at the outer end of the bar: the bottom of a negative bar, the
			// top otherwise.
			positions.add(serie.getValueAt(i) < 0 ? barre.getBottom() : barre.getTop());
		}
		axisContext.drawSeriesPoints(canvas, serie, indices, positions, chart, new Path());
	}

	@Override
	protected void drawSeries(Canvas canvas, int serie, AxisOptions pos) {
		draw(canvas, axisContext.getChartModel().getSeries(serie, false), settings);
	}

	/** Les barres se dessinent sur tout axe, de valeurs ou de dates. */
	@Override
	public boolean isApplicable(AxisOptions axisModel) {
		return true;
	}

	@Override
	public boolean hitTest(Bounds rect, int index, int serie, ChartSettings chart) {
		final Bounds barre = new Bounds();
		getBar(serie, index, barre);
		// Inclusive overlap test between the bar and the rectangle on both axes.
		return barre.getRight() >= rect.getLeft() && barre.getLeft() <= rect.getRight() && barre.getBottom() >= rect.getTop() && barre.getTop() <= rect.getBottom();
	}

	/** exact : la barre sous (x, y) ; sinon la barre dont le milieu est le plus proche de la verticale x. */
	@Override
	public long findNearestPointAt(int x, int y, boolean exact) {
		final ChartModel modele = axisContext.getChartModel();
		final Bounds barre = new Bounds();
		long meilleur = Long.MAX_VALUE;
		long trouve = -1L;
		for (int no = 0; no < modele.getSeriesCount(); no++) {
			final WDChartSeries serie = modele.getSeries(no, false);
			if (serie.getChartType() != getChartType()) {
				continue;
			}
			for (int i = 0; i < serie.getNbValues(); i++) {
				getBar(no, i, barre);
				final long distance = Math.abs(barre.getCenterX() - x);
				final boolean dessous = x >= barre.getLeft() && x <= barre.getRight() && y >= barre.getTop() && y <= barre.getBottom();
				// In exact mode, any bar under the point replaces the previous match, so the last
				// one found wins. Otherwise only a strictly smaller horizontal distance replaces
				// it, so ties keep the first.
				if (exact ? dessous : distance < meilleur) {
					meilleur = distance;
					// Series number in the high 32 bits, point index in the low 32. The result
					// stays -1 when nothing matched.
					trouve = (long) no << 32 | i & 0xFFFFFFFFL;
				}
			}
		}
		return trouve;
	}
}
