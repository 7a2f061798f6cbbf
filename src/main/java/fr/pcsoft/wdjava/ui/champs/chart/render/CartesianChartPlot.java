package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartUtils;
import fr.pcsoft.wdjava.ui.champs.chart.CursorMode;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisOrientation;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisType;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSettings;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.font.DefaultFont;
import fr.pcsoft.wdjava.ui.utils.Bounds;
import fr.pcsoft.wdjava.ui.utils.UIDimensions;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base class for cartesian chart plots (2 axes)
 */
public class CartesianChartPlot extends AbstractChartRenderer
{
	private PlotAxis[] axes = null;
	Map<ChartType, SeriesRenderer> renderers = new LinkedHashMap<>();

	protected Bounds plotRect = null;
	protected int originX;
	protected int originY;
	protected int altOriginY;

	protected double scaleX = 0;
	protected double scaleY = 0;
	protected double scaleY2 = 0;

	protected boolean computeLayout(ChartSettings properties)
	{
		int nb_seriesCount = chartModel.getSeriesCount();
		for (int i = 0; i < nb_seriesCount; i++)
		{
			final WDChartSeries wdSerie = chartModel.getSeries(i, false);
			final ChartType typeGraph = wdSerie.getChartType();
			if (!renderers.containsKey(typeGraph))
			{
				switch (typeGraph)
				{
				case LINE:
					renderers.put(typeGraph, new LineRenderer(this));
					break;
				case AREA:
					renderers.put(typeGraph, new AreaRenderer(this));
					break;
				case BAR:
					renderers.put(typeGraph, new BarRenderer(this));
					break;
				case STACKED_BAR:
					renderers.put(typeGraph, new StackedBarRenderer(this));
					break;
				default:
					Debug.fail(ERROR_CMPTGRAPHE);
					renderers.put(typeGraph, new LineRenderer(this));
					break;
				}
			}
		}

		plotRect = plotBounds.clone();

		// First ensure the labels can be displayed in the plotRect: this will
		// removing a part of the height or width to the plotRect
		reserveLabelSpace(properties, textPaint);

		final int axisCount = chartModel.getAxisCount();
		if (axes == null || axes.length != axisCount)
		{
			axes = new PlotAxis[axisCount];
			for (int i = 0; i < axisCount; i++)
			{
				axes[i] = createAxis();
			}
		}

		final Iterator<AxisModel> axesIterator = chartModel.getAxes();

		double left = 0;
		double right = 0;
		double top = 0;
		double bottom = 0;
		if (axesIterator != null)
		{
			double leftExtent = 0;
			double rightExtent = 0;
			double topExtent = 0;
			double bottomExtent = 0;
			for (int i = 0; axesIterator.hasNext(); i++)
			{
				final AxisModel axisModel = axesIterator.next();
				PlotAxis axis = axes[i];
				axis.init(axisModel, properties, plotRect, textPaint, scale);

				if (axis.getLeftExtent() > leftExtent)
				{
					leftExtent = axis.getLeftExtent();
				}
				if (axis.getRightExtent() > rightExtent)
				{
					rightExtent = axis.getRightExtent();
				}
				if (axis.getTopExtent() > topExtent)
				{
					topExtent = axis.getTopExtent();
				}
				if (axis.getBottomExtent() > bottomExtent)
				{
					bottomExtent = axis.getBottomExtent();
				}
			}
			left = Math.ceil(leftExtent);
			right = Math.ceil(rightExtent);
			top = Math.ceil(topExtent);
			bottom = Math.ceil(bottomExtent);
		}

		// Update the axis origins for each axis based on its orientation
		for (int i = 0; i < axisCount; i++)
		{
			final PlotAxis axis = axes[i];
			final AxisModel axisModel = axis.getModel();
			int axisNo = axis.getStackIndex();
			// Any offset we need to apply as result of the previous adjustments
			double margin = 0;

			if (axisModel.getOrientation() == AxisOrientation.HORIZONTAL)
			{
				// The axis is horizontal
				margin = plotRect.getLeft();
				if (axisNo == 0)
				{
					// The first axis is located along the left border of the
					// plot rect
					margin += left;
				}
				else
				{
					final double axisWidth = plotRect.getWidth()
							- axis.getLeftExtent() - axis.getRightExtent();
					double axisOffset = axis.getPixelStep(axisWidth)
							* axis.getStackIndex() + axis.getLeftExtent();
					if (axisOffset <= left)
					{
						margin += left;
						left -= (axisOffset - axis.getLeftExtent());
					}
					else
					{
						// The margin is not enough to display the axis labels
						margin = axisOffset;
						// The current axis needs more space than left-most one
						left = axis.getLeftExtent();
					}
				}
				originX = (int) Math.ceil(margin);
			}
			else
			{
				// The axis is vertical
				margin = plotRect.getBottom();
				if (axisNo == 0)
				{
					margin -= bottom;
				}
				else
				{
					double axisBottom = axis.getPixelStep(plotRect.getHeight()
							- axis.getTopExtent() - axis.getBottomExtent())
							* axis.getStackIndex() + axis.getBottomExtent();
					if (axisBottom <= bottom)
					{
						double offset = axis.getPixelStep(plotRect
								.getHeight()
								- axis.getTopExtent()
								- bottom, axis.getMinStep())
								* axis.getStackIndex();
						margin -= bottom;
						bottom -= offset;
					}
					else
					{
						margin -= axisBottom;
						bottom = axis.getBottomExtent();
					}
				}
				if (axisModel.isAlternate())
					altOriginY = (int) Math.ceil(margin);
				else
					originY = (int) Math.ceil(margin);
			}
		}
		plotRect.setBounds(plotRect.getLeft() + (int) left, plotRect.getTop()
				+ (int) top, plotRect.getRight() - (int) right,
				plotRect.getBottom() - (int) bottom);

		// Now adjust the plot rect so the last label of each axis fits
		adjustAxisPositions();

		// Reference axes
		final PlotAxis xAxis = findAxisByType(AxisType.X); // X
		final PlotAxis yAxis = findAxisByType(AxisType.Y);
		final PlotAxis y2Axis = findAxisByType(AxisType.Y2);

		if (xAxis != null && yAxis != null)
		{
			scaleX = xAxis.getScale(plotRect);
			scaleY = yAxis.getScale(plotRect);
			scaleY2 = y2Axis != null ? y2Axis.getScale(plotRect) : 0;

			for (SeriesRenderer renderer : renderers.values())
				renderer.configure(properties);

			return true;
		}
		return false;
	}

