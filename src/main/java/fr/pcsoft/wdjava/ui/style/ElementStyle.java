package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.font.Font;

/**
 * Définit le style d'élément d'interface utilisateur pouvant accueillir du texte (et donc une font associée),
 * avec une couleur de texte et une couleur de fond.
 */
public class ElementStyle extends BaseStyle
{
	private Font font ;
	private Color textBrush ;
	protected Color background ;
	public ElementStyle()
	{
		font = null ;
		textBrush=null;
		background=null;
	}
	@Override
	public void set( int flag , Object value )
	{
		switch( flag )
		{
			case FLAG_3:
				background=(Color) value ;
				break ;
			case FLAG_2:
				textBrush=(Color)value ;
				break ;
			case FLAG_4:
				font = (Font)value;
				break ;
			default:
				super.set( flag , value ) ;
				break ;
		}
	}
	public ElementStyle(Font font, Color textbrush, Color background)
	{
		this.font=font;
		this.textBrush=textbrush;
		this.background=background;
	}
	@Override
	public Object get( int flag )
	{
		Object result = null ;
		switch( flag )
		{
			case FLAG_2:
				result=textBrush ;
				break ;
			case FLAG_3:
				result=background ;
				break ;
			case FLAG_4:
				result=font ;
				break ;
			default:
				result=super.get( flag ) ;
				break ;
		}
		return result ;
	}
	@Override
	public void clear()
	{
		font=null;
		textBrush=null;
		background=null;
	}
}
