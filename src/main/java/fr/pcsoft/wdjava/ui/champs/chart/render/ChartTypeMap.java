/*
 * Maps the ChartType ordinals of LINE, AREA, BAR and STACKED_BAR to case numbers 1 to 4; any other
 * constant keeps 0, and a NoSuchFieldError on one entry skips only that entry.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import fr.pcsoft.wdjava.ui.champs.chart.ChartType;

class ChartTypeMap {
	static final int[] chartTypeOrdinals = new int[ChartType.values().length];

	static {
		try {
			chartTypeOrdinals[ChartType.LINE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			chartTypeOrdinals[ChartType.AREA.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			chartTypeOrdinals[ChartType.BAR.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			chartTypeOrdinals[ChartType.STACKED_BAR.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
