/*
 * Keeps one shared instance of each of the fourteen standard fonts in a static map and hands them
 * out, loading each font's metrics the first time it is requested. getFont(name, bold, italic,
 * default) resolves the name, falls back to the default, and switches Helvetica, Courier and Times
 * to the variant matching the flags. Every standard font covers codes 32 to 255.
 */
package fr.pcsoft.wdjava.print.pdf;

import java.util.HashMap;
import java.util.Map;


public abstract class StandardFont extends FontMetrics
{
	protected static final int FIRST_CHAR = 32;
	protected static final int LAST_CHAR = 255;
	private static Map<FontName, StandardFont> FONTS = new HashMap<FontName, StandardFont>(14);
	
	static
	{
		FONTS.put(FontName.COURIER,new CourierFont());
		FONTS.put(FontName.COURIER_BOLD,new CourierBoldFont());
		FONTS.put(FontName.COURIER_OBLIQUE,new CourierObliqueFont());
		FONTS.put(FontName.COURIER_BOLD_OBLIQUE,new CourierBoldObliqueFont());
		
		FONTS.put(FontName.HELVETICA,new HelveticaFont());
		FONTS.put(FontName.HELVETICA_BOLD,new HelveticaBoldFont());
		FONTS.put(FontName.HELVETICA_OBLIQUE,new HelveticaObliqueFont());
		FONTS.put(FontName.HELVETICA_BOLD_OBLIQUE,new HelveticaBoldObliqueFont());
		
		FONTS.put(FontName.TIMES,new TimesFont());
		FONTS.put(FontName.TIMES_BOLD,new TimesBoldFont());
		FONTS.put(FontName.TIMES_ITALIC,new TimesItalicFont());
		FONTS.put(FontName.TIMES_BOLD_ITALIC,new TimesBoldItalicFont());
		
		FONTS.put(FontName.SYMBOL,new SymbolFont());
		FONTS.put(FontName.ZAPFDINGBATS,new ZapfDingbatsFont());
	}
	
	public StandardFont()
	{
		super();
	}
	
	public static final StandardFont getFont(String name, boolean bBold, boolean bItalic, FontName defaultFont)
	{
		// An unknown name uses defaultFont; if both are null, getFont(null) finds no map entry and
		// returns null.
		FontName rep = FontName.getFontByName(name);
		rep = rep == null ? defaultFont : rep;
		// Names outside the three families are used as resolved.
		if(rep != null)
			switch(rep)
			{
				case HELVETICA:
				case HELVETICA_OBLIQUE:
				case HELVETICA_BOLD:
				case HELVETICA_BOLD_OBLIQUE:
					// The flags decide the variant regardless of which family member the name
					// gave: HELVETICA_BOLD with bBold false and bItalic true becomes
					// HELVETICA_OBLIQUE.
					if(bBold && bItalic)
						rep = FontName.HELVETICA_BOLD_OBLIQUE;
					else if(bBold)
						rep = FontName.HELVETICA_BOLD;
					else if(bItalic)
						rep = FontName.HELVETICA_OBLIQUE;
					else
						rep = FontName.HELVETICA;
					break;

				case COURIER:
				case COURIER_OBLIQUE:
				case COURIER_BOLD:
				case COURIER_BOLD_OBLIQUE:
					if(bBold && bItalic)
						rep = FontName.COURIER_BOLD_OBLIQUE;
					else if(bBold)
						rep = FontName.COURIER_BOLD;
					else if(bItalic)
						rep = FontName.COURIER_OBLIQUE;
					else
						rep = FontName.COURIER;
					break;


				case TIMES:
				case TIMES_ITALIC:
				case TIMES_BOLD:
				case TIMES_BOLD_ITALIC:
					if(bBold && bItalic)
						rep = FontName.TIMES_BOLD_ITALIC;
					else if(bBold)
						rep = FontName.TIMES_BOLD;
					else if(bItalic)
						rep = FontName.TIMES_ITALIC;
					else
						rep = FontName.TIMES;
					break;
			}
		return getFont(rep);

	}

	public static final StandardFont getFont(FontName name)
	{
		StandardFont font = FONTS.get(name);
		// The instance is shared, so its metrics are loaded once and kept until clear resets them.
		if(font!=null && !font.isLoaded())
			font.loadMetrics();
		return font;
	}

	@Override
	public final int getLastChar()
	{
		return LAST_CHAR;
	}

	@Override
	public final int getFirstChar()
	{
		return FIRST_CHAR;
	}
	
	public abstract FontName getFontName();
}
