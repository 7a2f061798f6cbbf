/*
 * Supplies Helvetica-BoldOblique metrics: it has its own bounding box and underline values but
 * borrows its widths from Helvetica-Bold. Its name and encoding come from FontName.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Métriques de la police Helvetica-BoldOblique, reprises de son fichier AFM des 14 polices standard
 * (Copyright (c) 1985, 1987, 1989, 1990, 1997 Adobe Systems Incorporated) : boîte englobante, soulignement,
 * largeurs des codes 32 à 255 (WinAnsi), celles de Helvetica-Bold.
 */
class HelveticaBoldObliqueFont extends StandardFont
{
	HelveticaBoldObliqueFont()
	{
		super();
	}

	@Override
	protected void loadMetrics()
	{
		bboxLeft = -174;
		bboxBottom = -228;
		bboxRight = 1114;
		bboxTop = 962;
		
		underlinePosition = -100;
		underlineThickness = 50;
		// Assigns Helvetica-Bold's array object itself, not a copy, so both fonts read one table
		// and a change to it affects both.
		widths = StandardFont.getFont(FontName.HELVETICA_BOLD).widths;
	}

	@Override
	public FontName getFontName()
	{
		return FontName.HELVETICA_BOLD_OBLIQUE;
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
