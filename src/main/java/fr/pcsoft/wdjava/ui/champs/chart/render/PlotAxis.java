/*
 * Lays out and draws one axis of a cartesian plot. init must run first: it finds the axis's rank
 * among axes on the same side and applies the chart font. It then lets the subclass compute the
 * tick count and step, and measures labels to reserve space around the plot rectangle in the four
 * extents. The plot reads the extents, steps and scale, then calls drawAxis with the final
 * rectangle. Subclasses supply ticks, labels and whether labels sit between ticks.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.chart.ChartUtils;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisOrientation;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSettings;
import fr.pcsoft.wdjava.ui.font.DefaultFont;
import fr.pcsoft.wdjava.ui.utils.Bounds;
import fr.pcsoft.wdjava.ui.utils.TextDrawing;
import fr.pcsoft.wdjava.ui.utils.UIDimensions;

import java.util.Iterator;

/**
 * Mise en page d'un axe d'un graphe cartésien : graduations régulières depuis le début de l'axe, place de leurs
 * libellés autour de la zone du graphe, dessin de l'axe, de ses graduations, de ses libellés et de son titre.
 */
public abstract class PlotAxis {

	protected final CartesianChartPlot plot;
	protected AxisModel model;
	/** Nombre de graduations. */
	protected int count;
	/** Écart de valeur entre deux graduations. */
	protected double step;
	private int stackIndex;
	/**
	 * Height of a label in the chart font, measured in init. It also serves as the minimum label
	 * step.
	 */
	private int labelHeight;
	/**
	 * Space in pixels the axis needs outside the plot rectangle on each side; zero when the axis
	 * is hidden.
	 */
	private double leftExtent;
	private double rightExtent;
	private double topExtent;
	private double bottomExtent;

	protected PlotAxis(CartesianChartPlot plot) {
		this.plot = plot;
	}

	/** Calcule count et step pour un axe de cette longueur en pixels. */
	protected abstract void computeTicks(double length, TextPaint paint);

	/** Vrai si les libellés sont entre les graduations (un par intervalle) et non sur elles. */
	protected abstract boolean isBetweenTicks();

	protected abstract String getLabel(int index);

	private int getLabelCount() {
		// Between ticks there is one label per interval, so 5 ticks carry 4 labels.
		return isBetweenTicks() ? count - 1 : count;
	}

	private boolean isHorizontal() {
		return model.getOrientation() == AxisOrientation.HORIZONTAL;
	}

	/** Rangées de libellés sous (ou sur) un axe horizontal. */
	protected int getLabelRows() {
		return 1;
	}

	/** Écart en pixels entre le début de l'axe et la graduation d'indice i (la première peut avoir son propre écart). */
	private int getTickOffset(int i, int pas) {
		final TickSpacing premier = getTickSpacing();
		// A variable first spacing shifts all later ticks. For example, spacing 10 and step 40
		// give offsets 0, 10, 50, 90.
		return i > 0 && premier != null && !premier.isFixed() ? premier.getSpacing() + (i - 1) * pas : i * pas;
	}

	public void init(AxisModel axisModel, ChartSettings chart, Bounds plotRect, TextPaint paint, float scale) {
		model = axisModel;
		stackIndex = 0;
		// Counts only axes before this one in the model's order; the loop stops on reaching it.
		for (Iterator<AxisModel> it = plot.getChartModel().getAxes(); it.hasNext();) {
			final AxisModel autre = it.next();
			if (autre == axisModel) {
				break;
			}
			if (autre.getOrientation() == axisModel.getOrientation() && autre.isAlternate() == axisModel.isAlternate()) {
				stackIndex++;
			}
		}
		((DefaultFont) chart.getFont()).applyTo(paint);
		labelHeight = ChartUtils.getFontHeight(paint);
		// Ticks come before labels because getLabel relies on count and step.
		computeTicks(getAxisLength(plotRect), paint);
		int largeur = 0;
		for (int i = 0; i < getLabelCount(); i++) {
			largeur = Math.max(largeur, (int) Math.ceil(paint.measureText(getLabel(i))));
		}
		leftExtent = rightExtent = topExtent = bottomExtent = 0;
		// A hidden axis keeps its ticks and label height; only its extents stay zero.
		if (!chart.isAxisVisible(axisModel)) {
			return;
		}
		if (isHorizontal()) {
			if (axisModel.isAlternate()) {
				topExtent = labelHeight * getLabelRows() + ChartMetrics.LABEL_SPACING;
			} else {
				bottomExtent = labelHeight * getLabelRows() + ChartMetrics.LABEL_SPACING;
			}
			// With labels centred on ticks, the last label overhangs the right end by half the
			// widest label.
			rightExtent = isBetweenTicks() ? 0 : largeur / 2.0;
		} else {
			if (axisModel.isAlternate()) {
				rightExtent = largeur + ChartMetrics.LABEL_SPACING;
			} else {
				leftExtent = largeur + ChartMetrics.LABEL_SPACING;
			}
			// The top label is centred on the top tick, so half a label sticks out above.
			topExtent = labelHeight / 2.0;
		}
	}

	public double getLeftExtent() {
		return leftExtent;
	}

	public double getRightExtent() {
		return rightExtent;
	}

	public double getTopExtent() {
		return topExtent;
	}

	public double getBottomExtent() {
		return bottomExtent;
	}

