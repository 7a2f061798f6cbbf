/*
 * Text style tied to a frame. Besides the font, colour, line size and spacing of TextStyle, it
 * keeps a frame (FLAG_1), an enabled switch (FLAG_5) and the frame colour, which FLAG_3 reads and
 * writes here. On Android the colour is copied into the frame when set. When the frame is fetched
 * with inheritance while the colour is the DEFAULT_COLOR sentinel, the inherited colour is applied
 * instead.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.font.Font;

/**
 * Définit le modèle de style de texte associé à un cadre.
 */
public class FramedTextStyle extends TextStyle
{
	private Cadre cadre ;
	private boolean enabled ;
	private Color frameBrush ;
	
	public FramedTextStyle()
	{
		enabled = Boolean.FALSE;
		cadre = null;
		frameBrush=null;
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
                // value must be a non-null Boolean, since it is unboxed into the primitive field.
                enabled = (Boolean) value;
                break ;
            case FLAG_3:
				frameBrush=(Color)value ;
				if ( PlatformUtils.getPlatform()==Platform.ANDROID && frameBrush!=null && cadre!=null )
				{
					cadre.setBackgroundColor( frameBrush.getValue() ) ;
				}
                break ;
            default:
                super.set( flag , value ) ;
                break ;
        }
    }
	
	public FramedTextStyle(Cadre cadre, Font font, Color brush, Color frameBrush,int linesize,int linespacing)
	{
        super(font,brush,linesize,linespacing);
        // A null frame is accepted, and enabled stays false unless the frame reports itself
        // enabled. The frame colour is stored without being pushed into the frame; only
        // set(FLAG_3, ...) and getInherited do that.
        if(cadre!=null&&cadre.isEnabled())
		{
			enabled = Boolean.TRUE;
		}
		this.cadre = cadre;
		this.frameBrush = frameBrush;
	}
	
    @Override
    public Object get( int flag )
    {
        Object result = null ;
        switch( flag )
        {
            case FLAG_5:
                // The primitive is boxed back to a Boolean for the Object return.
                result = enabled;
                break ;
            case FLAG_1:
                result = cadre ;
                break ;
            case FLAG_3:
                result = frameBrush ;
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
        super.clear();
        if( cadre!=null )
        {
            cadre.release();
            cadre = null ;
        }
        frameBrush=null;
    }
	
	@Override
	public Object getInherited( int id , boolean inherit )
	{
		Object result = super.getInherited( id , inherit ) ;
		// Resolving FLAG_3 goes through BaseStyle, which sees the sentinel and asks the parent, or
		// falls back to Color.getDefault() when there is none. The nested call uses FLAG_3, so it
		// cannot loop back into this branch.
		if (PlatformUtils.getPlatform()==Platform.ANDROID && id==FLAG_1 && inherit && frameBrush==DEFAULT_COLOR && result!=null)
		{
			Color bk = (Color)getInherited(FLAG_3, true);
			if (bk!=null)
			{
				// Mise à jour de la couleur de fond.
				((Cadre)result).setBackgroundColor(bk.getValue());
			}
		}
		return result ;
	}
}