	@Override
	protected void drawOverlay(Canvas canvas, int seriesIndex, int valueIndex,
			ChartSettings properties)
	{
		CursorMode overlayMode = getCursorMode(properties);
		boolean multipleCrosshairs = overlayMode == CursorMode.MULTIPLE_CROSSHAIRS;

		int fromSerie = multipleCrosshairs ? 0 : seriesIndex;
		int toSerie = multipleCrosshairs ? chartModel.getSeriesCount() - 1
				: seriesIndex;

		boolean drewCrosshairs = false;

		for (int serieNo = fromSerie; serieNo <= toSerie; serieNo++)
		{
			WDChartSeries serie = chartModel.getSeries(serieNo, false);
			if (valueIndex < serie.getNbValues())
			{
				PointStyle pointStyle = serie.getPointStyle(valueIndex);
				if (pointStyle == PointStyle.NONE)
					pointStyle = PointStyle.CIRCLE;

				int strokeColor;
				int fillColor;
				ChartType type = serie.getChartType();
				if ((type == ChartType.BAR || type == ChartType.STACKED_BAR)
						&& renderers.size() == 1)
				{
					continue;
				}
				SeriesRenderer renderer = getRenderer(type);
				long position = renderer.valueToPosition(serie
						.getValueAt(valueIndex),
						getAxisOffset(serie.isOnSecondaryAxis()), serieNo,
						valueIndex, serie.isOnSecondaryAxis());
				int chartX = (int) (position >> 32);
				int chartY = (int) position;

				CursorMode chartMode = getCursorMode(properties);
				if (!drewCrosshairs
						&& (chartMode == CursorMode.MULTIPLE_CROSSHAIRS || chartMode == CursorMode.CROSSHAIRS))
				{
					int color = properties.getGridColor().getValue();
					textPaint.setColor(ColorUtils.getContrastColor(color)
							.getValue());
					textPaint.setStrokeWidth(UIDimensions.borderWidth);
					textPaint.setStyle(Paint.Style.STROKE);

					canvas.drawLine(chartX, plotRect.getTop(), chartX,
							plotRect.getBottom(), textPaint);
					if (!multipleCrosshairs)
						canvas.drawLine(plotRect.getLeft(), chartY,
								plotRect.getRight(), chartY, textPaint);

					drewCrosshairs = true;
				}

				Color pointColor = serie.getPointFillColor(valueIndex);
				if (pointColor != null)
				{
					fillColor = pointColor.getValue();
					pointColor = serie.getPointBorderColor(valueIndex);
					strokeColor = pointColor == null ? ColorUtils
							.getContrastColor(fillColor).getValue()
							: pointColor.getValue();
				}
				else
				{
					strokeColor = serie.getColor().getValue();
					fillColor = ColorUtils.getLighterColor(strokeColor)
							.getValue();
				}

				int size = serie.getPointSize(valueIndex,
						properties.getDefaultPointSize());
				int diameter = 2 * size;
				Path path = new Path();
				appendMarkerPath(path, pointStyle, diameter, chartX, chartY);
				fillAndStrokePath(canvas, path, strokeColor, fillColor,
						serie.getLineThickness(), 255);
			}
		}
	}

