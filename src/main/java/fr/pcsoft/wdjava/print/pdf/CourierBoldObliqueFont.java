/*
 * Fills the bold oblique Courier metrics on first request from StandardFont.getFont; the 600
 * missingWidth serves every character, and name and encoding are read from
 * FontName.COURIER_BOLD_OBLIQUE.
 */
package fr.pcsoft.wdjava.print.pdf;

class CourierBoldObliqueFont extends StandardFont
{
	@Override
	protected void loadMetrics()
	{
		bboxLeft = -57;
		bboxBottom = -250;
		bboxRight = 869;
		bboxTop = 801;
		
		underlinePosition = -100;
		underlineThickness = 50;
		missingWidth = 600;
	}
	
	CourierBoldObliqueFont()
	{
		super();
	}
	
	@Override
	public FontEncoding getEncoding()
	{
		return getFontName().getEncoding();
	}
	
	@Override
	public String getName()
	{
		return getFontName().getName();
	}

	@Override
	public FontName getFontName()
	{
		return FontName.COURIER_BOLD_OBLIQUE;
	}
}
