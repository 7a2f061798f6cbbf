package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.ui.color.Color;
import fr.pcsoft.wdjava.ui.font.DefaultFont;
import fr.pcsoft.wdjava.ui.font.DynamicFont;
import fr.pcsoft.wdjava.ui.font.Font;

/**
 * Définit le style de base.
 * <p>
 * Les valeurs non définies peuvent être recherchées dans le style parent.
 */
public abstract class BaseStyle implements StyleAccessor
{
	private static final String[] messages = 
	{
		decode(toCharArray("")),
		decode(toCharArray("")),
	};
	/**
	 * Permet de positionner une valeure sur la propriété
	 * @param flag Constante de la propriété
	 * @param value Valeur associé à la propriété.
	 */
	@Override
	public void set(int flag, Object value)
	{
		Debug.log( messages[1]+flag+messages[0] ) ;
	}
	/**
	 * Permet d'obtenir une valeur associée à une propriété
	 * @param flag Valeur de la propriété à récupérer
	 * @return Objet représentant la valeur de la propriété.
	 */
	@Override
	public Object get(int flag)
	{
		Debug.log( messages[1]+flag+messages[0] ) ;
		return null;
	}
	/**
	 * Ne fait rien par défaut.
	 * @param font Fonte définie comme valeur de la propriété.
	 */
	protected void onFontSet(Font font)
	{
	}
	/**
	 * Permet de définir le parent attitré de cette classe de style.
	 * Par défaut aucun.
	 * @return Style parent.
	 */
	@Override
	public StyleAccessor getParent()
	{
		return null;
	}
	/**
	 * Permet d'obtenir la valeur de la propriété indiqué par flag ou la valeur par défaut.
	 * @param flag Constante de la propriété à récupérer
	 * @param defaultValue Valeur par défaut si null.
	 * @return Objet pointant sur la valeur de la propriété.
	 */
	@Override
	public Object getOr( int flag, Object defaultValue )
	{
		Object value = get(flag);
		return value==null?defaultValue:value;
	}
	/**
	 * Permet d'obtenir la police associée à ce style.
	 * @return Police du style.
	 */
	protected Font getFont()
	{
		return null;		
	}
	/**
	 * Permet de résoudre la police associée à ce style
	 * @return police à utiliser
	 */
	private Font resolveFont(boolean inherit)
	{
		Font font = getFont();
		if (inherit) {
			if (font == null)
			{
				StyleAccessor parent = getParent();
				if (parent!=null && parent instanceof BaseStyle)
				{
					return ((BaseStyle)parent).resolveFont(inherit);
				}
				else
				{
					font = DefaultFont.getDefault();
				}
			} else if (font.isDynamic()) {
				font = ((DynamicFont) font).resolve(this);
			}
		}
		return font;
	}
	@Override
	public final boolean hasFlag( int flag )
	{
		boolean result=false;
		Object obj = getInherited(FLAG_4, true);
		if (obj!=null)
		{
			DefaultFont font = (DefaultFont) obj;
			result=(flag&font.getStyle())>0;
		}
		return result;
	}
	@Override
	public Object getInherited( int id , boolean inherit )
	{
		Object result = get(id);
		if (result==null && inherit)
		{
			StyleAccessor parent = getParent();
			if (parent!=null)
			{
				result=parent.getInherited(id,inherit);
			}
			else
			if (id == FLAG_4)
			{
				result=DefaultFont.getDefault();
			}
		}
		else
		if ( inherit && id == FLAG_4 && ((Font)result).isDynamic() )
		{
			result=((DynamicFont)result).resolve(this);
		}
		else
		if ( inherit && result==DEFAULT_COLOR )
		{
			StyleAccessor parent = getParent();
			if (parent!=null)
			{
				result=parent.getInherited(id, true);
			}
			else
			{
				result=Color.getDefault();
			}
		}
		return result;
	}
	@Override
	public final boolean setFlag( int flag , boolean value )
	{
		Object objFont = getInherited(FLAG_4,true);
		boolean result=false;
        if ( objFont != null )
        {
        	// On est entrain de modifier l'attribut
        	int attribut = ((DefaultFont)objFont).getStyle();
            if (value) {
            	attribut = attribut | flag;
            } else {
            	attribut = attribut & (~flag);
            }
            set(FLAG_4, ((DefaultFont)objFont).withStyle(attribut));
            result=true;
        }
        return result;
	}
	
	private final static char[] toCharArray(String value)
	{
		char[] array = value.toCharArray();
		if (array.length==1)
		{
			int i = ((int) value.charAt(0)) ^ 19;
			array[0] = (char)i ;
		} 
		return array;
	}
	
	/**
	 * Permet de décoder les messages par un simple XOR.
	 */
	private final static String decode(char[] value)
	{
		int i = 0;
		int l = value.length;
		char c;
		while (l>i)
		{
			c = value[i];
			switch(i%5)
			{
				case 0:
					value[i]=(char) ( c ^ 52 );
					break;
				case 1:
					value[i]=(char) ( c ^ 62 );
					break;
				case 2:
					value[i]=(char) ( c ^ 17 );
					break;
				case 3:
					value[i]=(char) ( c ^ 35 );
					break;
				default:
					value[i]=(char) ( c ^ 19 );
					break;
			}
			i++;
		}
		return (new String( value )).intern() ;
	}
}
