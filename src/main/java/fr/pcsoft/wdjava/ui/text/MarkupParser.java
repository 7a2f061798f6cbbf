package fr.pcsoft.wdjava.ui.text;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.color.ColorUtils;

/**
 * Class de parsing de chaîne de caractères au format balisé.
 * 
 *
 */
public class MarkupParser
{
	public final static String nullMarker=decodeChars(toXorChars(""));
	public final static String plainMarker=decodeChars(toXorChars(""));
	public final static String greenMarker=decodeChars(toXorChars(""));
	public final static String whiteMarker=decodeChars(toXorChars(""));
	public final static String redMarker=decodeChars(toXorChars(""));
	public final static String italicMarker=decodeChars(toXorChars(""));
	public final static String colorTag=decodeChars(toXorChars(""));
	public final static String colorCodeMarker=decodeChars(toXorChars(""));
	public final static String fontMarker=decodeChars(toXorChars(""));
	/**
	 * Préfixe d'une couleur au format rouge,vert,bleu.
	 */
	private final static String rgbTag=decodeChars(toXorChars(""));
	public final static String sizeMarker=decodeChars(toXorChars(""));
	public final static String imageMarker=decodeChars(toXorChars(""));
	public final static String fontNameMarker=decodeChars(toXorChars(""));
	public final static String delimiter=decodeChars(toXorChars(""));
	public final static String boldMarker=decodeChars(toXorChars(""));
	/**
	 * Autre préfixe d'une couleur au format rouge,vert,bleu.
	 */
	private final static String altRgbTag=decodeChars(toXorChars(""));
	public final static String underlineMarker=decodeChars(toXorChars(""));
	public final static String linkMarker=decodeChars(toXorChars(""));
	public final static String linkEndMarker=decodeChars(toXorChars(""));
	public final static String strikeMarker=decodeChars(toXorChars(""));
	public final static String endMarker=decodeChars(toXorChars(""));
	/**
	 * Supprime les codes balisés d'une chaîne de caractères.
	 * 
	 * @param text
	 *            La chaîne de caractères à convertir.
	 * @return La chaîne de caractères sans marqueurs.
	 */
	public final static String stripMarkup(String text)
	{
		if (MarkupParser.containsMarkup(text))
		{
			final PlainTextBuilder builder=new PlainTextBuilder(null);
			MarkupParser.parse(text,builder);
			text=builder.toString();
		}
		return text;
	}
	/**
	 * Indique si une chaîne de caractères contient des codes balisés.
	 * 
	 * @param text
	 *            La chaîne de caractères à tester.
	 * @return <code>true</code> si la chaîne contient le caractère de début de balise.
	 */
	public final static boolean containsMarkup(final String text)
	{
		if (text==null)
			return false;
		return text.indexOf(ESCAPE)>=0;
	}
	static final void parse(final String s,final MarkupHandler handler)
	{
		if (!StringUtils.isEmpty(s))
		{
			final int len=s.length();
			int k=0;
			int i=s.indexOf(ESCAPE);
			while (k<len)
			{
				if (i<0||i==len-1)
				{
					handler.appendText(s.substring(k)); // k récupére le reliquat du texte
					break;
				}
				if (i>k)
					handler.appendText(s.substring(k,i)); // i correspond à l'index du premier caractère de style
				// Le premier caractère est utilisé pour l'indentification du style.
				// Le nombre de caractères à lire dépend du style.
				try
				{
					k=parseStyleTag(s,i,handler)+1; // Récupération de l'index de fin de balise
				}
				catch (final MarkupException e)
				{
					// Balise non reconnue : elle est conservée comme texte
					k=i;
					i=s.indexOf(ESCAPE,i+1);
					continue;
				}
				i=s.indexOf(ESCAPE,k);
			}
		}
	}
	private final static int parseCodeTag(final String text,int pos,final MarkupHandler handler) throws MarkupException,IndexOutOfBoundsException
	{
		char code=text.charAt(pos);
		int end=0;
		if (code=='(')
		{
			end=text.indexOf(')',pos);
			if (end>pos)
			{
				handler.applyStyle(SpanStyle.FONT_NAME,text.substring(pos+1,end));
				return end;
			}
		}
		else if (code=='C')
		{
			pos++;
			end=text.indexOf(',',pos);
			if (end>pos)
			{
				handler.applyStyle(SpanStyle.FONT_NAME,text.substring(pos+1,end));
				end=text.indexOf(')',end);
				if (end<0)
					throw new MarkupException(null);
				return end;
			}
		}
		else
		{
			if (code=='G')
			{
				pos++;
				code=text.charAt(pos);
				if (code=='+')
					handler.applyStyle(SpanStyle.BOLD,true);
				else if (code=='-')
					handler.applyStyle(SpanStyle.BOLD,false);
				else
					throw new MarkupException(null);
				return pos;
			}
			if (code=='I')
			{
				pos++;
				code=text.charAt(pos);
				if (code=='+')
					handler.applyStyle(SpanStyle.ITALIC,true);
				else if (code=='-')
					handler.applyStyle(SpanStyle.ITALIC,false);
				else
					throw new MarkupException(null);
				return pos;
			}
			if (code=='S')
			{
				pos++;
				code=text.charAt(pos);
				if (code=='+')
					handler.applyStyle(SpanStyle.UNDERLINE,true);
				else if (code=='-')
					handler.applyStyle(SpanStyle.UNDERLINE,false);
				else
					throw new MarkupException(null);
				return pos;
			}
			if (code=='B')
			{
				pos++;
				code=text.charAt(pos);
				if (code=='+')
					handler.applyStyle(SpanStyle.STRIKETHROUGH,true);
				else if (code=='-')
					handler.applyStyle(SpanStyle.STRIKETHROUGH,false);
				else
					throw new MarkupException(null);
				return pos;
			}
			if (code=='T')
			{
				pos++;
				end=text.indexOf('T',pos);
				if (pos>0)
				{
					final double value=NumberParser.toDouble(text.substring(pos,end));
					handler.applyStyle(SpanStyle.FONT_SIZE,value);
					return end;
				}
			}
		}
		throw new MarkupException(null);
	}
	/**
	 * Parse le code de style de lien (4 paramètres).
	 * 
	 * @param text
	 *            Texte à parser
	 * @param idx
	 *            index de début du traîtement
	 * @return index de fin de balise
	 * @throws MarkupException
	 */
	private final static int parseLinkTag(final String text,int idx,final MarkupHandler handler) throws MarkupException,IndexOutOfBoundsException
	{
		final String sep=ESCAPE+EMPTY;
		final int endpos=text.indexOf(sep,idx);
		if (endpos>idx)
		{
			final String[] tab=StringUtils.split(text.substring(idx,endpos));
			if (tab!=null&&tab.length==4)
				handler.applyStyle(SpanStyle.LINK,tab);
		}
		else
			throw new MarkupException(null);
		return endpos+sep.length()-1;
	}
	private final static int parseStyleTag(final String s,final int k,final MarkupHandler handler) throws MarkupException
	{
		try
		{
			char code=s.charAt(k+1);
			switch (code)
			{
				// Couleur de fond (F) ou de texte (T)
				case 'F':
				case 'T':
				{
					SpanStyle style;
					int i=k+1;
					if (code=='F')
						style=SpanStyle.BACKGROUND;
					else
						style=SpanStyle.FOREGROUND;
					if (s.indexOf(rgbTag,i+1)!=i+1&&s.indexOf(altRgbTag,i+1)!=i+1)
					{
						// Style directe avec code
						handler.applyStyle(style,colorOfCode(s.charAt(i+1)));
						return i+1;
					}
					// Style associé à une couleur <rouge>,<vert>,<bleu>
					i=i+5;
					final int close=s.indexOf(')',i);
					if (close>k+2)
					{
						final String[] tab=StringUtils.split(s.substring(i,close));
						if (tab.length==3)
						{
							int color=0xff000000|(NumberParser.toInt(tab[0])&0xff)<<16|(NumberParser.toInt(tab[1])&0xff)<<8|(NumberParser.toInt(tab[2])&0xff);
							handler.applyStyle(style,color);
							return close;
						}
					}
					break;
				}
				// Lien
				case 'H':
				{
					return parseLinkTag(s,k+2,handler);
				}
				// Police et attributs de texte
				case 'P':
				{
					return parseCodeTag(s,k+2,handler);
				}
				case 'B':
				{
					if (k+2<s.length())
					{
						final char headchar=s.charAt(k+2);
						final boolean namedImage=headchar=='N';
						final boolean binImage=s.charAt(k+2)=='B';
						// BN... ou BB...
						if (namedImage||binImage)
						{
							final int end=s.indexOf(messages[0],k+3);
							if (end>0)
							{
								final String imgName=s.substring(k+3,end);
								handler.applyStyle(namedImage?SpanStyle.IMAGE:SpanStyle.IMAGE_BIN,imgName);
								return end+1;
							}
						}
					}
				}
			}
		}
		catch (final IndexOutOfBoundsException e)
		{
			throw new MarkupException(null);
		}
		throw new MarkupException(null);
	}
	public final static int colorOfCode(final char code)
	{
		switch (code)
		{
			case 'B':
				return ColorUtils.toAndroidColor(16711680);
			case 'C':
				return ColorUtils.toAndroidColor(16776960);
			case 'G':
				return ColorUtils.toAndroidColor(12632256);
			case 'J':
				return ColorUtils.toAndroidColor(65535);
			case 'R':
				return ColorUtils.toAndroidColor(255);
			case 'T':
				return ColorUtils.toAndroidColor(-1);
			case 'g':
				return ColorUtils.toAndroidColor(8421504);
			case 'j':
				return ColorUtils.toAndroidColor(32896);
			case 'm':
				return ColorUtils.toAndroidColor(8388736);
			case 'r':
				return ColorUtils.toAndroidColor(128);
			case 'v':
				return ColorUtils.toAndroidColor(32768);
			case 'M':
				return ColorUtils.toAndroidColor(16711935);
			case 'N':
				return ColorUtils.toAndroidColor(0);
			case 'V':
				return ColorUtils.toAndroidColor(65280);
			case 'W':
				return ColorUtils.toAndroidColor(16777215);
			case 'b':
				return ColorUtils.toAndroidColor(8388608);
			case 'c':
				return ColorUtils.toAndroidColor(8421376);
		}
		Debug.log(messages[1]);
		return Color.getInstance().getDefaultColor();
	}
	private final static String[] messages;
	private static String decodeChars(final char[] chars)
	{
		final int length=chars.length;
		char c;
		for (int k=0;length>k;k++)
		{
			c=chars[k];
			switch (k%5)
			{
				case 0:
					c^='V';
					break;
				case 1:
					c^='i';
					break;
				case 2:
					c^='^';
					break;
				case 3:
					c^='C';
					break;
				default:
					c^='a';
			}
			chars[k]=c;
		}
		return new String(chars).intern();
	}
	private final static char[] toXorChars(final String s)
	{
		final char[] chars=s.toCharArray();
		if (chars.length==1)
			chars[0]^='a';
		return chars;
		
	}
	/**
	 * Caractère indiquant le début d'une balise.
	 */
	static final char ESCAPE=0x1b;
	static
	{
		messages=new String[2];
		messages[0]=decodeChars(toXorChars(""));
		messages[1]=decodeChars(toXorChars(""));
	}
	private final static String EMPTY="";
	public static final String[] splitOnDelimiter(final String markupText)
	{
		if (MarkupParser.containsMarkup(markupText))
		{
			final int delimiterStartPos=markupText.indexOf(MarkupParser.delimiter);
			if (delimiterStartPos>=0)
			{
				final StringBuffer buffer=new StringBuffer(EMPTY);
				final int delimiterLength=MarkupParser.delimiter.length();
				int searchPos=0,startDescPos=delimiterStartPos;
				String title=null;
				while (startDescPos!=-1)
				{
					buffer.append(markupText.substring(searchPos,startDescPos));
					searchPos=startDescPos+delimiterLength;
					final int endTitlePos=markupText.indexOf(MarkupParser.delimiter,searchPos);
					if (endTitlePos!=-1)
					{
						if (title==null)
						{
							title=markupText.substring(searchPos,endTitlePos);
						}
						searchPos=endTitlePos+delimiterLength;
					}
					// Recherche de la prochaine séparateur.
					startDescPos=markupText.indexOf(MarkupParser.delimiter,searchPos);
				}
				buffer.append(markupText.substring(searchPos));
				return title!=null?new String[]{title,buffer.toString()}:null;
			}
		}
		return null;
	}
	public final static char codeOfColor(final int color)
	{
		switch (color)
		{
			case -1:
			case -16777216:
				return 'T';
			case 0:
				return 'N';
			case 128:
				return 'r';
			case 255:
				return 'R';
			case 32768:
				return 'v';
			case 32896:
				return 'j';
			case 65280:
				return 'V';
			case 65535:
				return 'J';
			case 8388608:
				return 'b';
			case 8388736:
				return 'm';
			case 8421376:
				return 'c';
			case 8421504:
				return 'g';
			case 12632256:
				return 'G';
			case 16711680:
				return 'B';
			case 16711935:
				return 'M';
			case 16776960:
				return 'C';
			case 16777215:
				return 'W';
		}
		return '\u0004';
	}
}