	@Override
	public void release()
	{
		super.release();
		if (axes != null)
		{
			for (PlotAxis axis : axes)
				axis.release();

			axes = null;
		}
	}

	/**
	 * Draw the grid lines that go from each axis across the chart
	 * @param canvas the canvas
	 * @param properties the chart properties
	 * @param plotRect the rectangle where chart is drawn
	 */
	private final void drawGridLines(Canvas canvas, ChartSettings properties,
			Bounds plotRect)
	{
		float previousStrokeWidth = textPaint.getStrokeWidth();
		textPaint.setStrokeWidth(UIDimensions.borderWidth);

		// draw the vertical grid lines (X axis)
		if (properties.isShowVerticalGrid())
		{
			PlotAxis xAxis = findAxisByType(AxisType.X);
			if (xAxis != null)
			{
				int count = xAxis.getCount();
				int axisLength = xAxis.getAxisLength(plotRect);
				int pixelStep = xAxis.getPixelStep(axisLength);
				textPaint.setColor(properties.getGridColor().getValue());
				applyDashEffect(properties.getGridDashStyle(), true);
				int x = plotRect.getLeft();
				int y1 = plotRect.getTop();
				int y2 = plotRect.getBottom();
				TickSpacing tickSpacing = xAxis.getTickSpacing();
				for (int i = 0; i < count; i++)
				{
					if (x != originX
							|| !properties.isAxisVisible(xAxis.getModel()))
					{
						canvas.drawLine(x, y1, x, y2, textPaint);
					}
					if (i == 0 && tickSpacing != null && !tickSpacing.isFixed())
					{
						x += tickSpacing.getSpacing();
					}
					else
					{
						x += pixelStep;
					}
				}
				if (this.textPaint.getPathEffect() != null)
				{
					this.textPaint.setPathEffect(null);
				}

				if (!properties.isShowHorizontalGrid())
				{
					// draw the top and bottom grid lines
					canvas.drawLine(plotRect.getLeft(), plotRect.getTop(),
							plotRect.getRight(), plotRect.getTop(), textPaint);
					canvas.drawLine(plotRect.getLeft(), plotRect.getBottom(),
							plotRect.getRight(), plotRect.getBottom(),
							textPaint);
				}
			}
		}

		// draw the horizontal grid lines (Y axis)
		if (properties.isShowHorizontalGrid())
		{
			PlotAxis referenceAxis = findAxisByType(AxisType.Y);
			if (referenceAxis != null)
			{
				int count = referenceAxis.getCount();
				int axisLength = referenceAxis.getAxisLength(plotRect);
				int pixelStep = referenceAxis.getPixelStep(axisLength);

				// draw the horizontal grid lines
				textPaint.setColor(properties.getGridColor().getValue());
				applyDashEffect(properties.getGridDashStyleY(), true);
				int y = plotRect.getBottom();
				int x1 = plotRect.getLeft();
				int x2 = plotRect.getRight();
				for (int i = 0; i < count; i++)
				{
					if (y != originY
							|| !properties.isAxisVisible(referenceAxis
									.getModel()))
					{
						canvas.drawLine(x1, y, x2, y, textPaint);
					}
					y -= pixelStep;
				}
				if (this.textPaint.getPathEffect() != null)
				{
					this.textPaint.setPathEffect(null);
				}

				if (!properties.isShowVerticalGrid())
				{
					// draw the left and right grid lines
					canvas.drawLine(plotRect.getLeft(), plotRect.getTop(),
							plotRect.getLeft(), plotRect.getBottom(), textPaint);

					canvas.drawLine(plotRect.getRight(), plotRect.getTop(),
							plotRect.getRight(), plotRect.getBottom(),
							textPaint);
				}
			}
		}
		if (textPaint.getStrokeWidth() != previousStrokeWidth)
			textPaint.setStrokeWidth(previousStrokeWidth);
	}

