/*
 * Supplies Times-Bold metrics. loadMetrics fills the inherited bounding box, underline values and
 * widths, and name and encoding (WinAnsi) are derived from FontName.TIMES_BOLD so the enum stays
 * the single source.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Métriques de la police Times-Bold, reprises de son fichier AFM des 14 polices standard
 * (Copyright (c) 1985, 1987, 1989, 1990, 1993, 1997 Adobe Systems Incorporated) : boîte englobante, soulignement,
 * largeurs des codes 32 à 255 (WinAnsi).
 */
class TimesBoldFont extends StandardFont
{
	TimesBoldFont()
	{
		super();
	}

	@Override
	protected void loadMetrics()
	{
		// The bounding box is in thousandths of the font size: at 20 pt the top value 935 lies
		// 18.7 pt above the baseline, and the bottom value −218 lies 4.36 pt below it.
		bboxLeft = -168;
		bboxBottom = -218;
		bboxRight = 1000;
		bboxTop = 935;
		
		// At 10 pt these values give an underline 1 pt below the baseline, 0.5 pt thick.
		underlinePosition = -100;
		underlineThickness = 50;
		// The array holds 224 widths for codes 32 to 255 at index code − 32. Space is index 0 with
		// width 250; 'A' (65) is index 33 with width 722; digit '0' (48) is index 16 with width
		// 500.
		widths = new int[] {
			250, 333, 555, 500, 500, 1000, 833, 278, 333, 333, 500, 570, 250, 333, 250, 278,
			500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 333, 333, 570, 570, 570, 500,
			930, 722, 667, 722, 722, 667, 611, 778, 778, 389, 500, 778, 667, 944, 722, 778,
			611, 778, 722, 556, 667, 722, 722, 1000, 722, 722, 667, 333, 278, 333, 581, 500,
			333, 500, 556, 444, 556, 444, 333, 500, 556, 278, 333, 556, 278, 833, 556, 500,
			556, 556, 444, 389, 333, 556, 500, 722, 500, 500, 444, 394, 220, 394, 520, 350,
			500, 350, 333, 500, 500, 1000, 500, 500, 333, 1000, 556, 333, 1000, 350, 667, 350,
			350, 333, 333, 500, 500, 350, 500, 1000, 333, 1000, 389, 333, 722, 350, 444, 722,
			250, 333, 500, 500, 500, 500, 220, 500, 333, 747, 300, 500, 570, 333, 747, 333,
			400, 570, 300, 300, 333, 556, 540, 250, 333, 300, 330, 500, 750, 750, 750, 500,
			722, 722, 722, 722, 722, 722, 1000, 722, 667, 667, 667, 667, 389, 389, 389, 389,
			722, 722, 778, 778, 778, 778, 778, 570, 778, 722, 722, 722, 722, 722, 611, 556,
			500, 500, 500, 500, 500, 500, 722, 444, 444, 444, 444, 444, 278, 278, 278, 278,
			500, 556, 500, 500, 500, 500, 500, 570, 500, 556, 556, 556, 556, 500, 556, 500
		};
	}

	@Override
	public FontName getFontName()
	{
		return FontName.TIMES_BOLD;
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
