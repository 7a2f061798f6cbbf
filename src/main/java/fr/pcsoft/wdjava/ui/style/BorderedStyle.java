/*
 * Style for a framed element. It adds a frame under FLAG_1 and a visibility switch under FLAG_5 to
 * the font, text colour and background kept by ElementStyle. On Android the background colour is
 * pushed into the frame in two cases: when FLAG_3 is set, and when the frame is read through
 * inheritance while the background is the DEFAULT_COLOR sentinel.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.font.Font;

/**
 * Définit le style d'élément d'interface utilisateur délimité par un cadre.
 */
public class BorderedStyle extends ElementStyle
{
	private Cadre cadre ;	
	private boolean visible;
	
	public BorderedStyle()
	{
		visible = false;
		cadre = null;
	}
	
	@Override
	public void set( int flag , Object value )
	{
		switch( flag )
		{
			case FLAG_1:
				cadre = (Cadre) value;
				break ;
			case FLAG_5:
				visible = ((Boolean) value).booleanValue();
				break ;
			case FLAG_3:
				background = (Color)value ;
				// The colour reaches the frame only if a frame is already held, so setting FLAG_1
				// after FLAG_3 does not copy the colour at that point.
				if (PlatformUtils.getPlatform()==Platform.ANDROID && background!=null && cadre!=null) {
					cadre.setBackgroundColor(background.getValue());
				}
				break ;
			default:
				super.set( flag , value ) ;
		}
	}
	
	public BorderedStyle(Cadre cadre, Font font, Color textbrush, Color background)
	{
		super(font,textbrush,background);
		// cadre must be non-null here because isEnabled is called on it; visibility starts true
		// only for an enabled frame.
		if( cadre.isEnabled() )
		{
			visible = true;
		}
		this.cadre = cadre;
	}
	
	@Override
	public Object getInherited( int id , boolean inherit )
	{
		Object result = super.getInherited( id , inherit ) ;
		if( PlatformUtils.getPlatform()==Platform.ANDROID && inherit && id==FLAG_1 && background==DEFAULT_COLOR && result!=null )
		{
			// The nested call asks for FLAG_3, not FLAG_1, so it cannot re-enter this branch;
			// BaseStyle resolves the sentinel through the parent chain or Color.getDefault().
			Color bk = (Color)getInherited(FLAG_3, true);
			if (bk!=null)
			{
				// Mise à jour de la couleur de fond.
				((Cadre)result).setBackgroundColor(bk.getValue());
			}
		}
		return result ;
	}
	
	@Override
	public Object get( int flag )
	{
		Object result = null ;
		switch( flag )
		{
			case FLAG_5:
				result = visible?Boolean.TRUE:Boolean.FALSE;
				break ;
			case FLAG_1:
				result = cadre ;
				break ;
			default:
				result = super.get( flag ) ;
				break ;
		}
		return result ;
	}
	
	@Override
	public void clear()
	{
		// super.clear nulls the font, text colour and background; the frame is then released and
		// dropped, so later FLAG_3 writes no longer reach it.
		super.clear();
		if( cadre!=null )
		{
			cadre.release();
			cadre = null ;
		}
	}
}
