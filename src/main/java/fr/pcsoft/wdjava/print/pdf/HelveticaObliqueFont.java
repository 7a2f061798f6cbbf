/*
 * Supplies Helvetica-Oblique metrics: its own bounding box, wider on the right than Helvetica's,
 * and its own underline values, with widths borrowed from Helvetica.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Métriques de la police Helvetica-Oblique, reprises de son fichier AFM des 14 polices standard
 * (Copyright (c) 1985, 1987, 1989, 1990, 1997 Adobe Systems Incorporated) : boîte englobante, soulignement,
 * largeurs des codes 32 à 255 (WinAnsi), celles de Helvetica.
 */
class HelveticaObliqueFont extends StandardFont
{
	HelveticaObliqueFont()
	{
		super();
	}

	@Override
	protected void loadMetrics()
	{
		bboxLeft = -170;
		bboxBottom = -225;
		bboxRight = 1116;
		bboxTop = 931;
		
		underlinePosition = -100;
		underlineThickness = 50;
		// Shares Helvetica's widths array object rather than copying it, so the two fonts always
		// report the same advances.
		widths = StandardFont.getFont(FontName.HELVETICA).widths;
	}

	@Override
	public FontName getFontName()
	{
		return FontName.HELVETICA_OBLIQUE;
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
