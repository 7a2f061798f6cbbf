/*
 * Draws line series. valueToPosition turns each value into a pixel position packed into a long.
 * The positions are joined into one stroked path, and the same positions go to drawSeriesPoints
 * for symbols and values. Hit testing and the nearest-point search recompute positions through
 * getPosition, so they match the drawing. AreaRenderer reuses draw to put its line over the fill.
 * configure must run before drawSeries.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import fr.pcsoft.wdjava.core.utils.IntList;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisOptions;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisType;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSettings;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.utils.Bounds;
import fr.pcsoft.wdjava.ui.utils.UIDimensions;

/**
 * Dessin des séries en courbe : la ligne qui joint les points, leurs symboles et leurs valeurs. Chaque point est au
 * milieu de sa graduation (ou à son abscisse) ; sa hauteur suit l'échelle d'animation du graphe.
 */
public class LineRenderer extends SeriesRenderer {

	/**
	 * Stored by configure for drawSeries; null until then.
	 */
	protected ChartSettings settings;

	public LineRenderer(CartesianChartPlot plot) {
		super(plot);
	}

	@Override
	protected ChartType getChartType() {
		return ChartType.LINE;
	}

	@Override
	public void configure(ChartSettings chart) {
		settings = chart;
	}

	/** Abscisse en pixels du point d'indice index. */
	protected final int indexToX(int index) {
		// With categories, the axis context places the index itself. Otherwise the point sits
		// mid-graduation, e.g. index 2 at value 2.5.
		if (axisContext.getChartModel().getAxis(AxisType.X).getCategories() != null) {
			return axisContext.indexToPixelX(index);
		}
		return axisContext.valueToPixelX(index + 0.5);
	}

	@Override
	protected long valueToPosition(double value, double axisOffset, int serie, int index, boolean secondary) {
		// The animation scale multiplies the Y scale, so during animation points rise from the
		// axis offset toward their values.
		final double echelle = (secondary ? axisContext.getScaleY2() : axisContext.getScaleY()) * axisContext.getScale();
		final int y = (secondary ? axisContext.getAltOriginY() : axisContext.getOriginY()) - (int) Math.round((value - axisOffset) * echelle);
		// Puts x in the high 32 bits and y in the low 32. Masking keeps a negative y out of the
		// high half, and the (int) casts recover both values.
		return (long) indexToX(index) << 32 | y & 0xFFFFFFFFL;
	}

	@Override
	public void draw(Canvas canvas, WDChartSeries serie, ChartSettings chart) {
		final int no = axisContext.getChartModel().indexOfSeries(serie);
		final double origine = axisContext.getAxisOffset(serie.isOnSecondaryAxis());
		final IntList indices = new IntList(serie.getNbValues());
		final IntList positions = new IntList(serie.getNbValues() * 2);
		final Path ligne = new Path();
		for (int i = 0; i < serie.getNbValues(); i++) {
			final long position = valueToPosition(serie.getValueAt(i), origine, no, i, serie.isOnSecondaryAxis());
			// The first point starts the path. An empty series leaves the path empty, so nothing
			// is stroked.
			if (i == 0) {
				ligne.moveTo((int) (position >> 32), (int) position);
			} else {
				ligne.lineTo((int) (position >> 32), (int) position);
			}
			indices.add(i);
			// Pairs of x and y, matching indices one to one, for drawSeriesPoints.
			positions.add((int) (position >> 32));
			positions.add((int) position);
		}
		// The paint is shared, so style, width and colour are set on every call because other
		// drawing changes them.
		final Paint pinceau = axisContext.getPaint();
		pinceau.setStyle(Paint.Style.STROKE);
		pinceau.setStrokeWidth(serie.getLineThickness());
		pinceau.setColor(serie.getColor().getARGB());
		pinceau.setAlpha(serie.getAlpha());
		canvas.drawPath(ligne, pinceau);
		// Restores full opacity so later users of the shared paint are not faded by this series'
		// alpha.
		pinceau.setAlpha(255);
		axisContext.drawSeriesPoints(canvas, serie, indices, positions, chart, new Path());
	}

	@Override
	protected void drawSeries(Canvas canvas, int serie, AxisOptions pos) {
		draw(canvas, axisContext.getChartModel().getSeries(serie, false), settings);
	}

	/** Les courbes se dessinent sur tout axe, de valeurs ou de dates. */
	@Override
	public boolean isApplicable(AxisOptions axisModel) {
		return true;
	}

	/** Position du point d'indice index de la série de ce numéro. */
	private long getPosition(int serie, int index) {
		final WDChartSeries s = axisContext.getChartModel().getSeries(serie, false);
		return valueToPosition(s.getValueAt(index), axisContext.getAxisOffset(s.isOnSecondaryAxis()), serie, index, s.isOnSecondaryAxis());
	}

	@Override
	public boolean hitTest(Bounds rect, int index, int serie, ChartSettings chart) {
		final long position = getPosition(serie, index);
		final int x = (int) (position >> 32);
		final int y = (int) position;
		return x >= rect.getLeft() && x <= rect.getRight() && y >= rect.getTop() && y <= rect.getBottom();
	}

	/**
	 * exact : le point le plus proche à moins de quatre rayons de symbole de (x, y) ; sinon le point le plus proche
	 * de la verticale x (puis de y).
	 */
	@Override
	public long findNearestPointAt(int x, int y, boolean exact) {
		final ChartModel modele = axisContext.getChartModel();
		// Four symbol radii. It is compared squared against squared distances, so no square root
		// is needed.
		final long rayon = 4L * UIDimensions.symbolRadius;
		long meilleur = exact ? rayon * rayon : Long.MAX_VALUE;
		long trouve = -1L;
		for (int no = 0; no < modele.getSeriesCount(); no++) {
			final WDChartSeries serie = modele.getSeries(no, false);
			if (serie.getChartType() != getChartType()) {
				continue;
			}
			for (int i = 0; i < serie.getNbValues(); i++) {
				final long position = getPosition(no, i);
				// Uses long arithmetic so that squaring a large pixel gap cannot overflow an int.
				final long dx = (int) (position >> 32) - x;
				final long dy = (int) position - y;
				// Outside exact mode, dx² shifted left 20 bits outweighs any dy² term, which is
				// capped at 2^20 - 1. Horizontal nearness therefore decides, and vertical nearness
				// only breaks ties. For example, dx 1 scores 1,048,576, above any score with dx 0.
				final long distance = exact ? dx * dx + dy * dy : (dx * dx << 20) + Math.min(dy * dy, (1 << 20) - 1);
				// Using <= lets a later series or point win a tie.
				if (distance <= meilleur) {
					meilleur = distance;
					trouve = (long) no << 32 | i & 0xFFFFFFFFL;
				}
			}
		}
		return trouve;
	}
}
