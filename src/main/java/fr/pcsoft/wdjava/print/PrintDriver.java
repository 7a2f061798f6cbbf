/*
 * Contract for a print back end. It covers page geometry and margins, copies and settings, opening
 * and closing the job, fonts, text measurement, and drawing of text, shapes, images and frames. It
 * also covers named features and properties. Most job and drawing calls declare PrintException,
 * while geometry getters and measureText do not.
 */
package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.print.pdf.PrintFont;
import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.dessin.peintre.Frame;
import fr.pcsoft.wdjava.ui.dessin.peintre.Pen;
import fr.pcsoft.wdjava.ui.dessin.peintre.Shape;

import java.io.InputStream;

/**
 * Pilote d'impression : page, marges, polices et dessin du document imprimé (dimensions en millimètres).
 */
public interface PrintDriver {

	void setPageWidth(double pdWidthMM);

	double getWidth();

	void setMargin(double pdMarginMM);

	double getMarginTop();

	void setSettings(PrintSettings settings);

	/**
	 * Setting copies may fail with PrintException, unlike setPageWidth and setMargin.
	 */
	void setCopies(int piNbCopies) throws PrintException;

	double getScale();

	void open() throws PrintException;

	void close() throws PrintException;

	double getOffset();

	void setBounds(double pdX, double pdY, double pdW, double pdH);

	String getTitle();

	double getHeight();

	boolean isReady();

	int getPageCount();

	double measureText(String psText, double pdFontSizeMM, PrintFont poFont);

	WDObjet getObject(int piById);

	boolean setObject(int piById, WDObjet poObject);

	PrintFont getPage();

	void setPage(PrintFont poPage) throws PrintException;

	int getCount();

	PrintFont createFont(String pzFontName, double pdFontSizeMM, boolean pbBold, boolean pbItalic, boolean pbUnderline, boolean pbStrikeOut, int piAlphabet);

	void reset();

	/**
	 * Text drawing returns an int, whereas the shape, image and frame calls return nothing.
	 */
	int drawText(String psText, double x, double y, double pdWidth, double pdHeight, int piAlignment, int piFlag) throws PrintException;

	/**
	 * Both deprecated calls take the drawable as a plain Object; drawShape, drawImage and
	 * drawFrame take typed arguments instead.
	 */
	@Deprecated
	void drawObject(Object poObject, double pdX, double pdY, double pdWidth, double pdHeight, int piFlag) throws PrintException;

	@Deprecated
	void drawObjectScaled(Object poObject, double pdX, double pdY, double pdWidth, double pdHeight, double pdPercentRotationX, double pdPercentRotationY, double pdPercentHorizontalZoom, double pdPercentVerticalZoom, int piBackgroundColor) throws PrintException;

	void drawShape(double pdX, double pdY, double pdWidth, double pdHeight, double pdRotation, Color poBackgroundColor, Pen poPen, Shape poShape) throws PrintException;

	/**
	 * The image itself is passed as a Pen; drawImageScaled adds a quality and two DPI overrides.
	 */
	void drawImage(double pdX, double pdY, double pdWidth, double pdHeight, double pdRotation, Color poBackgroundColor, Color poBorderColor, Pen poImage) throws PrintException;

	void drawImageScaled(double pdX, double pdY, double pdWidth, double pdHeight, double pdRotation, Color poBackgroundColor, Color poBorderColor, Pen poImage, int pzQuality, double pdDpiXOverride, double pdDpiYOverride) throws PrintException;

	void drawFrame(Frame poFrame, double pdX, double pdY, double pdWidth, double pdHeight) throws PrintException;

	boolean isEnabled();

	boolean hasFeature(String pzFeatureName) throws PrintException;

	/**
	 * Takes the picture as an InputStream, together with an id, a print flag and a long offset.
	 */
	void drawPicture(InputStream poInputStream, int piPictureId, int piPrintFlag, long plOffset, double pdX, double pdY, double pdWidth, double pdHeight) throws PrintException;

	String getName(boolean plReadable);

	/**
	 * Properties are addressed by name: getPropertyValue returns a double without declaring an
	 * exception, while setProperty and hasProperty may throw PrintException.
	 */
	double getPropertyValue(String pzPropertyName);

	void setProperty(String pzPropertyName, int piDeviceValue) throws PrintException;

	boolean hasProperty(String pzPropertyName) throws PrintException;
}
