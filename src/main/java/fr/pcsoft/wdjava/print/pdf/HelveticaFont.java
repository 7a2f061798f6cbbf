/*
 * Supplies the Helvetica metrics. loadMetrics sets the inherited bounding box, underline values
 * and widths, and the name and encoding (WinAnsi) are read from FontName.HELVETICA.
 * HelveticaObliqueFont reuses this widths array rather than holding its own.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Métriques de la police Helvetica, reprises de son fichier AFM des 14 polices standard
 * (Copyright (c) 1985, 1987, 1989, 1990, 1997 Adobe Systems Incorporated) : boîte englobante, soulignement,
 * largeurs des codes 32 à 255 (WinAnsi).
 */
class HelveticaFont extends StandardFont
{
	HelveticaFont()
	{
		super();
	}

	@Override
	protected void loadMetrics()
	{
		// The bounding box is in thousandths of the font size: at 12 pt the bottom value −225 lies
		// 2.7 pt below the baseline, and the top value 931 lies 11.172 pt above it.
		bboxLeft = -166;
		bboxBottom = -225;
		bboxRight = 1000;
		bboxTop = 931;
		
		// Underline values use the same units: at 12 pt the underline is 1.2 pt below the baseline
		// and 0.6 pt thick.
		underlinePosition = -100;
		underlineThickness = 50;
		// The array holds 224 widths for codes 32 to 255 at index code − 32. Space is index 0 with
		// width 278; 'A' (65) is index 33 with width 667, which is 6.67 pt at 10 pt.
		widths = new int[] {
			278, 278, 355, 556, 556, 889, 667, 191, 333, 333, 389, 584, 278, 333, 278, 278,
			556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 278, 278, 584, 584, 584, 556,
			1015, 667, 667, 722, 722, 667, 611, 778, 722, 278, 500, 667, 556, 833, 722, 778,
			667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611, 278, 278, 278, 469, 556,
			333, 556, 556, 500, 556, 556, 278, 556, 556, 222, 222, 500, 222, 833, 556, 556,
			556, 556, 333, 500, 278, 556, 500, 722, 500, 500, 500, 334, 260, 334, 584, 350,
			556, 350, 222, 556, 333, 1000, 556, 556, 333, 1000, 667, 333, 1000, 350, 611, 350,
			350, 222, 222, 333, 333, 350, 556, 1000, 333, 1000, 500, 333, 944, 350, 500, 667,
			278, 333, 556, 556, 556, 556, 260, 556, 333, 737, 370, 556, 584, 333, 737, 333,
			400, 584, 333, 333, 333, 556, 537, 278, 333, 333, 365, 556, 834, 834, 834, 611,
			667, 667, 667, 667, 667, 667, 1000, 722, 667, 667, 667, 667, 278, 278, 278, 278,
			722, 722, 778, 778, 778, 778, 778, 584, 778, 722, 722, 722, 722, 667, 667, 611,
			556, 556, 556, 556, 556, 556, 889, 500, 556, 556, 556, 556, 278, 278, 278, 278,
			556, 556, 556, 556, 556, 556, 556, 584, 611, 556, 556, 556, 556, 500, 556, 500
		};
	}

	@Override
	public FontName getFontName()
	{
		return FontName.HELVETICA;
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
