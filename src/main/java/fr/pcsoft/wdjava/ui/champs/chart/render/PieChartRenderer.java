/*
 * Draws the first series as a pie or, for DONUT, a ring. drawContent sums the positive values,
 * sizes the radius to leave room for labels, and cuts one sector per point whose sweep is its
 * share of 360°, times the animation scale. It stores the radius, centre and sector angles, which
 * findNearestPointAt and hitTest read afterwards, so they only see what the last drawContent drew.
 * Negative values count as zero and get an empty sector.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartUtils;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSettings;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.font.DefaultFont;
import fr.pcsoft.wdjava.ui.utils.Bounds;

/**
 * Graphe en secteurs (camembert, ou anneau pour le type DONUT) des valeurs positives de la première série : un secteur
 * par point, depuis le haut dans le sens des aiguilles d'une montre, chacun de sa couleur (celle du point, sinon une
 * nuance de celle de la série), son libellé (et sa valeur si les valeurs sont affichées) placé autour (ChartLabel).
 * L'échelle d'animation réduit les angles.
 */
public class PieChartRenderer extends AbstractChartRenderer {

	/** Rayon du camembert (nom lu par ChartLabel). */
	double rayon;
	/** Abscisse du centre (nom lu par ChartLabel). */
	double centreX;
	/** Ordonnée du centre (nom lu par ChartLabel). */
	double centreY;
	/** Angle de début de chaque secteur, en degrés (0 à droite, 90 en bas), et celui de fin du dernier. */
	private double[] angles = new double[1];

	public PieChartRenderer(ChartModel model) {
		super(model);
	}

	private WDChartSeries getSerie() {
		return chartModel.getSeries(0, false);
	}

	@Override
	protected Color getSeriesColor(int i) {
		final WDChartSeries serie = getSerie();
		final Color couleur = serie.getPointFillColor(i);
		// Without a per-point colour, uses entry i of a palette built from the series colour, so
		// sectors differ.
		return couleur != null ? couleur : ColorUtils.getColorValue(ColorUtils.getPaletteColor(new int[] { serie.getColor().getARGB() }, i, false));
	}

	@Override
	protected String getSeriesName(int i) {
		return chartModel.getCategoryLabel(i);
	}

	/** Un élément de légende par secteur. */
	@Override
	protected int getSeriesCount() {
		// Zero when there is no series, so getSerie is never asked for a missing series 0.
		return chartModel.getSeriesCount() > 0 ? getSerie().getNbValues() : 0;
	}

