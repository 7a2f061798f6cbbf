/*
 * Holds the /Encoding name declared for a standard font; getValue returns the exact PDF name to
 * write, such as WinAnsiEncoding.
 */
package fr.pcsoft.wdjava.print.pdf;

/**
 * Codage des caractères d'une police standard.
 */
public enum FontEncoding
{
	WIN_ANSI("WinAnsiEncoding"),
	// Symbol et ZapfDingbats : le codage propre de la police (EncodingScheme de leur fichier AFM)
	FONT_SPECIFIC("FontSpecific");

	private final String value;

	FontEncoding(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}
}