	/**
	 * @return the rectangle drawing is conducted to
	 */
	public final Bounds getPlotRect()
	{
		return plotRect;
	}

	/**
	 * Reserves the necessary space for the label (if any) of each axis and
	 * adjust the drawable area accordingly
	 * @param properties the chart properties
	 * @param paint the paint used for drawing
	 */
	private final void reserveLabelSpace(ChartSettings properties, Paint paint)
	{
		final Iterator<AxisModel> axesIterator = chartModel.getAxes();
		if (axesIterator != null)
		{
			while (axesIterator.hasNext())
			{
				AxisModel axisModel = axesIterator.next();
				if (!StringUtils.isEmpty(properties.getAxisLabel(axisModel)))
				{
					((DefaultFont) properties.getFont()).applyTo(paint);
					int labelHeight = ChartUtils.getFontHeight(paint);
					if (axisModel.getOrientation() == AxisOrientation.HORIZONTAL)
					{
						if (!axisModel.isAlternate())
						{
							plotRect.setSize(plotRect.getWidth(), plotRect
									.getHeight()
									- (labelHeight + labelPadding));
						}
						else
						{
							plotRect.setPosition(plotRect.getLeft(), plotRect
									.getTop()
									+ labelHeight + labelPadding, false);
						}
					}
					else
					{
						if (!axisModel.isAlternate())
						{
							plotRect.setPosition(plotRect.getLeft()
									+ labelPadding + labelHeight, plotRect
									.getTop(), false);
						}
						else
						{
							plotRect.setSize(plotRect.getWidth()
									- (labelHeight + labelPadding), plotRect
									.getHeight());
						}
					}
				}
			}
		}
	}

	/**
	 * Shrinks the drawable area so the length of each axis is a whole number
	 * of pixel steps
	 */
	private final void adjustAxisPositions()
	{
		for (int i = 0, count = axes.length; i < count; i++)
		{
			PlotAxis axis = axes[i];
			AxisModel axisModel = axis.getModel();
			int axisLength = axisModel.getOrientation() == AxisOrientation.HORIZONTAL ? plotRect
					.getWidth()
					: plotRect.getHeight();
			int pixelStep = axis.getPixelStep(axisLength); // no tick spacing
			int axisLengthReduction = axisLength - ((axis.getCount() - 1) * pixelStep);
			if (axisLengthReduction != 0)
			{
				// the last label overshoots so we must adjust the drawable area
				if (axisModel.getOrientation() == AxisOrientation.HORIZONTAL)
				{
					plotRect.setRight(plotRect.getRight()
							- axisLengthReduction);
				}
				else
				{
					plotRect.setTop(plotRect.getTop() + axisLengthReduction);
				}
			}
		}
	}

