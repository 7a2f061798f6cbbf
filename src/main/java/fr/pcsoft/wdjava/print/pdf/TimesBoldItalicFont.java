/*
 * Supplies Times-BoldItalic metrics: the bounding box, underline values and its own full widths
 * table. Name and encoding (WinAnsi) are derived from FontName.TIMES_BOLD_ITALIC, so the getters
 * cannot drift from the enum.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Métriques de la police Times-BoldItalic, reprises de son fichier AFM des 14 polices standard
 * (Copyright (c) 1985, 1987, 1989, 1990, 1993, 1997 Adobe Systems Incorporated) : boîte englobante, soulignement,
 * largeurs des codes 32 à 255 (WinAnsi).
 */
class TimesBoldItalicFont extends StandardFont
{
	TimesBoldItalicFont()
	{
		super();
	}

	@Override
	protected void loadMetrics()
	{
		// The bounding box is in thousandths of the font size: at 10 pt the left value −200
		// reaches 2 pt left of the origin, and the top value 921 lies 9.21 pt above the baseline.
		bboxLeft = -200;
		bboxBottom = -218;
		bboxRight = 996;
		bboxTop = 921;
		
		// At 12 pt these values put the underline 1.2 pt below the baseline, 0.6 pt thick.
		underlinePosition = -100;
		underlineThickness = 50;
		// The array holds 224 widths for codes 32 to 255 at index code − 32. Space is index 0 with
		// width 250, and 'A' (65) is index 33 with width 667, which is 6.67 pt at 10 pt.
		widths = new int[] {
			250, 389, 555, 500, 500, 833, 778, 278, 333, 333, 500, 570, 250, 333, 250, 278,
			500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 333, 333, 570, 570, 570, 500,
			832, 667, 667, 667, 722, 667, 667, 722, 778, 389, 500, 667, 611, 889, 722, 722,
			611, 722, 667, 556, 611, 722, 667, 889, 667, 611, 611, 333, 278, 333, 570, 500,
			333, 500, 500, 444, 500, 444, 333, 500, 556, 278, 278, 500, 278, 778, 556, 500,
			500, 500, 389, 389, 278, 556, 444, 667, 500, 444, 389, 348, 220, 348, 570, 350,
			500, 350, 333, 500, 500, 1000, 500, 500, 333, 1000, 556, 333, 944, 350, 611, 350,
			350, 333, 333, 500, 500, 350, 500, 1000, 333, 1000, 389, 333, 722, 350, 389, 611,
			250, 389, 500, 500, 500, 500, 220, 500, 333, 747, 266, 500, 606, 333, 747, 333,
			400, 570, 300, 300, 333, 576, 500, 250, 333, 300, 300, 500, 750, 750, 750, 500,
			667, 667, 667, 667, 667, 667, 944, 667, 667, 667, 667, 667, 389, 389, 389, 389,
			722, 722, 722, 722, 722, 722, 722, 570, 722, 722, 722, 722, 722, 611, 611, 500,
			500, 500, 500, 500, 500, 500, 722, 444, 444, 444, 444, 444, 278, 278, 278, 278,
			500, 556, 500, 500, 500, 500, 500, 570, 500, 556, 556, 556, 556, 444, 500, 444
		};
	}

	@Override
	public FontName getFontName()
	{
		return FontName.TIMES_BOLD_ITALIC;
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
