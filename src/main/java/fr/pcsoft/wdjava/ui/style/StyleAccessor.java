/*
 * Contract shared by the style classes. Each property is read and written by an int key through
 * get and set, and getInherited falls back along getParent. setFlag and hasFlag set and test bits
 * in the style of the font stored under FLAG_4.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.Color;

public interface StyleAccessor
{
	public static final int FLAG_0 = 0 ;
	public static final int FLAG_1 = 1 ;
	public static final int FLAG_2 = 2 ;
	public static final int FLAG_3 = 3 ;
	public static final int FLAG_4 = 4 ;
	public static final int FLAG_5 = 5 ;
	public static final int FLAG_6 = 6 ;
	public static final int FLAG_7 = 7 ;
	public static final int FLAG_8 = 8 ;
	public static final int FLAG_11 = 11 ;
	public static final int FLAG_12 = 12 ;
	public static final int FLAG_ONE = 1 ;
	public static final int FLAG_16 = 16 ;
	public static final int FLAG_32 = 32 ;
	public static final int FLAG_63 = 63 ;
	public static final int FLAG_128 = 128 ;

	/**
	 * These evaluate to 2 and 4, the same values as FLAG_2 and FLAG_4.
	 */
	public static final int FLAG_2B = 8/4 ;
	public static final int FLAG_4B = 16/4 ;
	public static final int FLAG_256 = 256 ;
	public static final int FLAG_512 = 512 ;

	/**
	 * Couleur sentinelle : la valeur réelle est recherchée dans le style parent.
	 */
	public static final Color DEFAULT_COLOR = new Color( 0 ) ;
	
	/**
	 * 2|8 gives 10, the key IndexedStyle uses for its index.
	 */
	public static final int FLAG_10 = FLAG_2|FLAG_8 ;

	Object get( int flag ) ;

	void clear() ;

	void set( int flag , Object value ) ;

	boolean setFlag( int flag , boolean value ) ;

	StyleAccessor getParent() ;

	Object getOr( int flag , Object defaultValue ) ;

	Object getInherited( int id , boolean inherit ) ;

	boolean hasFlag( int flag ) ;
}