	@Override
	protected void drawContent(Canvas canvas, ChartSettings properties)
	{
		// Don't draw anything when the X or Y axis is missing
		if (!computeLayout(properties))
			return;

		drawGridLines(canvas, properties, plotRect);

		// We must draw only the area allocated for the chart so we avoid
		// lines, points but also bars to be drawn outside the reserved space
		boolean clipped = false;

		if (chartModel.getSeriesCount() > 0)
		{
			clipped = shouldClipPlot();
			if (clipped)
			{
				canvas.save();
				canvas.clipRect(plotRect.getLeft(), plotRect.getTop(), plotRect
						.getRight(), plotRect.getBottom());
			}

			for (ChartType type : renderers.keySet())
			{
				int count = chartModel.getSeriesCountOfType(type);

				SeriesRenderer renderer = getRenderer(type);
				// line and area series are drawn in reverse order
				if (type == ChartType.LINE || type == ChartType.AREA)
				{
					for (int index = count - 1; index >= 0; index--)
						renderer.draw(canvas, chartModel.getSeries(index, type),
								properties);
				}
				else
				{
					for (int index = 0; index < count; index++)
						renderer.draw(canvas, chartModel.getSeries(index, type),
								properties);
				}
			}
			if (clipped)
				canvas.restore();
		}
		drawAxes(canvas, properties);
	}

	@Override
	protected Color getSeriesColor(int seriesNo)
	{
		WDChartSeries series = chartModel.getSeries(seriesNo, false);
		return series.getColor();
	}

	@Override
	protected int getSeriesCount()
	{
		return chartModel.getSeriesCount();
	}

	/**
	 * Draws the axes, the labels and the ticks
	 * @param canvas the Canvas object used for drawing
	 * @param properties the chart's properties
	 */
	private final void drawAxes(Canvas canvas, ChartSettings properties)
	{
		int nb_AxisCount = chartModel.getAxisCount();
		for (int i = 0; i < nb_AxisCount; i++)
		{
			final PlotAxis anAxis = axes[i];

			// Just draw the axis if requested
			if (properties.isAxisVisible(anAxis.getModel()))
			{
				anAxis.drawAxis(canvas, properties, plotBounds, plotRect,
						originX, originY, textPaint, scale);
			}
		}
	}

	@Override
	public boolean hitTest(Bounds rect, int index, int y,
			ChartSettings properties)
	{
		WDChartSeries serie = chartModel.getSeries(y, false);
		ChartType type = serie.getChartType();
		SeriesRenderer renderer = getRenderer(type);
		return renderer.hitTest(rect, index, y, properties);
	}

	/**
	 * Returns the value represented by an Y axis pixel coordinate; this works
	 * only for the primary Y axis
	 * @param y the Y axis pixel coordinate to be converted
	 * @return the Y value converted from the pixel coordinate
	 */
	public final double pixelToValueY(int y)
	{
		if (scaleY == 0)
			return 0;
		return ((double) toLocalY(originY) - toLocalY(y)) / scaleY + getAxisOffset(false);
	}

	/**
	 * Returns the value represented by an Y2 axis pixel coordinate; this works
	 * only for the secondary Y axis
	 * @param y the Y2 axis pixel coordinate to be converted
	 * @return the Y2 value converted from the pixel coordinate
	 */
	public final double pixelToValueY2(int y)
	{
		if (scaleY2 == 0)
			return 0;
		return ((double) toLocalY(altOriginY) - toLocalY(y)) / scaleY2
				+ getAxisOffset(true);
	}

	/**
	 * Returns the value represented by an X axis pixel coordinate
	 * @param pixelCoord the X axis pixel coordinate to be converted
	 * @param floorValue <code>true</code> to round the offset to the largest
	 *            integer <= it or false to use the offset "as is"
	 * @return the X value converted from the pixel coordinate
	 */
	public final double pixelToValueX(int pixelCoord, boolean floorValue)
	{
		if (scaleX == 0)
			return 0;
		double offset = getCategoryOffset(false);
		if (floorValue)
			offset = Math.floor(offset);
		return ((double) toLocalX(pixelCoord) - toLocalX(originX)) / scaleX + offset;
	}


