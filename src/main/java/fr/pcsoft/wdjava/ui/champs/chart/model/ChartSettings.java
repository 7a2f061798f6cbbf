/*
 * Chart-wide display settings: the chart type, fixed at construction, plus title, legend, value
 * labels, animation and cursor mode, which start at their off or simple defaults. The other
 * getters return fixed choices. One shared font serves tooltips, value labels, legend and axes,
 * and the title has its own font. Text and borders are black, the legend background is white, and
 * the grid is light grey and continuous. Antialiasing and tooltips are on. Axis visibility and
 * labels are read from the AxisModel itself.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.ui.champs.chart.ChartType;
import fr.pcsoft.wdjava.ui.champs.chart.CursorMode;
import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.dessin.peintre.DashStyle;
import fr.pcsoft.wdjava.ui.font.DefaultFont;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.masque.DisplayMask;
import fr.pcsoft.wdjava.ui.utils.Bounds;
import fr.pcsoft.wdjava.ui.utils.UIDimensions;

/**
 * Paramétrage d'un graphe : type, titre, légende, grille, bulles d'aide, étiquettes des valeurs, polices et couleurs.
 * Positions du titre : 0 aucun, 256 en haut, 1024 dans sa zone (getTitleBounds), autre en bas. Positions de la
 * légende : 0 aucune, 1 à gauche, 2 à droite, 4 en haut, 8 en bas, 16 dans sa zone (getLegendBounds). Remplissage des
 * symboles de la légende : 0 uni, 1048576 dégradé vertical, 2097152 dégradé horizontal, autre sans remplissage.
 */
public class ChartSettings {

	/**
	 * Series may carry their own type; this one describes the chart as a whole.
	 */
	private final ChartType chartType;
	private String title = null;
	private int titlePosition = 0;
	private int legendPosition = 0;
	private int legendFillType = 0;
	private boolean valueLabelVisible = false;
	private boolean animationEnabled = false;
	private CursorMode cursorMode = CursorMode.SIMPLE;
	private final Font font = new DefaultFont("sans-serif", -8, 0);
	private final Font titleFont = new DefaultFont("sans-serif", -10, 1);
	/**
	 * One shared instance returned by every black getter; the other colours are built afresh on
	 * each call.
	 */
	private final Color black = ColorUtils.getColorValue(0xFF000000);

	public ChartSettings(ChartType chartType) {
		this.chartType = chartType;
	}

	public ChartType getChartType() {
		return chartType;
	}

	public String getTitle() {
		return title;
	}

	public int getTitlePosition() {
		return titlePosition;
	}

	/**
	 * Both values are set in one call, so changing the position means passing the title again.
	 */
	public void setTitle(String title, int position) {
		this.title = title;
		titlePosition = position;
	}

	public Bounds getTitleBounds() {
		return null;
	}

	public int getLegendPosition() {
		return legendPosition;
	}

	/**
	 * The legend position and the fill type of its symbols are likewise set together, using the
	 * codes listed above.
	 */
	public void setLegend(int position, int fillType) {
		legendPosition = position;
		legendFillType = fillType;
	}

	public int getLegendFillType() {
		return legendFillType;
	}

	public Bounds getLegendBounds() {
		return null;
	}

	public boolean isLegendHorizontal() {
		return false;
	}

	public boolean isLegendAutoSize() {
		return true;
	}

	public boolean isLegendRounded() {
		return false;
	}

	public Color getLegendBorderColor() {
		return black;
	}

	public Color getLegendBackgroundColor() {
		return ColorUtils.getColorValue(0xFFFFFFFF);
	}

	public Color getLegendTextColor() {
		return black;
	}

	public boolean isAntiAliasing() {
		return true;
	}

	public boolean isTooltipEnabled() {
		return true;
	}

	/** Masques des bulles d'aide du repère et des séries ; vides, ceux par défaut. */
	public String getAxisTooltipFormat() {
		return "";
	}

	public String getSeriesTooltipFormat() {
		return "";
	}

	public Font getTooltipFont() {
		// Tooltip, value-label, legend and axis text all return this same font instance.
		return font;
	}

	public CursorMode getCursorMode() {
		return cursorMode;
	}

	public boolean isValueLabelVisible() {
		return valueLabelVisible;
	}

	public void setValueLabelVisible(boolean valueLabelVisible) {
		this.valueLabelVisible = valueLabelVisible;
	}

	public boolean isValueLabelRotated() {
		return false;
	}

	public DisplayMask getValueMask() {
		return null;
	}

	public Font getValueLabelFont() {
		return font;
	}

	public Color getValueLabelColor() {
		return black;
	}

	public Font getTitleFont() {
		return titleFont;
	}

	public Color getTitleColor() {
		return black;
	}

	public Font getLegendFont() {
		return font;
	}

	/** Police des libellés et des titres des axes. */
	public Font getFont() {
		return font;
	}

	public boolean isShowVerticalGrid() {
		return true;
	}

	public boolean isShowHorizontalGrid() {
		return true;
	}

	public Color getGridColor() {
		return ColorUtils.getColorValue(0xFFC0C0C0);
	}

	public DashStyle getGridDashStyle() {
		return DashStyle.CONTINUOUS;
	}

	public DashStyle getGridDashStyleY() {
		return DashStyle.CONTINUOUS;
	}

	/**
	 * Reads the axis's own visible flag, which is true by default, rather than a setting stored
	 * here.
	 */
	public boolean isAxisVisible(AxisModel axis) {
		return axis.visible;
	}

	/**
	 * Null unless the axis label was set, since AxisModel starts with no label.
	 */
	public String getAxisLabel(AxisModel axis) {
		return axis.label;
	}

	/** Rayon par défaut des symboles des points. */
	public int getDefaultPointSize() {
		// Series with no size of their own fall back to this value through
		// WDChartSeries.getPointSize.
		return UIDimensions.symbolRadius;
	}

	/** Vrai si les barres peuvent déborder de la zone du graphe. */
	public boolean isOverlapping() {
		return false;
	}

	public boolean isAnimationEnabled() {
		return animationEnabled;
	}

	/**
	 * Nothing is reset here; ChartModel tracks on its own whether the animation has finished.
	 */
	public void setAnimationEnabled(boolean animationEnabled) {
		this.animationEnabled = animationEnabled;
	}
}
