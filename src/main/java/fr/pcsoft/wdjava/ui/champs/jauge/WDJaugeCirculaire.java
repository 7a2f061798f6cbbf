/*
 * Stores a circular gauge's settings for the CircularGaugeView that creerVue makes with this
 * field: bounds, value, angles, proportions, option bits, colors and images. Colors here are ARGB
 * values. Each of the three images is kept both as a path and as a drawable.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.font.DefaultFont;
import fr.pcsoft.wdjava.ui.style.ElementStyle;
import fr.pcsoft.wdjava.ui.style.StyleAccessor;
import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

/**
 * Jauge circulaire : un cadran d'un angle de départ à un angle de fin (en degrés, dans le sens des
 * aiguilles d'une montre depuis la droite), gradué entre ses bornes, où une aiguille (ou des bandes de
 * couleur) montre sa valeur ; images de fond, de premier plan et du centre.
 */
public class WDJaugeCirculaire extends Champ {

	/** Epaisseur (en pixels) du cercle du cadran. */
	static final int BORDER_WIDTH = 2;

	Cadre frame = null;
	/** Police (4) et couleur (2) des libellés des graduations. */
	StyleAccessor styles = new ElementStyle(DefaultFont.getDefault(), new Color(0xFF000000), null);

	/**
	 * Bounds and value are doubles, so fractional values can be shown, unlike WDJauge's int range.
	 */
	double minValue = 0;
	double maxValue = 100;
	double value = 0;

	/**
	 * The defaults sweep 270 degrees, from -225 to 45, which leaves the gap at the bottom.
	 */
	double startAngle = -225;
	double endAngle = 45;
	/** Centre du cadran, en proportion de la largeur et de la hauteur du champ. */
	double centerXRatio = 0.5;
	double centerYRatio = 0.5;
	/** Rayon des graduations, de l'aiguille, du centre et épaisseur des bandes, en proportion du rayon du cadran. */
	double radiusRatio = 0.9;
	double needleLengthRatio = 0.8;
	double needleCenterRatio = 0.15;
	double centerRadiusRatio = 0.15;
	double bandWidthRatio = 0;

	/** Bits : 0x1 graduations, 0x2 sous-graduations, 0x4 graduations larges, 0x8 graduations longues, 0x20 traits fins, 0x40 marge fixe, 0x10000 libellés, 0x20000 libellés à l'extérieur, 0x40000 libellés tournés. */
	int options = 0x1 | 0x2 | 0x10000;
	/** Forme de l'aiguille : 0 rectangle, 1 triangle, 2 et 3 flèches, 4 losange. */
	int needleShape = 0;
	int needleWidth = 8;
	int needleColor = 0xFFFF0000;
	int tickColor = 0xFF000000;
	int subTickColor = 0xFF808080;
	int centerColor = 0xFF404040;
	int borderColor = 0xFF000000;

	/** Bandes de couleur à la place de l'aiguille, de la couleur des bandes ou du dégradé. */
	boolean bandMode = false;
	int bandColor = 0xFF00A000;
	IWDDegrade bandColors = null;

	String backgroundImage = "";
	String overlayImage = "";
	String centerImage = "";
	Drawable backgroundDrawable = null;
	Drawable overlayDrawable = null;
	Drawable centerDrawable = null;

	@Override
	protected View creerVue(Context context) {
		return new CircularGaugeView(this, context);
	}
}
