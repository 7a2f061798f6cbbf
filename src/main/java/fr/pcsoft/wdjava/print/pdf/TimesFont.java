/*
 * Supplies Times-Roman metrics, filling the inherited bounding-box, underline and width fields.
 * The getters derive the name "Times-Roman" and the WinAnsi encoding from FontName.TIMES rather
 * than storing their own copies.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Métriques de la police Times-Roman, reprises de son fichier AFM des 14 polices standard
 * (Copyright (c) 1985, 1987, 1989, 1990, 1993, 1997 Adobe Systems Incorporated) : boîte englobante, soulignement,
 * largeurs des codes 32 à 255 (WinAnsi).
 */
class TimesFont extends StandardFont
{
	TimesFont()
	{
		super();
	}

	@Override
	protected void loadMetrics()
	{
		// The bounding box is in thousandths of the font size: at 10 pt the top value 898 lies
		// 8.98 pt above the baseline, and the bottom value −218 lies 2.18 pt below it.
		bboxLeft = -168;
		bboxBottom = -218;
		bboxRight = 1000;
		bboxTop = 898;
		
		// The underline values use the same units: at 12 pt the underline is 1.2 pt below the
		// baseline and 0.6 pt thick.
		underlinePosition = -100;
		underlineThickness = 50;
		// The array holds 224 widths for codes 32 to 255 at index code − 32. Space is index 0 with
		// width 250, and 'A' (65) is index 33 with width 722, so at 10 pt it advances 7.22 pt.
		widths = new int[] {
			250, 333, 408, 500, 500, 833, 778, 180, 333, 333, 500, 564, 250, 333, 250, 278,
			500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 278, 278, 564, 564, 564, 444,
			921, 722, 667, 667, 722, 611, 556, 722, 722, 333, 389, 722, 611, 889, 722, 722,
			556, 722, 667, 556, 611, 722, 722, 944, 722, 722, 611, 333, 278, 333, 469, 500,
			333, 444, 500, 444, 500, 444, 333, 500, 500, 278, 278, 500, 278, 778, 500, 500,
			500, 500, 333, 389, 278, 500, 500, 722, 500, 500, 444, 480, 200, 480, 541, 350,
			500, 350, 333, 500, 444, 1000, 500, 500, 333, 1000, 556, 333, 889, 350, 611, 350,
			350, 333, 333, 444, 444, 350, 500, 1000, 333, 980, 389, 333, 722, 350, 444, 722,
			250, 333, 500, 500, 500, 500, 200, 500, 333, 760, 276, 500, 564, 333, 760, 333,
			400, 564, 300, 300, 333, 500, 453, 250, 333, 300, 310, 500, 750, 750, 750, 444,
			722, 722, 722, 722, 722, 722, 889, 667, 611, 611, 611, 611, 333, 333, 333, 333,
			722, 722, 722, 722, 722, 722, 722, 564, 722, 722, 722, 722, 722, 722, 556, 500,
			444, 444, 444, 444, 444, 444, 667, 444, 444, 444, 444, 444, 278, 278, 278, 278,
			500, 500, 500, 500, 500, 500, 500, 564, 500, 500, 500, 500, 500, 500, 500, 500
		};
	}

	@Override
	public FontName getFontName()
	{
		return FontName.TIMES;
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
