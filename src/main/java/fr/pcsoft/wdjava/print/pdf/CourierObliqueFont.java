/*
 * Supplies the fixed metrics and identity of the Courier Oblique standard font, with its name and
 * encoding both taken from FontName.COURIER_OBLIQUE.
 */
package fr.pcsoft.wdjava.print.pdf;

class CourierObliqueFont extends StandardFont {

	@Override
	protected void loadMetrics() {
        // These are in thousandths of the font size, as PrintFont scales them: at size 10, a
        // bboxTop of 805 gives an ascent of 8.05.
        bboxLeft = -27.0F;
        bboxBottom = -250.0F;
        bboxRight = 849.0F;
        bboxTop = 805.0F;
        underlinePosition = -100.0F;
        underlineThickness = 50.0F;
        missingWidth = 600;
	}

    private CourierObliqueFont() 
    {
    }

    // Accès au constructeur privé pour le paquet : new CourierObliqueFont() (StandardFont) y mène.
    CourierObliqueFont(Void... pAcces)
    {
        this();
    }

    @Override
    public String getName() {
        return getFontName().getName();
    }

    @Override
    public FontName getFontName() {
        return FontName.COURIER_OBLIQUE;
    }

    @Override
    public FontEncoding getEncoding() {
        return getFontName().getEncoding();
    }

}