	@Override
	protected void drawContent(Canvas canvas, ChartSettings chart) {
		final WDChartSeries serie = getSerie();
		final int nb = serie.getNbValues();
		double total = 0;
		for (int i = 0; i < nb; i++) {
			total += Math.max(0, serie.getValueAt(i));
		}
		// Reset before the early return so that a zero total leaves no stale angles for hit tests.
		angles = new double[nb + 1];
		if (total <= 0) {
			return;
		}
		// Libellés : leur largeur et leur hauteur sont prises sur le rayon.
		((DefaultFont) chart.getValueLabelFont()).applyTo(textPaint);
		final int hauteur = ChartUtils.getFontHeight(textPaint);
		final int lignes = chart.isValueLabelVisible() ? 2 : 1;
		double largeur = 0;
		for (int i = 0; i < nb; i++) {
			largeur = Math.max(largeur, textPaint.measureText(chartModel.getCategoryLabel(i)));
		}
		final double marge = ChartMetrics.LABEL_SPACING;
		// Horizontal room loses the widest label; vertical room loses one or two label lines above
		// and below. For example, a 300×200 plot with a 60 px label and 2 lines of 16 px gives
		// min(150-60-6, (200-64)/2-6) = 62. The radius is at least 1.
		rayon = Math.max(1, Math.min(plotBounds.getWidth() / 2.0 - largeur - marge, (plotBounds.getHeight() - 2 * lignes * hauteur) / 2.0 - marge));
		centreX = plotBounds.getCenterX();
		centreY = (plotBounds.getTop() + plotBounds.getBottom()) / 2.0;
		// The donut hole has half the radius.
		final double interieur = chart.getChartType() == ChartType.DONUT ? rayon / 2 : 0;
		final RectF ovale = new RectF((float) (centreX - rayon), (float) (centreY - rayon), (float) (centreX + rayon), (float) (centreY + rayon));
		final RectF trou = new RectF((float) (centreX - interieur), (float) (centreY - interieur), (float) (centreX + interieur), (float) (centreY + interieur));
		final ChartLabel[] libelles = new ChartLabel[nb];
		final Path secteur = new Path();
		// Android measures angles clockwise from 3 o'clock, so 270 is the top.
		angles[0] = 270;
		for (int i = 0; i < nb; i++) {
			// For example, values 1 and 3 give 90° and 270°. At animation scale 0.5 they give 45°
			// and 135°, leaving the rest of the circle empty.
			final double angle = 360 * Math.max(0, serie.getValueAt(i)) / total * scale;
			angles[i + 1] = angles[i] + angle;
			secteur.rewind();
			// forceMoveTo starts a fresh contour at the arc start.
			secteur.arcTo(ovale, (float) angles[i], (float) angle, true);
			if (interieur > 0) {
				// Returns along the hole from the end angle with a negative sweep, closing a ring
				// segment. A pie sector instead ends at the centre.
				secteur.arcTo(trou, (float) angles[i + 1], (float) -angle);
			} else {
				secteur.lineTo((float) centreX, (float) centreY);
			}
			secteur.close();
			final int couleur = getSeriesColor(i).getARGB();
			fillAndStrokePath(canvas, secteur, ColorUtils.getDarkerColor(couleur).getARGB(), couleur, 1, serie.getAlpha());
			// Labels are built during the loop but drawn after it, so no later sector covers them.
			libelles[i] = new ChartLabel(this, angles[i], angle);
			libelles[i].setMiddleLine(chartModel.getCategoryLabel(i));
			if (chart.isValueLabelVisible()) {
				libelles[i].setBottomLine(ChartUtils.formatValue(serie.getValueAt(i), chart.getValueMask(), true));
			}
		}
		textPaint.setStyle(android.graphics.Paint.Style.FILL);
		textPaint.setColor(chart.getValueLabelColor().getARGB());
		final Bounds cadre = new Bounds();
		for (ChartLabel libelle : libelles) {
			// Each label computes its own box from the line height, then draws from the box's
			// top-left corner.
			libelle.fillBounds(hauteur, 0, cadre);
			libelle.drawLines(canvas, cadre.getLeft(), cadre.getTop(), hauteur);
		}
	}

	/** Secteur sous (x, y) (exact) ou dans la direction de (x, y) depuis le centre : série 0 et indice du secteur. */
	@Override
	public long findNearestPointAt(int x, int y, boolean exact) {
		final double dx = x - centreX;
		final double dy = y - centreY;
		final double distance = Math.sqrt(dx * dx + dy * dy);
		// Exact mode rejects points outside the circle or inside a donut hole.
		if (exact && (distance > rayon || (chartModel.getSettings().getChartType() == ChartType.DONUT && distance < rayon / 2))) {
			return -1L;
		}
		double angle = Math.toDegrees(Math.atan2(dy, dx));
		// atan2 gives -180 to 180; adding full turns brings the angle into [270, 630) to match the
		// stored angles. For example, straight up gives -90, which becomes 270, the start of the
		// first sector.
		while (angle < angles[0]) {
			angle += 360;
		}
		for (int i = 0; i + 1 < angles.length; i++) {
			if (angle < angles[i + 1]) {
				// Series 0 is in the high 32 bits, so only the index is set.
				return i & 0xFFFFFFFFL;
			}
		}
		// Reached past the last end angle, e.g. in the gap a scale below 1 leaves.
		return -1L;
	}

	/** Vrai si le milieu du secteur index est dans le rectangle. */
	@Override
	public boolean hitTest(Bounds rect, int index, int serie, ChartSettings chart) {
		if (serie != 0 || index + 1 >= angles.length) {
			return false;
		}
		// Tests the point halfway along the radius on the sector's middle angle.
		final double milieu = Math.toRadians((angles[index] + angles[index + 1]) / 2);
		final double x = centreX + rayon / 2 * Math.cos(milieu);
		final double y = centreY + rayon / 2 * Math.sin(milieu);
		return x >= rect.getLeft() && x <= rect.getRight() && y >= rect.getTop() && y <= rect.getBottom();
	}
}
