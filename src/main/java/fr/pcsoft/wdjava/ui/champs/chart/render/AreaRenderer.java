/*
 * Fills the area between a series and the baseline of its Y axis with a lighter shade of the
 * series colour, then lets LineRenderer draw the line and symbols over it. The fill comes first so
 * the line stays visible on top. An empty series gets no fill but still goes through the line
 * drawing.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSettings;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.color.ColorUtils;

/**
 * Dessin des séries en aire : la surface entre la courbe et le début de l'axe, remplie d'une teinte claire de la
 * couleur de la série, puis la courbe.
 */
public class AreaRenderer extends LineRenderer {

	public AreaRenderer(CartesianChartPlot plot) {
		super(plot);
	}

	@Override
	protected ChartType getChartType() {
		return ChartType.AREA;
	}

	@Override
	public void draw(Canvas canvas, WDChartSeries serie, ChartSettings chart) {
		final int nb = serie.getNbValues();
		if (nb > 0) {
			final boolean secondaire = serie.isOnSecondaryAxis();
			final double origine = axisContext.getAxisOffset(secondaire);
			// Each entry packs x in the high 32 bits and y in the low 32, as the shifts and casts
			// below read them. At least nb entries are read.
			final long[] positions = new SeriesPositionMapper(this, nb, serie, origine, secondaire).getPositions(axisContext.getChartModel().indexOfSeries(serie));
			final int base = secondaire ? axisContext.getAltOriginY() : axisContext.getOriginY();
			final Path surface = new Path();
			surface.moveTo((int) (positions[0] >> 32), base);
			for (long position : positions) {
				surface.lineTo((int) (position >> 32), (int) position);
			}
			surface.lineTo((int) (positions[nb - 1] >> 32), base);
			surface.close();
			// The paint is shared with the axis context. The line drawing in super.draw sets its
			// style back to STROKE.
			final Paint pinceau = axisContext.getPaint();
			pinceau.setStyle(Paint.Style.FILL);
			pinceau.setColor(ColorUtils.getLighterColor(serie.getColor().getARGB()).getARGB());
			canvas.drawPath(surface, pinceau);
		}
		super.draw(canvas, serie, chart);
	}
}
