/*
 * Text style holding font, colour, line size and line spacing under FLAG_4, FLAG_2, FLAG_6 and
 * FLAG_7. Unlike ElementStyle it does not pass other keys up to BaseStyle. set ignores them and
 * get returns null, so for any other key getInherited goes straight to the parent.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.font.Font;

/**
 * Définit le modèle de style de texte avec une fonte, une couleur, une taille de ligne et un interligne.
 */
public class TextStyle extends BaseStyle {

	/**
	 * Shared defaults: size starts at INT_ZERO and spacing at INT_ONE, and the constructors keep
	 * these instances when the requested value matches.
	 */
	public static final Integer INT_ZERO = new Integer(0);
	public static final Integer INT_ONE = new Integer(1);
	private Font font ;
	private Color brush ;
	private Integer size = INT_ZERO;
	private Integer spacing = INT_ONE;
	
	@Override
	public void clear()
	{
		font=null;
		brush=null;
		size=null;
	}
	
	@Override
	public void set( int flag , Object value )
	{
		switch( flag )
		{
			case FLAG_2:
				brush=(Color)value ;
				break ;
			case FLAG_4:
				font = (Font)value;
				break ;
			case FLAG_6:	
				size = (Integer) value;
				break;
			case FLAG_7:	
				spacing = (Integer) value;
				break;
				
		}
		
	}	
	
	@Override
	public Object get( int flag )
	{
		Object result=null;
		switch(flag)
		{
			case FLAG_2:
				result= brush;
				break;
			case FLAG_4:
				result = font;
				break;
			case FLAG_6:
				result=size;
				break;
			case FLAG_7:
				result=spacing;
				break;
		}
		return result;
	}
	
	public TextStyle(Font font, Color brush, int LineSize, int LineSpacing)
	{
		this.font = font;
		this.brush = brush;
		// Example: LineSize 0 keeps INT_ZERO, while 12 replaces it with new Integer(12);
		// LineSpacing 1 likewise keeps INT_ONE.
		if(LineSize!=size.intValue())
		{
			size = new Integer(LineSize);
		}
		if(LineSpacing!=spacing.intValue())
		{
			spacing = new Integer(LineSpacing);
		}
	}
	
	public TextStyle()
	{	
	}
	
	public TextStyle(Font font, Color brush)
	{
		// Size and spacing keep their defaults of 0 and 1.
		this.font = font;
		this.brush = brush;
	}
	
	public TextStyle(Font font, Color brush, int size)
	{
		this.font = font;
		this.brush = brush;
		if(size!=this.size.intValue())
		{
			this.size = new Integer(size);
		}	
	}
}
