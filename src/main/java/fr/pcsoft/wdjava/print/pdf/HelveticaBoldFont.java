/*
 * Supplies the Helvetica-Bold metrics. loadMetrics fills the inherited bounding-box, underline and
 * width fields. The name and encoding getters all read FontName.HELVETICA_BOLD, so they cannot
 * disagree with the enum. HelveticaBoldObliqueFont reuses this widths array instead of holding its
 * own.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Métriques de la police Helvetica-Bold, reprises de son fichier AFM des 14 polices standard
 * (Copyright (c) 1985, 1987, 1989, 1990, 1997 Adobe Systems Incorporated) : boîte englobante, soulignement,
 * largeurs des codes 32 à 255 (WinAnsi).
 */
class HelveticaBoldFont extends StandardFont
{
	HelveticaBoldFont()
	{
		super();
	}

	@Override
	protected void loadMetrics()
	{
		// The bounding box is in glyph units, thousandths of the font size: at 10 pt the top value
		// 962 lies 9.62 pt above the baseline, and the left value −170 lies 1.7 pt left of the
		// origin.
		bboxLeft = -170;
		bboxBottom = -228;
		bboxRight = 1003;
		bboxTop = 962;
		
		// Same units as the box: at 12 pt the underline sits 1.2 pt below the baseline and is 0.6
		// pt thick.
		underlinePosition = -100;
		underlineThickness = 50;
		// The array holds 224 widths, one per code from 32 to 255, at index code − 32. Space is
		// index 0 with width 278; 'A' (65) is index 33 with width 722, which is 7.22 pt at 10 pt.
		widths = new int[] {
			278, 333, 474, 556, 556, 889, 722, 238, 333, 333, 389, 584, 278, 333, 278, 278,
			556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 333, 333, 584, 584, 584, 611,
			975, 722, 722, 722, 722, 667, 611, 778, 722, 278, 556, 722, 611, 833, 722, 778,
			667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611, 333, 278, 333, 584, 556,
			333, 556, 611, 556, 611, 556, 333, 611, 611, 278, 278, 556, 278, 889, 611, 611,
			611, 611, 389, 556, 333, 611, 556, 778, 556, 556, 500, 389, 280, 389, 584, 350,
			556, 350, 278, 556, 500, 1000, 556, 556, 333, 1000, 667, 333, 1000, 350, 611, 350,
			350, 278, 278, 500, 500, 350, 556, 1000, 333, 1000, 556, 333, 944, 350, 500, 667,
			278, 333, 556, 556, 556, 556, 280, 556, 333, 737, 370, 556, 584, 333, 737, 333,
			400, 584, 333, 333, 333, 611, 556, 278, 333, 333, 365, 556, 834, 834, 834, 611,
			722, 722, 722, 722, 722, 722, 1000, 722, 667, 667, 667, 667, 278, 278, 278, 278,
			722, 722, 778, 778, 778, 778, 778, 584, 778, 722, 722, 722, 722, 667, 667, 611,
			556, 556, 556, 556, 556, 556, 889, 556, 556, 556, 556, 556, 278, 278, 278, 278,
			611, 611, 611, 611, 611, 611, 611, 584, 611, 611, 611, 611, 611, 556, 611, 556
		};
	}

	@Override
	public FontName getFontName()
	{
		return FontName.HELVETICA_BOLD;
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
