/*
 * Describes a printable PDF font as a FontMetrics source, an integer size and a style bitmask. It
 * turns the metrics' thousand-unit values into sizes at the current font size: widths, ascent,
 * descent, height and underline geometry. The constructors set the bold and italic bits from the
 * chosen standard font, and setStyle swaps in the matching standard variant so the metrics follow
 * the style. measureWidth feeds wrapText, which breaks text into lines that fit a given width.
 * Equality and hashing look only at the name, ignoring case, size and style.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.font.Font;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class PrintFont implements Font {
	/**
	 * Each scaled value is metric * fontSize / UNITS, so a 600-unit glyph at size 10 measures 6.0.
	 */
	private static final int UNITS = 1000;
	// style bits: 1 bold, 2 italic, 4 underline, 8 strike-through
	protected int style = 0;
	protected int fontSize = 12;
	/**
	 * It is set by the constructor and only returned by getSpacing; measureWidth and wrapText do
	 * not add it.
	 */
	private double spacing = 0;
    private FontMetrics metrics;
    
    public double measureWidth( String str ) {
        if( StringUtils.isEmpty(str) ) {
            return 0.0;
        }
        double widths = 0.0;
		// Widths are summed only for StandardFont metrics, so with any other metrics every string
		// measures 0.0.
		boolean builtIn = isBuiltIn();
		for( int i = 0,n = str.length(); i < n; i++ ) {
			char c = str.charAt(i);
			if( builtIn ) {
				widths += metrics.getCharWidth(c);
			}
		}
		// Example: glyph widths totalling 1800 units at fontSize 12 give 1800 * 12 / 1000 = 21.6.
		return (widths * (float) fontSize) / UNITS;
    }
    
    // Splits the text into lines that fit in targetWidth; tokens wider than a line are cut per character
    public List<String> wrapText( String str, double targetWidth ) {

        List<String> lines = new LinkedList<String>();
        if( StringUtils.isEmpty(str) ) {
            return lines;
        }
		double curWidth = 0;
		double tokenWidth = 0;
        boolean firstligne = true;
        StringBuilder ligne = new StringBuilder((int) (targetWidth/measureWidth(""))); 
        // The third argument makes the delimiters from strings[0] come back as tokens of their
        // own, so separators are measured and kept in the lines.
        StringTokenizer defaultTokenizer = new StringTokenizer(str, strings[0], true );
        while (defaultTokenizer.hasMoreTokens()) {
            String token = defaultTokenizer.nextToken();
            
            // A lone newline token always ends the current line, even an empty one, and resets
            // firstligne so the next line keeps its leading space.
            if (token.length() == 1 && token.charAt(0) == '\n') {
                lines.add(trimLeadingSpace(ligne.toString(),firstligne));
                ligne.setLength(0);
                curWidth = 0;
                firstligne = true;
            }
            else
            {
                tokenWidth = measureWidth(token);
                // Example: with targetWidth 20 and curWidth 15, a token of width 4 is appended
                // (19), while one of width 8 falls to the last branch.
                if ((curWidth+tokenWidth) <= targetWidth)
                {
                    ligne.append(token);
                    curWidth += tokenWidth;
                }
                else if (tokenWidth > targetWidth)
                {
                    // The pending text is flushed first so that the oversized token starts on a
                    // fresh line.
                    if (ligne.length() > 0)
                    {
                        lines.add(trimLeadingSpace(ligne.toString(),firstligne));
                        ligne.setLength(0);
                        firstligne = false;
                        curWidth = 0;
                    }
                    
                    for( int i = 0,n = token.length(); i < n; i++ ) {
                        char c = token.charAt(i);
                        tokenWidth = measureWidth( String.valueOf( c ) );
                        // Each character that would overflow closes the current line and opens the
                        // next one, with curWidth set to its own width.
                        if ((curWidth+tokenWidth) <= targetWidth)
                        {
                            ligne.append(c);
                            curWidth += tokenWidth;
                        }
                        else
                        {
                            lines.add(trimLeadingSpace(ligne.toString(),firstligne));
                            ligne.setLength(0);
                            ligne.append( c );
                            curWidth = tokenWidth;
                            firstligne = false;
                        }
                    }
                    
                }
                else
                {
                    // The token fits on an empty line but not here, so the current line is emitted
                    // and the token becomes the start of the next one.
                    if (ligne.length()>0)
                    {
                        lines.add(trimLeadingSpace(ligne.toString(), firstligne));
                        ligne.setLength(0);
                        firstligne = false;
                    }
                    ligne.append( token );
                    curWidth = tokenWidth;
                }
            }
        }

        // Any remaining text is emitted; if the input ends right after a newline, nothing more is
        // added.
        if (ligne.length()>0)
        {
            lines.add(trimLeadingSpace(ligne.toString(),firstligne));
        }
        
        return lines;
    }
    
    @Override
    public String toString() {
        return strings[1]+getName()+"";
    }
    
    @Override
    public boolean isBold() {
        return (style&1)==1;
    }
	private final boolean isBuiltIn() {
        return metrics instanceof StandardFont;
    }
    PrintFont(String name, float size, boolean bold, boolean italic, boolean underline, boolean strike, int spacing) {
        // HELVETICA is passed as the last argument here, where setStyle passes null. The delegated
        // constructor has already set the bold and italic bits, and this one adds the underline
        // and strike bits.
        this(StandardFont.getFont(name, bold, italic, FontName.HELVETICA));
        if (underline)
            style |= 4;
        if (strike)
            style |= 8;
        // The size is truncated, so 10.7 becomes 10.
        this.fontSize = (int) size;
        this.spacing = spacing;
    }
	public void reset() {
    }

    @Override
	public final int getStyle() {
        return style;
    }

    public final void setStyle( int style ){
        if( this.style == style ) {
            return;
        }
        if( metrics instanceof StandardFont ) {
            // Only the bold and italic bits choose the variant, so changing only underline or
            // strike keeps the same metrics. getName() still reads the old metrics at this point.
            metrics = StandardFont.getFont( getName(), (style & 1) == 1, (style & 2) == 2, null);
        }
        this.style = style;
    }
    @Override
    public boolean isDynamic() {
        return false;
    }
    PrintFont(FontMetrics metrics) {
        this.metrics = metrics;
        if (metrics instanceof StandardFont) {
            // fontIndex maps each FontName ordinal to a group: 1–3 add bold, 4–6 add bold and
            // italic, 7–9 add italic, and any other value adds nothing.
            switch(FontIndexMap.fontIndex[((StandardFont)metrics).getFontName().ordinal()]) {
                case 1:
                case 2:
                case 3:
                    style |= 1;
                    break;
                case 4:
                case 5:
                case 6:
                    style |= 1;
                    style |= 2;
                    break;
                case 7:
                case 8:
                case 9:
                    style |= 2;
                    break;
            default:
                break;
            }
        }
    }

    @Override
	public String getName() {
        return metrics.getName();
    }

    @Override
	public int getSize() {
        return fontSize;
    }

    @Override
	public int hashCode() {
        // It is lower-cased to match equals, which compares names ignoring case, so fonts named
        // "Courier" and "COURIER" share a hash.
        return getName().toLowerCase().hashCode();
    }

    public final double getDescent() {
        // bboxBottom is below the baseline and so negative, which makes the descent negative: -250
        // at size 10 gives -2.5.
        return (metrics.getBboxBottom() * (float) fontSize) / (double) UNITS;
    }
    
    public final double getHeight() {
        // Subtracting the negative descent adds its magnitude: 8.05 - (-2.5) = 10.55 for Courier
        // Oblique at size 10.
        return getAscent() - getDescent();
    }
    public final double getSpacing(){
        return spacing;
    }

    @Override
	public boolean equals(Object obj) {
        if (obj!=null && obj instanceof PrintFont) {
            return getName().equalsIgnoreCase(((PrintFont)obj).getName());
        } else {
            return false;
        }
    }

    @Override
	public boolean isStrikeThrough() {
        return (style&8)==8;
    }

    @Override
	public boolean isUnderline() {
        return (style&4)==4;
    }
    public final double getUnderlineOffset() {
        // Dividing by -UNITS turns the below-baseline position into a positive offset, and half
        // the thickness is added to reach the line's centre: at size 10, position -100 and
        // thickness 50 give 1.0 + 0.25 = 1.25.
        return ((float) fontSize * (float) metrics.underlinePosition)/-UNITS+getUnderlineThickness()/2.0;
    }
    
    public final double getUnderlineThickness() {
        return ((float) fontSize * (float) metrics.underlineThickness)/UNITS;
    }
	public final void setSize(float f) {
        fontSize = (int) f;
    }
    public final double getAscent() {
        return (metrics.getBboxTop() * (float) fontSize) / (double) UNITS;
    }

    @Override
	public boolean isItalic() {
        return (style&2)==2;
    }

    public FontMetrics getMetrics() {
        return metrics;
    }

    // XOR-decodes the char array with a key repeating every 5 characters
    private static String decodeString(char[] strarrays) {
        // XOR is its own inverse, and the key cycles through five values by position; the array is
        // changed in place.
        int strlt = strarrays.length;
        int xorval = 1;
        for( int i = 0; strlt>i; i++ ) {
            char c = strarrays[i];
            switch( i%5 ) {
                case 0 :
                    xorval = '.';
                    break;
                case 1 :
                    xorval = 11;
                    break;
                case 2 :
                    xorval = 57;
                    break;
                case 3 :
                    xorval = 1;
                    break;
                default :
                    xorval = 109;
                    break;
            }
            strarrays[i] = (char)(c^xorval);
        }
        return new String(strarrays).intern();
    }
    
    private static char[] toXorChars( String str ) {
        char[] chars = str.toCharArray();
        if( chars.length==1 ) {
            chars[0] ^= 0x6d;
        }
        return chars;
    }
    
    /**
     * Both are decoded once at class load; strings[0] is the delimiter set for wrapText and
     * strings[1] the prefix used by toString.
     */
    private static final String[] strings = {decodeString(toXorChars("")),decodeString(toXorChars(""))};
    
    private final String trimLeadingSpace( String ligne, boolean firstligne ) {
        // Only lines after the first in a paragraph lose a single leading space, so text after a
        // newline keeps its indentation.
        if( !firstligne && ligne.length()>0 && ' '==ligne.charAt(0) ) {
            return ligne.substring(1);
        }
        return ligne;
    }
}
