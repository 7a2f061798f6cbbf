/*
 * Supplies Symbol metrics. The encoding is FONT_SPECIFIC, read from FontName.SYMBOL like the name,
 * so codes follow the font's own table rather than WinAnsi. The widths are held in this class, not
 * borrowed.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Métriques de la police Symbol, reprises de son fichier AFM des 14 polices standard
 * (Copyright (c) 1985, 1987, 1989, 1990, 1997 Adobe Systems Incorporated) : boîte englobante, soulignement,
 * largeurs des codes 32 à 255 (codage propre de la police).
 */
class SymbolFont extends StandardFont
{
	SymbolFont()
	{
		super();
	}

	@Override
	protected void loadMetrics()
	{
		// The bounding box is in thousandths of the font size: at 10 pt the top value 1010 lies
		// 10.1 pt above the baseline, higher than the font size itself.
		bboxLeft = -180;
		bboxBottom = -293;
		bboxRight = 1090;
		bboxTop = 1010;
		
		// At 12 pt these values put the underline 1.2 pt below the baseline, 0.6 pt thick.
		underlinePosition = -100;
		underlineThickness = 50;
		// The array holds 224 widths for codes 32 to 255 at index code − 32, so space is index 0
		// with width 250. Codes 127 to 159, 240 and 255 are listed with a width of 0.
		widths = new int[] {
			250, 333, 713, 500, 549, 833, 778, 439, 333, 333, 500, 549, 250, 549, 250, 278,
			500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 278, 278, 549, 549, 549, 444,
			549, 722, 667, 722, 612, 611, 763, 603, 722, 333, 631, 722, 686, 889, 722, 722,
			768, 741, 556, 592, 611, 690, 439, 768, 645, 795, 611, 333, 863, 333, 658, 500,
			500, 631, 549, 549, 494, 439, 521, 411, 603, 329, 603, 549, 549, 576, 521, 549,
			549, 521, 549, 603, 439, 576, 713, 686, 493, 686, 494, 480, 200, 480, 549, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			750, 620, 247, 549, 167, 713, 500, 753, 753, 753, 753, 1042, 987, 603, 987, 603,
			400, 549, 411, 549, 549, 713, 494, 460, 549, 549, 549, 549, 1000, 603, 1000, 658,
			823, 686, 795, 987, 768, 768, 823, 768, 768, 713, 713, 713, 713, 713, 713, 713,
			768, 713, 790, 790, 890, 823, 549, 250, 713, 603, 603, 1042, 987, 603, 987, 603,
			494, 329, 790, 790, 786, 713, 384, 384, 384, 384, 384, 384, 494, 494, 494, 494,
			0, 329, 274, 686, 686, 686, 384, 384, 384, 384, 384, 384, 494, 494, 494, 0
		};
	}

	@Override
	public FontName getFontName()
	{
		return FontName.SYMBOL;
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
