/*
 * Holds a font's bounding box, underline values and character widths, which a subclass fills in
 * loadMetrics and clear wipes again. getCharWidth prefers a positive missingWidth; otherwise it
 * indexes widths by the character code minus getFirstChar. isLoaded treats a bounding box that is
 * still all zero as not yet loaded.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.utils.StringUtils;


public abstract class FontMetrics
{
	protected float bboxLeft;
	protected float bboxBottom;
	protected float bboxRight;
	protected float bboxTop = 0;
	protected float underlinePosition = 0;
	protected float underlineThickness = 0;
	protected int[] widths = null;
	protected int missingWidth = -1;
	
	public FontMetrics()
	{
		super();
	}
	
	public final double getBboxRight()
	{
		return bboxRight;
	}

	protected final void resetMetrics()
	{
		bboxTop = 0;
		bboxRight = 0;
		bboxBottom = bboxLeft = 0;
		underlinePosition = underlineThickness = 0;
		
		widths = null;
		missingWidth = -1;
	}
	
	public final int getCharWidth(char ch)
	{
		// fixed-width fonts use the same width for every character
		if(missingWidth > 0)
			return missingWidth;
		
		int first = getFirstChar();
		int last = getLastChar();
		int code = StringUtils.getCharCode(ch);
		
		// Codes outside first..last give 0; with first 32, 'A' (code 65) reads widths[33].
		return code >= first && code <= last ? widths[code-first] : 0;
	}
	
	public final boolean isLoaded()
	{
		// After resetMetrics every box edge is zero, so this returns false and
		// StandardFont.getFont calls loadMetrics again.
		return bboxLeft != 0 || bboxBottom != 0 || bboxRight != 0 || bboxTop != 0;
	}

	public final double getBboxLeft()
	{
		return bboxLeft;
	}

	public final double getBboxTop()
	{
		return bboxTop;
	}

	public final double getBboxBottom()
	{
		return bboxBottom;
	}
	
	public abstract String getName();
	
	public abstract int getFirstChar();
	public abstract int getLastChar();
	
	public abstract FontEncoding getEncoding();
	
	protected abstract void loadMetrics();

	public void clear()
	{
		resetMetrics();
	}
}
