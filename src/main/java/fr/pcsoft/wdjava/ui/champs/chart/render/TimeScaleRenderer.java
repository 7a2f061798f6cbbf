/*
 * Lays out and draws a time axis. computeLayout must run first: it picks the base TimeUnit from
 * the value span, moves to coarser units until labels fit, then sets the tick step in
 * milliseconds, the first aligned tick (anchorMillis) and that tick's pixel offset. formatTick and
 * drawTicks read this state to label the base ticks and to draw extra rows for coarser units. All
 * calls share one Calendar and one cached value object. release() drops them.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.ValueFormatter;
import fr.pcsoft.wdjava.math.MathUtil;
import fr.pcsoft.wdjava.ui.champs.chart.ChartUtils;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisOptions;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisOrientation;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisValues;
import fr.pcsoft.wdjava.ui.utils.TextDrawing;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeScaleRenderer {
	private static final String debugMessage = decryptString(toKeyChars(""));
	private AxisModel model;
	/**
	 * Number of label rows: the base row plus the stepCount - 1 coarser rows that drawTicks draws.
	 */
	private int stepCount = 3;
	private Calendar calendar = new GregorianCalendar();
	private boolean linguisticMode = false;
	/**
	 * Created on the first formatValue call and reused for every later label.
	 */
	private WDObjet cachedValue = null;
	private TimeUnit unit = TimeUnit.HOUR;
	private double stepMillis = 0;
	private int labelHeight = 0;
	private Rect labelBounds = new Rect();
	/**
	 * Timestamp of the first tick after the first visible value. drawTicks and formatTick both
	 * count from it.
	 */
	private long anchorMillis = 0;
	private int offsetPixels = 0;
	private TimeUnit maxUnit = TimeUnit.YEAR;

	/**
	 * Moves the timestamp to the start of the next period of the given unit.
	 */
	public long advanceToNextBoundary(long timestamp, TimeUnit u) {
		// The shared calendar is overwritten, so any earlier value set on it by another method is
		// lost.
		calendar.setTimeInMillis(timestamp);

		// Each case clears every field finer than u and then adds one u. For example, 10:37:15.200
		// with MINUTE becomes 10:38:00.000. MILLISECOND adds 1 ms.
		switch (u) {
			case MILLISECOND:
				calendar.add(Calendar.MILLISECOND, 1);
				break;
			case SECOND:
				calendar.set(Calendar.MILLISECOND, 0);
				calendar.add(Calendar.SECOND, 1);
				break;
			case MINUTE:
				calendar.set(Calendar.MILLISECOND, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.add(Calendar.MINUTE, 1);
				break;
			case HOUR:
				calendar.set(Calendar.MILLISECOND, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.add(Calendar.HOUR, 1);
				break;
			case DAY_OF_MONTH:
				calendar.set(Calendar.MILLISECOND, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.add(Calendar.DAY_OF_YEAR, 1);
				break;
			case MONTH:
				calendar.set(Calendar.MILLISECOND, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				calendar.add(Calendar.MONTH, 1);
				break;
			case YEAR:
				calendar.set(Calendar.MILLISECOND, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.DAY_OF_MONTH, 1);
				calendar.set(Calendar.MONTH, Calendar.JANUARY);
				calendar.add(Calendar.YEAR, 1);
				break;
		}
		return calendar.getTimeInMillis();
	}

	/**
	 * Chooses the time unit, the step and the first tick for the given value range.
	 */
	public void computeLayout(AxisModel axis, double minValue, double maxValue, double scale, double g, TextPaint paint, AxisOptions axisOptions) {
		this.model = axis;
		DateKind kind = this.model.getDateKind();
		stepCount = axisOptions.getStepCount();

		// For DATE or TIME, a step count of 1 or less switches to linguistic mode, which uses the
		// project's linguistic format and a single row. Other kinds default to 3 rows when the
		// count is 0 or less.
		if (kind == DateKind.DATE || kind == DateKind.TIME) {
			if (stepCount <= 1) {
				linguisticMode = true;
				stepCount = 1;
			} else{
				linguisticMode = false;
			}
		} else {
			linguisticMode = false;
			if (stepCount <= 0) {
				stepCount = 3;
			}
		}

		maxUnit = axisOptions.getMaxTimeUnit();

		// The span picks the finest fitting unit. For example, a 0 to 7,200,000 ms (two-hour)
		// range is at least 300,000 but under 21,600,000, so MINUTE is chosen.
		long duration = (long) (maxValue - minValue);
		if (duration < 1_000) {
			unit = TimeUnit.MILLISECOND;
		} else if (duration < 300_000) {
			unit = TimeUnit.SECOND;
		} else if (duration < 6 * 60 * 60 * 1_000) {
			unit = TimeUnit.MINUTE;
		} else if (duration < 15 * 24 * 60 * 60 * 1_000) {
			unit = TimeUnit.HOUR;
		} else if (duration < 330 * 24 * 60 * 60 * 1_000L) {
			unit = TimeUnit.DAY_OF_MONTH;
		} else if (duration < 29_328_480_000_000L) {
			unit = TimeUnit.MONTH;
		} else {
			unit = TimeUnit.YEAR;
		}

		if (isLinguisticMode()) {
			// Linguistic formats show nothing finer than a day for dates or a second for times, so
			// the unit is raised to that floor.
			if (kind == DateKind.DATE && unit.ordinal() < TimeUnit.DAY_OF_MONTH.ordinal()) {
				unit = TimeUnit.DAY_OF_MONTH;
			}
			if (kind == DateKind.TIME && unit.ordinal() < TimeUnit.SECOND.ordinal()) {
				unit = TimeUnit.SECOND;
			}
		}

		// find right time-unit so labels fit
		while (unit.ordinal() < TimeUnit.YEAR.ordinal()) {
			// labelDistance is the label width measured in units. If it exceeds the largest
			// allowed step, no step can separate the labels, so the next coarser unit is tried;
			// YEAR ends the loop.
			double labelWidth = measureLabelWidth(unit, paint, axisOptions);
			double labelDistance = Math.abs(labelWidth / getUnitWidth(unit, scale));
			int[] steps = unit.getPossibleSteps();

			if (labelDistance > steps[steps.length - 1]) {
				unit = unit.next();
			} else {
				break;
			}
		}

		// check if highest level configured level >= unit
		if (maxUnit.ordinal() < unit.ordinal()) {
			maxUnit = unit;
			stepCount = 1;
		} else {
			stepCount = Math.min(stepCount, maxUnit.ordinal() - unit.ordinal() + 1);
		}

		if (isLinguisticMode()) {
			// In linguistic mode the step comes from g, passed through MathUtil.roundToMultiple
			// with the unit length. A result of 0 falls back to one unit so ticks still advance.
			stepMillis = g;
			stepMillis = MathUtil.roundToMultiple(stepMillis, unit.getMillisPerUnit());
			if (stepMillis == 0) {
				stepMillis = unit.getMillisPerUnit();
			}
		} else {
			double labelWidth = measureLabelWidth(unit, paint, axisOptions);
			double stepWidth = getUnitWidth(unit, scale);
			int[] steps = unit.getPossibleSteps();
			int step = steps[steps.length - 1];

			// Takes the first allowed step, excluding the last, whose pixel distance exceeds the
			// label width, and otherwise the last one. If the steps were {1, 2, 5, 10} with 15 px
			// per unit and 40 px labels, 1 gives 15 px and 2 gives 30 px, so step 5 (75 px) is
			// chosen.
			for (int i = 0, len = steps.length - 1; i < len; i++) {
				double distance = Math.abs(steps[i] * stepWidth);
				if (distance > labelWidth) {
					step = steps[i];
					break;
				}
			}
			stepMillis = step * unit.getMillisPerUnit();
		}

		long firstLabel = (long) minValue;
		// Linguistic, duration and year axes put the first tick one step after the first value,
		// with no calendar alignment.
		if (isLinguisticMode() || (axis.getDateKind() == DateKind.DURATION || unit == TimeUnit.YEAR)) {
			anchorMillis = (long) (firstLabel + stepMillis);
		} else {
			TimeUnit nextTimeUnit = unit.next();
			// Starts at the next boundary of the coarser unit, or of unit itself when the coarser
			// one is above maxUnit. It then steps back while the tick is still at or after the
			// first value. From 10:37 with a 15-minute step, the boundary 11:00 goes back to 10:45
			// and then 10:30, so the anchor is 10:45.
			long nextLabel = advanceToNextBoundary(firstLabel, nextTimeUnit.ordinal() > maxUnit.ordinal() ? unit : nextTimeUnit);
			long result = nextLabel;

			// step back to the first aligned tick at or after the first value
			while (nextLabel - firstLabel >= 0) {
				result = nextLabel;
				nextLabel -= stepMillis;
			}
			anchorMillis = result;
		}
		// Rounded up so the first tick is never drawn left of its true position. scale is pixels
		// per millisecond.
		offsetPixels = (int) Math.ceil((anchorMillis - firstLabel) * scale);
	}

	/**
	 * Formats a timestamp according to the date kind of the model, reusing a cached value object.
	 */
	private String formatValue(long timestamp, String dateFormat) {
		DateKind kind = this.model.getDateKind();

		// With no date kind the raw millisecond count is printed.
		if (kind != null) {

			switch (kind) {
				case DATE: {
					WDObjet val = cachedValue;
					if (val == null) {
						val = new WDDate();
						cachedValue = val;
					}
					WDDate d = (WDDate)val;
					calendar.setTimeInMillis(timestamp);
					d.setFromCalendar(calendar);
					return ValueFormatter.format(d, dateFormat);
				}
				case TIME: {
					WDObjet val = cachedValue;
					if (val == null) {
						val = new WDHeure();
						cachedValue = val;
					}
					WDHeure h = (WDHeure)val;
					calendar.setTimeInMillis(timestamp);
					h.setFromCalendar(calendar);
					return ValueFormatter.format(h, dateFormat, false);
				}
				default: {
					WDObjet val = cachedValue;
					if (val == null) {
						val = new WDDateHeure();
						cachedValue = val;
					}
					WDDateHeure dh = (WDDateHeure)val;
					calendar.setTimeInMillis(timestamp);
					dh.setFromCalendar(calendar);
					return ValueFormatter.format(dh, dateFormat);
				}
				case DURATION: {
					WDObjet val = cachedValue;
					if (val == null) {
						val = new WDDuree();
						cachedValue = val;
					}
					WDDuree dur = (WDDuree)val;
					// Durations take the raw millisecond value directly rather than going through
					// the calendar.
					dur.setValeur(timestamp);
					return ValueFormatter.format(dur, dateFormat);
				}
			}
		}
		return String.valueOf(timestamp);

	}

	/**
	 * Draws the rows of labels for the time levels above the base unit.
	 */
	public final void drawTicks(Canvas canvas, int startX, int startY, int count, int spacing, TextPaint paint, AxisOptions axisOptions, float zoomRatio) {
		int lineColor = axisOptions.getLineColor().toArgb();
		int labelColor = axisOptions.getLabelColor().toArgb();
		AxisValues xAxis = model.getChart().getAxisValues();
		long firstLabel;
		long offset = axisOptions.getTimeOffset();
		// With a positive time offset, the start is interpolated by zoomRatio between the values
		// at the scroll position and the one before it, minus the offset. Otherwise it is the
		// value at the first index.
		if (offset > 0) {
			long v1 = xAxis.getValue(model.getScrollPosition() - 1);
			long v2 = xAxis.getValue(model.getScrollPosition());
			firstLabel = (long) (ChartUtils.interpolate(v1, v2, zoomRatio) - offset);
		} else {
			firstLabel = xAxis.getValue(model.getFirstIndex());
		}
		// Skips the base row, which holds the tick labels; the coarser rows go below it.
		startY += labelHeight;
		int endX = startX + (count - 1) * spacing;

		// one row per coarser time level
		TimeUnit currentUnit = unit;
		// Each pass draws one row for the next coarser unit, grouping consecutive ticks that share
		// the same calendar field value into one spanning label.
		for (int l = 1; l < stepCount; l++) {
			currentUnit = currentUnit.next();
			String fmt = getLabelPattern(currentUnit, axisOptions);
			int calField = currentUnit.getCalendarField();
			long labelTimestamp = firstLabel;

			int lastX = startX;
			int span = 1;

			for (int i = 1; i <= count; i++) {
				calendar.setTimeInMillis(labelTimestamp);
				int t1 = calendar.get(calField);

				// The first step runs from the first value to the anchor. Every later step is one
				// full stepMillis.
				long stepInMilli = i == 1 ? anchorMillis - firstLabel : (long) stepMillis;

				// Calendar.add takes an int, so longer steps are added in Integer.MAX_VALUE
				// chunks. A 2,592,000,000 ms step adds 2,147,483,647 and then 444,516,353.
				while (stepInMilli > Integer.MAX_VALUE) {
					calendar.add(Calendar.MILLISECOND, Integer.MAX_VALUE);
					stepInMilli -= Integer.MAX_VALUE;
				}
				calendar.add(Calendar.MILLISECOND, (int) stepInMilli);

				int t2 = calendar.get(calField);
				// While the field is unchanged the label keeps widening. The last tick always
				// closes the label so the row ends with text.
				if (t1 == t2 && i != count) {
					span++;
					labelTimestamp += stepInMilli;
					continue;
				}

				boolean partialLabel = lastX == startX;
				int labelWidth = span * spacing;

				// The leftmost label starts between ticks, so it is shortened by the part of the
				// first interval before the anchor (spacing - offsetPixels).
				if (partialLabel) {
					labelWidth -= spacing - offsetPixels;
				}

				// Clipped to the last tick. A label with no width left ends the row.
				if (lastX + labelWidth > endX) {
					labelWidth = endX - lastX;
					if (labelWidth <= 0) {
						break;
					}
				}

				paint.setColor(lineColor);

				canvas.drawLine(lastX, startY, lastX + labelWidth, startY, paint);
				// The vertical separator marks a real period boundary, so it is omitted on the
				// leftmost, partial label.
				if (!partialLabel) {
					canvas.drawLine(lastX, startY, lastX, startY + labelHeight, paint);
				}

				labelBounds.set(lastX, startY, lastX + labelWidth, startY + labelHeight);
				paint.setColor(labelColor);

				String label = formatValue(labelTimestamp, fmt);
				TextDrawing.drawText(canvas, label, labelBounds, 0, 1, 1, paint, false);

				lastX += labelWidth;
				labelTimestamp += stepInMilli;
				span = 1;
			}

			startY += labelHeight;
		}
	}

	/**
	 * Measures the width of a label for the given time unit.
	 *
	 * @param paint
	 *            the text paint used for measurement
	 * @param axisOptions
	 *            the axis options that supply the label format
	 */
	public final double measureLabelWidth(TimeUnit u, TextPaint paint, AxisOptions axisOptions) {
		double maxSize;
		if (this.model.getOrientation() == AxisOrientation.VERTICAL) {
			maxSize = ChartUtils.getFontHeight(paint);
		} else {
			String maxText = null;
			// Duration and sub-day formats are measured on timestamp 0. Day and coarser formats
			// try every month and weekday of one year and keep the longest string by character
			// count, so the widest month or day name is measured.
			if (this.model.getDateKind() == DateKind.DURATION || u.ordinal() < TimeUnit.DAY_OF_MONTH.ordinal()) {
				maxText = formatValue(0, getLabelPattern(u, axisOptions));
			} else {
				calendar.clear();
				calendar.set(Calendar.YEAR, 2017);
				for (int month = 0; month < 12; month++) {
					calendar.set(Calendar.MONTH, month);
					for (int day = 1; day <= 7; day++) {
						calendar.set(Calendar.DAY_OF_WEEK, day);
						String result = formatValue(calendar.getTimeInMillis(), getLabelPattern(u, axisOptions));
						if (maxText == null || result.length() > maxText.length()) {
							maxText = result;
						}
					}
				}
			}

			maxSize = paint.measureText(maxText);
		}

		// labelMargin is added on both sides of the label.
		return maxSize + ChartMetrics.labelMargin * 2;
	}

	/**
	 * Formats the label of the tick at the given index.
	 */
	public final String formatTick(int index, long firstLabel, AxisOptions axisOptions) {
		// Index 0 is the first value itself, index 1 is the anchor, and index n is anchor + (n -
		// 1) steps. With anchor 10:45 and a 15-minute step, index 3 gives 11:15.
		switch (index) {
			case 0:
				break;
			case 1: {
				firstLabel = anchorMillis;
			}
				break;
			default: {
				firstLabel = (long) (anchorMillis + (index - 1) * stepMillis);
				break;
			}
		}
		return formatValue(firstLabel, getLabelPattern(unit, axisOptions));
	}

	private final String getLabelPattern(TimeUnit u, AxisOptions axisOptions) {
		// Linguistic mode ignores u and uses the project's linguistic option: (0, 0) for dates and
		// (1, 0) for times. Any other kind is reported through Debug.fail.
		if (isLinguisticMode()) {
			DateKind dk = this.model.getDateKind();
			if (dk == DateKind.DATE) {
				return WDAppelContexte.getContexte().getProject().getOptionLinguistique(0, 0).toString();
			}
			if (dk == DateKind.TIME) {
				return WDAppelContexte.getContexte().getProject().getOptionLinguistique(1, 0).toString();
			}
			Debug.fail(debugMessage);
			return "";
		}

		return axisOptions.getDateFormat(u);
	}

	public final void release() {
		model = null;
		calendar = null;
		cachedValue = null;
		unit = null;
		labelBounds = null;
	}

	public final double getStepMillis() {
		return stepMillis;
	}

	public final AxisModel getModel() {
		return model;
	}

	public final boolean isLinguisticMode() {
		return linguisticMode;
	}

	public final int getStepCount() {
		return stepCount;
	}

	public final void setLabelHeight(int labelHeight) {
		this.labelHeight = labelHeight;
	}

	/**
	 * Returns the pixel distance from the first value to the first aligned tick.
	 *
	 * @return offset in pixels to the first tick
	 */
	public final int getOffsetPixels() {
		return offsetPixels;
	}

	private final double getUnitWidth(TimeUnit u, double scale) {
		// Pixel width of one unit, since scale is pixels per millisecond.
		return u.getMillisPerUnit() * scale;
	}

	public final TimeUnit getUnit() {
		return unit;
	}

	// XOR with a five-character rotating key
	private static String decryptString(char[] data) {
		// Works in place on the given array and returns the interned result.
		for (int l = data.length, i = 0; l > i; i++) {
			switch (i % 5) {
				case 0: {
					data[i] = (char) (data[i] ^ 83);
				}
					continue;
				case 1: {
					data[i] = (char) (data[i] ^ 0xd);
				}
					continue;
				case 2: {
					data[i] = (char) (data[i] ^ 0x19);
				}
					continue;
				case 3: {
					data[i] = (char) (data[i] ^ '+');
				}
					continue;
				default:
					data[i] = (char) (data[i] ^ 't');
			}
		}
		return new String(data).intern();
	}

	private static char[] toKeyChars(String value) {
		char[] data = value.toCharArray();

		// A single-character input is XORed with 116 before decryptString runs. Longer inputs pass
		// through unchanged.
		if (data.length == 1) {
			data[0] = (char) (data[0] ^ 116);
		}
		return data;
	}
}
