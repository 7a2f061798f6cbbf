/*
 * Fills the bold Courier metrics when StandardFont.getFont first requests them; the positive
 * missingWidth lets getCharWidth return 600 without a widths table, and name and encoding come
 * from FontName.COURIER_BOLD.
 */
package fr.pcsoft.wdjava.print.pdf;

class CourierBoldFont extends StandardFont
{
	@Override
	protected void loadMetrics()
	{
		bboxLeft = -113;
		bboxBottom = -250;
		bboxRight = 749;
		bboxTop = 801;
		underlinePosition = -100;
		underlineThickness = 50;
		missingWidth = 600;
	}

	@Override
	public FontEncoding getEncoding()
	{
		return getFontName().getEncoding();
	}
	
	CourierBoldFont()
	{
		super();
	}
	
	@Override
	public String getName()
	{
		return getFontName().getName();
	}

	@Override
	public FontName getFontName()
	{
		return FontName.COURIER_BOLD;
	}
}
