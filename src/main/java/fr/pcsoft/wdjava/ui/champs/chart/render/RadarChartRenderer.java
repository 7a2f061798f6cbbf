/*
 * Draws a radar chart. Each category has a spoke from the centre, the Y axis graduations become
 * closed polygons across the spokes, and each series becomes a closed polygon with its symbols.
 * toPosition maps a value on a spoke to a packed pixel position using the centre and radius that
 * drawContent computes first, so hit tests rely on the last drawing. Series are drawn with the
 * animation scale, while hit tests use full scale.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import fr.pcsoft.wdjava.core.utils.IntList;
import fr.pcsoft.wdjava.ui.champs.chart.ChartUtils;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisType;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSettings;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.font.DefaultFont;
import fr.pcsoft.wdjava.ui.utils.Bounds;
import fr.pcsoft.wdjava.ui.utils.TextDrawing;
import fr.pcsoft.wdjava.ui.utils.UIDimensions;

/**
 * Graphe en radar : un rayon par point (le premier vers le haut), les graduations de l'axe Y en polygones, chaque
 * série en polygone de sa couleur avec ses symboles. L'échelle d'animation réduit les rayons des séries.
 */
public class RadarChartRenderer extends AbstractChartRenderer {

	/**
	 * Centre and radius of the last drawing, read by toPosition.
	 */
	private int centreX;
	private int centreY;
	private double rayon;

	public RadarChartRenderer(ChartModel model) {
		super(model);
	}

	@Override
	protected Color getSeriesColor(int i) {
		return chartModel.getSeries(i, false).getColor();
	}

	@Override
	protected String getSeriesName(int i) {
		return chartModel.getSeries(i, false).getLabel();
	}

	@Override
	protected int getSeriesCount() {
		return chartModel.getSeriesCount();
	}

	/** Position du point de valeur v sur le rayon index : x dans les 32 bits hauts, y dans les 32 bits bas. */
	private long toPosition(int index, double v, double echelle) {
		final AxisModel axe = chartModel.getAxis(AxisType.Y);
		// Distance from the centre in proportion to the value within the Y axis range: the minimum
		// sits at the centre and the maximum at the full radius times echelle.
		final double r = rayon * echelle * (v - axe.getMinValue()) / (axe.getMaxValue() - axe.getMinValue());
		// Spoke angle in radians. Index 0 is at -π/2, straight up because screen y grows downward;
		// with 4 items, index 1 points right.
		final double angle = 2 * Math.PI * index / Math.max(1, chartModel.getItemCount()) - Math.PI / 2;
		// x goes in the high 32 bits and y is masked into the low 32.
		return (long) (int) Math.round(centreX + r * Math.cos(angle)) << 32 | (int) Math.round(centreY + r * Math.sin(angle)) & 0xFFFFFFFFL;
	}