	/**
	 * Returns the X axis pixel coordinate at a specific index location
	 * @param index the index location
	 * @return the X axis pixel coordinate
	 */
	protected int indexToPixelX(final int index)
	{
		final AxisModel axisModel = chartModel.getAxis(AxisType.X);
		if (axisModel.getCategories() != null)
		{
			// The X axis has categories attached: the offset is computed from
			// the value of the category at this index
			long indexOffset = (long) (chartModel.getAxisValues()
					.getValue(index) - axisModel.getOriginValue());
			return originX + (int) Math.ceil(indexOffset * scaleX);
		}
		int indexOffset = index - getIndexOffset(axisModel);
		return originX + (int) Math.ceil(indexOffset * scaleX);
	}

	public final int valueToPixelX(double value)
	{
		return (int) Math.round(originX
				+ (value - getCategoryOffset(false)) * scaleX);
	}

	public final int valueToPixelY(double y)
	{
		return (int) Math.round(originY
				- (y - getAxisOffset(false)) * scaleY);
	}

	public final int valueToPixelY2(double y)
	{
		return (int) Math.round(altOriginY
				- (y - getAxisOffset(true)) * scaleY2);
	}

	/**
	 * Returns the horizontal pixel value used as origin
	 * @return the origin on the horizontal axis
	 */
	public final int getOriginX()
	{
		return originX;
	}

	/**
	 * Returns the vertical pixel value used as origin
	 * @return the origin on the vertical axis
	 */
	public final int getOriginY()
	{
		return originY;
	}

	/**
	 * Returns the vertical pixel value used as origin for the alternate ruler
	 * @return the origin on the secondary vertical axis
	 */
	public final int getAltOriginY()
	{
		return altOriginY;
	}

	/**
	 * Returns the scale factor used to convert between axis values and pixel
	 * values for the X axis
	 * @return the scale factor
	 */
	public final double getScaleX()
	{
		return scaleX;
	}

	/**
	 * Returns the scale factor used to convert between axis values and pixel
	 * values for the primary Y axis
	 * @return the scale factor
	 */
	public final double getScaleY()
	{
		return scaleY;
	}

	/**
	 * Returns the scale factor used to convert between axis values and pixel
	 * values for the secondary Y axis
	 * @return the scale factor
	 */
	public final double getScaleY2()
	{
		return scaleY2;
	}

	protected final int getIndexOffset(final AxisModel axis)
	{
		double axisOffset = axis.getOriginValue();
		if (axis.getCategories() != null)
		{
			return chartModel.indexOfCategory((long) Math.floor(axisOffset));
		}
		return (int) Math.floor(axisOffset);
	}

	protected final int clampCount(int count, AxisModel axis)
	{
		final double minValue = axis.getMinValue();
		int firstIndex = (int) Math.floor(minValue);
		final double maxValue = axis.getMaxValue();
		int lastIndex = (int) Math.ceil(maxValue);
		int drawableCount = lastIndex - firstIndex + 1;
		return Math.min(count, drawableCount);
	}

	/**
	 * Returns the offset to be added to the value of category-based X-values
	 * @param secondary <code>true</code> if the offset is requested for the
	 *            secondary X axis or <code>false</code> for the primary one
	 * @return the offset
	 */
	protected final double getCategoryOffset(boolean secondary)
	{
		PlotAxis referenceAxis = findAxisByType(secondary ? AxisType.X2
				: AxisType.X);
		if (referenceAxis == null)
			return 0;
		return referenceAxis.getModel().getOriginValue();
	}

	/**
	 * Returns the offset to be added to the value of the Y/Y2 axis when
	 * converting between values and pixel coordinates
	 * @param secondary <code>true</code> to get the offset for the secondary Y
	 *            axis or <code>false</code> for the primary Y axis
	 * @return the offset
	 */
	protected final double getAxisOffset(boolean secondary)
	{
		PlotAxis referenceAxis = findAxisByType(secondary ? AxisType.Y2
				: AxisType.Y);
		if (referenceAxis == null)
			return 0;
		return referenceAxis.getModel().getOriginValue();
	}