	public AxisModel getModel() {
		return model;
	}

	/** Rang de l'axe parmi ceux de même orientation et du même côté. */
	public int getStackIndex() {
		return stackIndex;
	}

	/** Écart en pixels entre deux graduations sur un axe de cette longueur. */
	public int getPixelStep(double length) {
		// Integer step between ticks, e.g. 300 px with 4 ticks gives 100. With one tick or none,
		// the whole length is returned.
		return count > 1 ? (int) (length / (count - 1)) : (int) length;
	}

	public int getPixelStep(double length, int minStep) {
		return Math.max(getPixelStep(length), minStep);
	}

	/** Plus petit écart en pixels qui sépare les libellés. */
	public int getMinStep() {
		return labelHeight;
	}

	/** Pixels par unité de valeur. */
	public double getScale(Bounds plotRect) {
		// Pixels per value unit across the whole axis, e.g. 300 px, step 25 and 4 ticks give 300 /
		// 75 = 4. Zero with fewer than two ticks.
		return count > 1 ? getAxisLength(plotRect) / (step * (count - 1)) : 0;
	}

	public int getCount() {
		return count;
	}

	public int getAxisLength(Bounds plotRect) {
		return isHorizontal() ? plotRect.getWidth() : plotRect.getHeight();
	}

	/** null : toutes les graduations sont au même pas. */
	public TickSpacing getTickSpacing() {
		return null;
	}

	public void release() {
		// init must run again before the axis is drawn or measured.
		model = null;
	}

	public void drawAxis(Canvas canvas, ChartSettings chart, Bounds plotBounds, Bounds plotRect, int originX, int originY, TextPaint paint, float scale) {
		final int pas = getPixelStep(getAxisLength(plotRect));
		final boolean alterne = model.isAlternate();
		// Tick marks are half the label spacing long.
		final int trait = ChartMetrics.LABEL_SPACING / 2;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(UIDimensions.borderWidth);
		// Stroke for the line and ticks; the same paint switches to fill for the text below.
		paint.setColor(model.getOptions().getLineColor().toArgb());
		((DefaultFont) chart.getFont()).applyTo(paint);
		final String titre = chart.getAxisLabel(model);
		if (isHorizontal()) {
			// The alternate horizontal axis sits at the top of the plot; the main one sits on the
			// Y origin line.
			final int y = alterne ? plotRect.getTop() : originY;
			// Ticks point down from the main axis and up from the alternate one.
			final int sens = alterne ? -1 : 1;
			canvas.drawLine(plotRect.getLeft(), y, plotRect.getRight(), y, paint);
			for (int i = 0; i < count; i++) {
				canvas.drawLine(plotRect.getLeft() + getTickOffset(i, pas), y, plotRect.getLeft() + getTickOffset(i, pas), y + sens * trait, paint);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(model.getOptions().getLabelColor().toArgb());
			// Alternate labels go above the axis, one spacing plus one text height up.
			final int yTexte = alterne ? y - ChartMetrics.LABEL_SPACING - labelHeight : y + ChartMetrics.LABEL_SPACING;
			for (int i = 0; i < getLabelCount(); i++) {
				// Between ticks, labels move half a step to centre in their interval.
				final int x = plotRect.getLeft() + getTickOffset(i, pas) + (isBetweenTicks() ? pas / 2 : 0);
				TextDrawing.drawText(canvas, getLabel(i), x, yTexte, Paint.Align.CENTER, paint);
			}
			if (!StringUtils.isEmpty(titre)) {
				// The title goes at the outer edge of the plot bounds, below or above the labels.
				TextDrawing.drawText(canvas, titre, (plotRect.getLeft() + plotRect.getRight()) / 2, alterne ? plotBounds.getTop() : plotBounds.getBottom() - labelHeight,
						Paint.Align.CENTER, paint);
			}
		} else {
			final int x = alterne ? plotRect.getRight() : originX;
			final int sens = alterne ? 1 : -1;
			canvas.drawLine(x, plotRect.getTop(), x, plotRect.getBottom(), paint);
			for (int i = 0; i < count; i++) {
				// Vertical ticks count up from the bottom at an even step.
				canvas.drawLine(x, plotRect.getBottom() - i * pas, x + sens * trait, plotRect.getBottom() - i * pas, paint);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(model.getOptions().getLabelColor().toArgb());
			for (int i = 0; i < getLabelCount(); i++) {
				// Centres the text vertically on its tick or interval by lifting it half a label
				// height.
				final int y = plotRect.getBottom() - i * pas - (isBetweenTicks() ? pas / 2 : 0) - labelHeight / 2;
				// Main labels end left of the axis; alternate ones start right of it.
				TextDrawing.drawText(canvas, getLabel(i), x + sens * ChartMetrics.LABEL_SPACING, y, alterne ? Paint.Align.LEFT : Paint.Align.RIGHT, paint);
			}
			if (!StringUtils.isEmpty(titre)) {
				// The rotated title goes at the left edge, or one text height in from the right
				// edge for the alternate axis.
				TextDrawing.drawTextRotated(canvas, titre, alterne ? plotBounds.getRight() - labelHeight : plotBounds.getLeft(),
						(plotRect.getTop() + plotRect.getBottom()) / 2, Paint.Align.CENTER, paint);
			}
		}
	}
}
