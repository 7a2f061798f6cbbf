/*
 * Supplies ZapfDingbats metrics. Like Symbol it uses FONT_SPECIFIC, read from
 * FontName.ZAPFDINGBATS together with the name, so its codes follow the font's own table rather
 * than WinAnsi.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Métriques de la police ZapfDingbats, reprises de son fichier AFM des 14 polices standard
 * (Copyright (c) 1985, 1987, 1988, 1989, 1997 Adobe Systems Incorporated) : boîte englobante, soulignement,
 * largeurs des codes 32 à 255 (codage propre de la police).
 */
class ZapfDingbatsFont extends StandardFont
{
	ZapfDingbatsFont()
	{
		super();
	}

	@Override
	protected void loadMetrics()
	{
		// The bounding box is in thousandths of the font size: at 10 pt the bottom value −143 lies
		// 1.43 pt below the baseline, and the left value −1 lies almost on the origin.
		bboxLeft = -1;
		bboxBottom = -143;
		bboxRight = 981;
		bboxTop = 820;
		
		// At 12 pt these values give an underline 1.2 pt below the baseline, 0.6 pt thick.
		underlinePosition = -100;
		underlineThickness = 50;
		// The array holds 224 widths for codes 32 to 255 at index code − 32. Space is index 0 with
		// width 278 and code 33 is index 1 with width 974. Codes 127, 142 to 160, 240 and 255 are
		// listed with a width of 0.
		widths = new int[] {
			278, 974, 961, 974, 980, 719, 789, 790, 791, 690, 960, 939, 549, 855, 911, 933,
			911, 945, 974, 755, 846, 762, 761, 571, 677, 763, 760, 759, 754, 494, 552, 537,
			577, 692, 786, 788, 788, 790, 793, 794, 816, 823, 789, 841, 823, 833, 816, 831,
			923, 744, 723, 749, 790, 792, 695, 776, 768, 792, 759, 707, 708, 682, 701, 826,
			815, 789, 789, 707, 687, 696, 689, 786, 787, 713, 791, 785, 791, 873, 761, 762,
			762, 759, 759, 892, 892, 788, 784, 438, 138, 277, 415, 392, 392, 668, 668, 0,
			390, 390, 317, 317, 276, 276, 509, 509, 410, 410, 234, 234, 334, 334, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 732, 544, 544, 910, 667, 760, 760, 776, 595, 694, 626, 788, 788, 788, 788,
			788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788,
			788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788, 788,
			788, 788, 788, 788, 894, 838, 1016, 458, 748, 924, 748, 918, 927, 928, 928, 834,
			873, 828, 924, 924, 917, 930, 931, 463, 883, 836, 836, 867, 867, 696, 696, 874,
			0, 874, 760, 946, 771, 865, 771, 888, 967, 888, 831, 873, 927, 970, 918, 0
		};
	}

	@Override
	public FontName getFontName()
	{
		return FontName.ZAPFDINGBATS;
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
