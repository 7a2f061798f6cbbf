/*
 * Implements every PrintDriver operation as a no-op: setters, drawing calls, open, close and reset
 * discard their arguments, and queries return 0, false or null. It holds no state, so calls may
 * come in any order and repeated calls give the same answers. None of its methods throws, even
 * where the interface declares PrintException, so code that relies on a driver reporting a failure
 * gets silence instead.
 */
package fr.pcsoft.wdjava.print.empty;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.print.PrintDriver;
import fr.pcsoft.wdjava.print.PrintException;
import fr.pcsoft.wdjava.print.pdf.PrintFont;
import fr.pcsoft.wdjava.print.PrintSettings;
import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.dessin.peintre.Frame;
import fr.pcsoft.wdjava.ui.dessin.peintre.Pen;
import fr.pcsoft.wdjava.ui.dessin.peintre.Shape;

import java.io.InputStream;

/**
 * Pilote d’impression sans implémentation
 */
public class NoOpPrintDriver implements PrintDriver {
    /**
     * The width is discarded; getWidth keeps returning 0 after this call.
     */
    @Override
    public void setPageWidth(double pdWidthMM) {

    }

    @Override
    public double getWidth() {
        return 0;
    }

    @Override
    public void setMargin(double pdMarginMM) {

    }

    /**
     * Returns 0 whatever was passed to setMargin, since the margin is never stored.
     */
    @Override
    public double getMarginTop() {
        return 0;
    }

    @Override
    public void setSettings(PrintSettings settings) {

    }

    /**
     * Accepts any copy count, including zero or negative values, without checking or throwing.
     */
    @Override
    public void setCopies(int piNbCopies) throws PrintException {

    }

    /**
     * A scale of 0 makes any length multiplied by it collapse to zero.
     */
    @Override
    public double getScale() {
        return 0;
    }

    /**
     * Opening does nothing, so isReady still reports false afterwards.
     */
    @Override
    public void open() throws PrintException {

    }

    @Override
    public void close() throws PrintException {

    }

    @Override
    public double getOffset() {
        return 0;
    }

    @Override
    public void setBounds(double pdX, double pdY, double pdW, double pdH) {

    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public double getHeight() {
        return 0;
    }

    /**
     * Always false, so callers that check readiness before printing skip the job.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public int getPageCount() {
        return 0;
    }

    @Override
    public double measureText(String psText, double pdFontSizeMM, PrintFont poFont) {
        return 0;
    }

    /**
     * Returns null for every id; setObject never stores anything for it to find.
     */
    @Override
    public WDObjet getObject(int piById) {
        return null;
    }

    @Override
    public boolean setObject(int piById, WDObjet poObject) {
        return false;
    }

    @Override
    public PrintFont getPage() {
        return null;
    }

    @Override
    public void setPage(PrintFont poPage) throws PrintException {

    }

    @Override
    public int getCount() {
        return 0;
    }

    /**
     * Returns null rather than a font object, so a caller that passes the result straight to
     * measureText or setPage passes null.
     */
    @Override
    public PrintFont createFont(String pzFontName, double pdFontSizeMM, boolean pbBold, boolean pbItalic, boolean pbUnderline, boolean pbStrikeOut, int piAlphabet) {
        return null;
    }

    @Override
    public void reset() {

    }

    /**
     * Returns 0 for any text, coordinates or flags; nothing is drawn.
     */
    @Override
    public int drawText(String psText, double x, double y, double pdWidth, double pdHeight, int piAlignment, int piFlag) throws PrintException {
        return 0;
    }

    @Override
    @Deprecated
    public void drawObject(Object poObject, double pdX, double pdY, double pdWidth, double pdHeight, int piFlag) throws PrintException {

    }

    @Override
    @Deprecated
    public void drawObjectScaled(Object poObject, double pdX, double pdY, double pdWidth, double pdHeight, double pdPercentRotationX, double pdPercentRotationY, double pdPercentHorizontalZoom, double pdPercentVerticalZoom, int piBackgroundColor) throws PrintException {

    }

    @Override
    public void drawShape(double pdX, double pdY, double pdWidth, double pdHeight, double pdRotation, Color poBackgroundColor, Pen poPen, Shape poShape) throws PrintException {

    }

    @Override
    public void drawImage(double pdX, double pdY, double pdWidth, double pdHeight, double pdRotation, Color poBackgroundColor, Color poBorderColor, Pen poImage) throws PrintException {

    }

    @Override
    public void drawImageScaled(double pdX, double pdY, double pdWidth, double pdHeight, double pdRotation, Color poBackgroundColor, Color poBorderColor, Pen poImage, int pzQuality, double pdDpiXOverride, double pdDpiYOverride) throws PrintException {

    }

    @Override
    public void drawFrame(Frame poFrame, double pdX, double pdY, double pdWidth, double pdHeight) throws PrintException {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * The name is never read, so any value, null included, yields false.
     */
    @Override
    public boolean hasFeature(String pzFeatureName) throws PrintException {
        return false;
    }

    @Override
    public void drawPicture(InputStream poInputStream, int piPictureId, int piPrintFlag, long plOffset, double pdX, double pdY, double pdWidth, double pdHeight) throws PrintException {

    }

    /**
     * Returns null whether or not a readable name is asked for.
     */
    @Override
    public String getName(boolean plReadable) {
        return null;
    }

    @Override
    public double getPropertyValue(String pzPropertyName) {
        return 0;
    }

    @Override
    public void setProperty(String pzPropertyName, int piDeviceValue) throws PrintException {

    }

    /**
     * Reports every property as absent; setProperty and getPropertyValue agree with this by
     * ignoring the value and returning 0.
     */
    @Override
    public boolean hasProperty(String pzPropertyName) throws PrintException {
        return false;
    }
}