	@Override
	protected void drawContent(Canvas canvas, ChartSettings chart) {
		final int nb = chartModel.getItemCount();
		final AxisModel axe = chartModel.getAxis(AxisType.Y);
		((DefaultFont) chart.getFont()).applyTo(textPaint);
		final int hauteur = ChartUtils.getFontHeight(textPaint);
		double largeur = 0;
		for (int i = 0; i < nb; i++) {
			largeur = Math.max(largeur, textPaint.measureText(chartModel.getCategoryLabel(i)));
		}
		centreX = plotBounds.getCenterX();
		centreY = (plotBounds.getTop() + plotBounds.getBottom()) / 2;
		// Leaves room for the widest category label at the sides and one text height above and
		// below, less the label spacing. The radius is at least 1.
		rayon = Math.max(1, Math.min(plotBounds.getWidth() / 2.0 - largeur, plotBounds.getHeight() / 2.0 - hauteur) - ChartMetrics.LABEL_SPACING);
		// Grille : un polygone par graduation, un rayon par point et son libellé.
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setStrokeWidth(UIDimensions.borderWidth);
		textPaint.setColor(chart.getGridColor().getARGB());
		final Path chemin = new Path();
		// One ring per step, from the first step above the minimum up to the maximum. The
		// half-step margin keeps the last ring despite rounding in the repeated additions; for
		// example, 0 to 100 by 25 gives rings at 25, 50, 75 and 100.
		for (double v = axe.getMinValue() + axe.getStep(); v <= axe.getMaxValue() + axe.getStep() / 2; v += axe.getStep()) {
			for (int i = 0; i < nb; i++) {
				final long p = toPosition(i, v, 1);
				if (i == 0) {
					chemin.moveTo((int) (p >> 32), (int) p);
				} else {
					chemin.lineTo((int) (p >> 32), (int) p);
				}
			}
			// All rings and spokes go into one path, which is drawn once.
			chemin.close();
		}
		for (int i = 0; i < nb; i++) {
			chemin.moveTo(centreX, centreY);
			final long p = toPosition(i, axe.getMaxValue(), 1);
			chemin.lineTo((int) (p >> 32), (int) p);
		}
		// textPaint is reused for grid strokes, category labels and series outlines, so its style
		// and colour are reset before each use.
		canvas.drawPath(chemin, textPaint);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(chart.getTitleColor().getARGB());
		for (int i = 0; i < nb; i++) {
			final long p = toPosition(i, axe.getMaxValue(), 1);
			final int x = (int) (p >> 32);
			// Labels left of centre end at the spoke tip, and labels right of it start there.
			// Within 1 px, which covers rounding on the vertical spokes, they are centred.
			final Paint.Align align = x < centreX - 1 ? Paint.Align.RIGHT : x > centreX + 1 ? Paint.Align.LEFT : Paint.Align.CENTER;
			// Labels above the centre are lifted one text height so they sit above the tip.
			final int y = (int) p < centreY ? (int) p - hauteur : (int) p;
			TextDrawing.drawText(canvas, chartModel.getCategoryLabel(i), x, y, align, textPaint);
		}
		// Séries.
		for (int no = chartModel.getSeriesCount() - 1; no >= 0; no--) {
			final WDChartSeries serie = chartModel.getSeries(no, false);
			final IntList indices = new IntList(nb);
			final IntList positions = new IntList(nb * 2);
			// Rewinding drops the grid contours already drawn and reuses the path.
			chemin.rewind();
			for (int i = 0; i < serie.getNbValues(); i++) {
				// Scaled by the animation scale, so polygons grow out from the centre.
				final long p = toPosition(i, serie.getValueAt(i), scale);
				if (i == 0) {
					chemin.moveTo((int) (p >> 32), (int) p);
				} else {
					chemin.lineTo((int) (p >> 32), (int) p);
				}
				indices.add(i);
				positions.add((int) (p >> 32));
				positions.add((int) p);
			}
			chemin.close();
			textPaint.setStyle(Paint.Style.STROKE);
			textPaint.setStrokeWidth(serie.getLineThickness());
			textPaint.setColor(serie.getColor().getARGB());
			canvas.drawPath(chemin, textPaint);
			drawSeriesPoints(canvas, serie, indices, positions, chart, new Path());
		}
	}

	/** exact : le point le plus proche à moins de quatre rayons de symbole de (x, y) ; sinon le point le plus proche. */
	@Override
	public long findNearestPointAt(int x, int y, boolean exact) {
		final long rayonTouche = 4L * UIDimensions.symbolRadius;
		// Exact mode only accepts points within four symbol radii, compared as squared distances.
		long meilleur = exact ? rayonTouche * rayonTouche : Long.MAX_VALUE;
		long trouve = -1L;
		for (int no = 0; no < chartModel.getSeriesCount(); no++) {
			final WDChartSeries serie = chartModel.getSeries(no, false);
			for (int i = 0; i < serie.getNbValues(); i++) {
				final long p = toPosition(i, serie.getValueAt(i), 1);
				final long dx = (int) (p >> 32) - x;
				final long dy = (int) p - y;
				// Using <= lets a later series or point win a tie. Every series is searched,
				// whatever its type.
				if (dx * dx + dy * dy <= meilleur) {
					meilleur = dx * dx + dy * dy;
					// Series number in the high bits, point index in the low bits; -1 when nothing
					// matched.
					trouve = (long) no << 32 | i & 0xFFFFFFFFL;
				}
			}
		}
		return trouve;
	}

	@Override
	public boolean hitTest(Bounds rect, int index, int serie, ChartSettings chart) {
		final long p = toPosition(index, chartModel.getSeries(serie, false).getValueAt(index), 1);
		// Inclusive test of the full-scale point position against the rectangle.
		return (int) (p >> 32) >= rect.getLeft() && (int) (p >> 32) <= rect.getRight() && (int) p >= rect.getTop() && (int) p <= rect.getBottom();
	}
}
