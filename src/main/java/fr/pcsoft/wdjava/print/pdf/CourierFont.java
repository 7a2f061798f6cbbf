/*
 * Fills the regular Courier metrics on first request from StandardFont.getFont; every character
 * measures 600 through missingWidth, and name and encoding come from FontName.COURIER.
 */
package fr.pcsoft.wdjava.print.pdf;

class CourierFont extends StandardFont
{
	CourierFont()
	{
		super();
	}

	@Override
	protected void loadMetrics()
	{
		bboxLeft = -23;
		bboxBottom = -250;
		bboxRight = 715;
		bboxTop = 805;
		
		underlinePosition = -100;
		underlineThickness = 50;
		missingWidth = 600;
	}

	@Override
	public FontName getFontName()
	{
		return FontName.COURIER;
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
}