	/**
	 * Returns the PlotAxis when provided with a AxisModel location
	 * @param axis the axis model object to return associated layout object
	 * @return the appropriate PlotAxis object
	 */
	protected PlotAxis findAxis(AxisModel axis)
	{
		if (axes != null)
		{
			for (int i = 0, count = axes.length; i < count; i++)
			{
				PlotAxis anAxis = axes[i];
				if (anAxis.getModel() == axis)
				{
					return anAxis;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the PlotAxis of the given type
	 * @param axisType the required axis type
	 * @return the PlotAxis object or <code>null</code> if not found
	 */
	protected PlotAxis findAxisByType(AxisType axisType)
	{
		if (axes != null)
		{
			for (int i = 0, count = axes.length; i < count; i++)
			{
				PlotAxis anAxis = axes[i];
				if (anAxis.getModel().getType() == axisType)
				{
					return anAxis;
				}
			}
		}
		return null;
	}

	/**
	 * Converts an GLOBAL x coord into a LOCAL x coord.
	 * @param x the global x coordinate
	 * @return the x coordinate relative to the left of the plot rect
	 */
	protected final int toLocalX(int x)
	{
		return plotRect != null ? x - plotRect.getLeft() : x;
	}

	/**
	 * Converts an GLOBAL y coord into a LOCAL y coord.
	 * @param y the global y coordinate
	 * @return the y coordinate relative to the top of the plot rect
	 */
	protected final int toLocalY(int y)
	{
		return plotRect != null ? y - plotRect.getTop() : y;
	}

	/**
	 * Creates the layout object of an axis
	 * @return the new axis
	 */
	private PlotAxis createAxis()
	{
		return new ValueAxis(this);
	}

	/**
	 * Retourne le renderer associé a une serie pure
	 * @param serieType le type de la serie
	 * @return le renderer ou <code>null</code>
	 */
	private SeriesRenderer getRenderer(ChartType serieType)
	{
		return renderers.get(serieType);
	}

	@Override
	public int findPointIndex(int x, int y)
	{
		for (SeriesRenderer renderer : renderers.values())
		{
			int index = renderer.findPointIndex(x, y);
			if (index >= 0)
			{
				return index;
			}
		}
		return -1;
	}

	@Override
	public int findNearestPoint(int x, int y)
	{
		for (SeriesRenderer renderer : renderers.values())
		{
			int index = renderer.findNearestPoint(x, y);
			if (index >= 0)
			{
				return index;
			}
		}
		return -1;
	}

	@Override
	public long findNearestPointAt(int x, int y, boolean exact)
	{
		int seriesIndex = -1;
		int pointIndex = -1;

		for (SeriesRenderer renderer : renderers.values())
		{
			long result = renderer.findNearestPointAt(x, y, exact);
			pointIndex = (int) (result);
			seriesIndex = (int) (result >> 32);
			if (pointIndex >= 0 && seriesIndex >= 0)
			{
				return result;
			}
		}
		return (long) seriesIndex << 32L | pointIndex & 0xFFFFFFFFL;
	}

	@Override
	protected String getSeriesName(int seriesNo)
	{
		return chartModel.getSeries(seriesNo, false).getLabel();
	}

	/**
	 * Initializes a CartesianChartPlot object.
	 * @param model the underlying model of the chart
	 */
	public CartesianChartPlot(ChartModel model)
	{
		super(model);
	}

	/**
	 * Checks if the plot needs to be clipped.
	 * @return <code>true</code> if drawing the plot should be clipped to the
	 *         plot area or <code>false</code> otherwise
	 */
	private boolean shouldClipPlot()
	{
		if (renderers.containsKey(ChartType.BAR)
				|| renderers.containsKey(ChartType.STACKED_BAR))
		{
			return !chartModel.getSettings().isOverlapping();
		}
		return true;
	}

	private static final String ERROR_CMPTGRAPHE = decodeString(toCharArray(""));

	private static String decodeString(char[] chars)
	{
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			char c = chars[i];
			int keyIndex = i % 5;
			chars[i] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 17 : 55 : 100 : 24 : 33));
		}
		return new String(chars).intern();
	}

	private static char[] toCharArray(String value)
	{
		char[] chars = value.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x11;
		}
		return chars;
	}
}
