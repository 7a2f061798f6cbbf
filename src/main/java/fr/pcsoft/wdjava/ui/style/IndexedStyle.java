package fr.pcsoft.wdjava.ui.style;

/**
 * Définit le style d'élément d'interface utilisateur associant un index,
 * couplé au style défini dans la classe mère (ElementStyle).
 */
public class IndexedStyle extends ElementStyle
{
	private Integer	index ;

	@Override
	public void set( int flag , Object value )
	{
		switch( flag )
		{
			case FLAG_10:
				index = (Integer) value ;
				break ;
			default:
				super.set( flag , value ) ;
				break ;
		}
	}

	@Override
	public Object get( int flag )
	{
		Object result = null ;
		switch( flag )
		{
			case FLAG_10:
				result = index ;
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
		index=null;
	}

}
