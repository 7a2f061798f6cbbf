/*
 * Lists the fourteen standard PDF fonts, each pairing its PostScript base-font name with the
 * encoding to declare for it. The Courier, Helvetica and Times families use WinAnsi; Symbol and
 * ZapfDingbats use the font's own encoding. The font classes take getName and getEncoding from
 * here, and getFontByName maps a name back to its constant.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Les 14 polices standard du format PDF, sous leur nom PostScript (BaseFont).
 */
public enum FontName
{
	COURIER("Courier", FontEncoding.WIN_ANSI),
	COURIER_BOLD("Courier-Bold", FontEncoding.WIN_ANSI),
	COURIER_OBLIQUE("Courier-Oblique", FontEncoding.WIN_ANSI),
	COURIER_BOLD_OBLIQUE("Courier-BoldOblique", FontEncoding.WIN_ANSI),
	HELVETICA("Helvetica", FontEncoding.WIN_ANSI),
	HELVETICA_BOLD("Helvetica-Bold", FontEncoding.WIN_ANSI),
	HELVETICA_OBLIQUE("Helvetica-Oblique", FontEncoding.WIN_ANSI),
	HELVETICA_BOLD_OBLIQUE("Helvetica-BoldOblique", FontEncoding.WIN_ANSI),
	TIMES("Times-Roman", FontEncoding.WIN_ANSI),
	TIMES_BOLD("Times-Bold", FontEncoding.WIN_ANSI),
	TIMES_ITALIC("Times-Italic", FontEncoding.WIN_ANSI),
	TIMES_BOLD_ITALIC("Times-BoldItalic", FontEncoding.WIN_ANSI),
	SYMBOL("Symbol", FontEncoding.FONT_SPECIFIC),
	ZAPFDINGBATS("ZapfDingbats", FontEncoding.FONT_SPECIFIC);

	private final String name;
	private final FontEncoding encoding;

	FontName(String name, FontEncoding encoding)
	{
		this.name = name;
		this.encoding = encoding;
	}

	/**
	 * La police standard de ce nom (sans différence de casse), null si aucune ne le porte.
	 */
	public static FontName getFontByName(String name)
	{
		// Linear scan in declaration order: "helvetica-bold" finds HELVETICA_BOLD, while an
		// unknown or null name matches nothing and the method returns null.
		for(FontName font : values())
			if(font.name.equalsIgnoreCase(name))
				return font;
		return null;
	}

	public String getName()
	{
		return name;
	}

	public FontEncoding getEncoding()
	{
		return encoding;
	}
}
