package fr.pcsoft.wdjava.ui.model.binding;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.BindingExpression;
import fr.pcsoft.wdjava.core.binding.BindingPath;
import fr.pcsoft.wdjava.core.binding.BindingPathElement;
import fr.pcsoft.wdjava.core.binding.StorageType;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.PCodeElement;
import fr.pcsoft.wdjava.ui.champs.ListControl;
import fr.pcsoft.wdjava.ui.list.DataBinding;

/**
 * Liaison associée à une collection.
 */
public class CollectionBinding
		implements
		DataBinding<IWDCollection>
{
	private static final String[] STRINGS = new String[ 6 ];
	static
	{
		STRINGS[0] = xorDecode( toCharKey( "" ) );
		STRINGS[1] = xorDecode( toCharKey( "" ) );
		STRINGS[2] = xorDecode( toCharKey( "" ) );
		STRINGS[3] = xorDecode( toCharKey( "" ) );
		STRINGS[4] = xorDecode( toCharKey( "" ) );
		STRINGS[5] = xorDecode( toCharKey( "" ) );
	}
	private ListControl view;
	private String expression = null;
	/**
	 * Collection à utiliser pour la liaison
	 */
	private IWDCollection collection = null;
	/**
	 * Position de l'élément en cours d'ajout
	 */
	private int elementIndex = 0;
	private long totalCount = 0;
	// Indique si l'élément est mis dans l'état supprimé
	private boolean suppressed = false;

	@SuppressWarnings( "synthetic-access" )
	@Override
	public WDObjet getLinkedElement( BindingExpression expr )
	{
		// Conversion de l'expression dans le bon type.
		if( expr instanceof BindingPath )
		{
			BindingPath path = (BindingPath)expr;
			int i = 0;
			// On récupère le premier élément
			BindingPathElement element = path.getElement( i );
			if( element != null )
			{
				WDObjet data = element.first();
				while( data != null )
				{
					// on vérifie si l'objet ciblé est la collection
					if( data.checkType( IWDCollection.class ) == collection )
					{
						break;
					}
					// On passe à l'élément suivant
					data = element.next( data, i );
					i++;
				}
				// On vérifie que la donnée ainsi nommée pointe bien sur la collection en cours de lecture
				if( data != null && data.checkType( IWDCollection.class ) == collection )
				{
					WDObjet item = collection.getElementByIndice( elementIndex );
					if( item != null )
					{
						// Et l'on retourne le résultat calculé par l'élément
						return element.resolve( item, i );
					}
				}
			}
		}
		return BindingExpression.NO_VALUE;
	}

	@Override
	public void resetBinding( int index )
	{
		// On vide l'affichage de la liste
		this.view.removeAllBindingItem();
		// On met à jour le nombre d'élement dans la collection
		updateTotalCount();
		addBindingItems();
	}

	@SuppressWarnings( "boxing" )
	@Override
	public void setSource( String source )
	{
		// On vérifie si une cible de liaison a déjà été connectée à la liste
		if( collection != null )
		{
			resetCursor();
			collection = null;
		}
		// On contrôle la validité de la cible de liaison
		if( !StringUtils.isEmpty( source ) )
		{
			String expression = source.trim();
			if( expression.startsWith( "" ) )
			{
				expression = expression.substring( 1 );
			}
			WDObjet data = WDIndirection.get( expression, 5 );
			if( data != null )
			{
				collection = data.checkType( IWDCollection.class );
				if( collection == null )
				{
					WDErreurManager.raiseError( LocalizedResources.getFormattedText( STRINGS[4], expression, view.getName() ) );
				}
			}
		}
	}

	@Override
	public void release()
	{
		collection = null;
		view = null;
		expression = null;
	}

	@SuppressWarnings( "javadoc" )
	public CollectionBinding( ListControl view, String expression )
	{
		this.view = view;
		this.expression = expression;
	}

	@SuppressWarnings( "boxing" )
	@Override
	public void refreshBinding() throws WDException
	{
		// on redefinit la liaison
		setSource( this.expression );
		if( collection != null )
		{
			view.initLiaisonsBinding();
			// On met à jour le nombre d'élement dans la collection
			updateTotalCount();
			addBindingItems();
		}
	}

	@Override
	public void addBindingItems()
	{
		if( collection != null )
		{
			// On alimente le controle avec les éléments de la collection
			int iCurrFill = view.getModelItemCount();
			long n = 0;
			elementIndex = 0;
			while( n < totalCount )
			{
				// On tente d'ajouter un élément sur le créneau demandé
				view.addBindingItem( iCurrFill );
				n++;
				elementIndex++;
				iCurrFill++;
			}
		}
	}

	@Override
	public String getExpression()
	{
		return expression;
	}

	@Override
	public boolean isSuppressed()
	{
		return suppressed;
	}

	@Override
	public void updateTotalCount()
	{
		// On met à jour le nombre d'élement dans la collection
		if( collection != null )
		{
			totalCount = collection.getNbElementTotal();
		}
	}

	@Override
	public boolean canLoad()
	{
		return collection != null;
	}

	@Override
	public void resetCursor()
	{
		elementIndex = 0;
	}

	@Override
	public Object getItemAt( int index )
	{
		int max = view.getModelItemCount();
		// On vérifie que l'on peut renvoyer le bon élément
		if( index >= 0 && index < max )
		{
			return view.getItemAt( index );
		}
		if( view.getModelItemCount() == 0 )
		{
			WDErreurManager.raiseError( LocalizedResources.getFormattedText( STRINGS[2] ) //
					+ "\n" //
					+ LocalizedResources.getFormattedText( STRINGS[0], //
							view.getName(), String.valueOf( NumberParser.toDisplayIndex( index ) ) ) );
		}
		WDErreurManager.raiseError( LocalizedResources.getFormattedText( STRINGS[1], view.getName() ) //
				+ "\n" //
				+ LocalizedResources.getFormattedText( STRINGS[3], //
						"" + NumberParser.toDisplayIndex( index ), view.getName(), "", String.valueOf( max ) ) //
		);
		return null;
	}

	@Override
	public IWDCollection getCollection()
	{
		return collection;
	}
	
	@Override
	public void handleCommand(String commande) {
		if( commande.equalsIgnoreCase( STRINGS[5] ) )
		{
			( (PCodeElement)view ).appelPCode( 14 );
		}
		resetBinding( 0 );
	}

	@Override
	public boolean isReady()
	{
		return true;
	}

	@Override
	public boolean isItemLocked( int index )
	{
		return false;
	}

	@Override
	public boolean isItemVisible( int index )
	{
		return false;
	}

	@Override
	public boolean acceptsObject( WDObjet data )
	{
		return false;
	}

	@Override
	public void onItemVisibilityChanged( int index, boolean value )
	{
		// empty stub
	}

	@Override
	public void onEnabledChanged( boolean enabled )
	{
		// empty stub
	}

	@Override
	public void onItemMoved( int index, int newIndex )
	{
		// empty stub
	}

	@Override
	public boolean canMoveItem( int from, int to )
	{
		return false;
	}

	@Override
	public StorageType getStorageType()
	{
		return StorageType.MEMORY;
	}

	@Override
	public void onDetach()
	{
		// empty stub
	}

	@SuppressWarnings( { "boxing", "unused" } )
	@Override
	public int computeSize()
	{
		return collection != null ? (int)collection.getNbElementTotal() : 0;
	}

	@Override
	public int getSize()
	{
		return computeSize();
	}

	@Override
	public void onRangeUpdated( int start, int end, boolean filtered )
	{
		// empty stub
	}

	@Override
	public void waitUntilIdle()
	{
		// empty stub
	}

	@Override
	public boolean supportsCache()
	{
		return false;
	}

	@Override
	public boolean isBusy()
	{
		return false;
	}

	@Override
	public void onItemChanged( int index, boolean bindings, boolean triggers )
	{
		// empty stub
	}

	/**
	 * Indique si la liaison est dans l'état supprimé.
	 * 
	 * @param suppressed
	 *        nouvel état supprimé de la liaison
	 */
	public final void setSuppressed( boolean suppressed )
	{
		this.suppressed = suppressed;
	}

	private static String xorDecode( char[] k )
	{
		int l = k.length;
		for( int i = 0; l > i; i++ )
		{
			k[i] ^= mask( i );
		}
		return new String( k ).intern();
	}

	private static char[] toCharKey( String s )
	{
		char[] r = s.toCharArray();
		if( r.length == 1 )
		{
			r[0] ^= 0x64;
		}
		return r;
	}

	private static int mask( int i ) {
		switch( i % 5 )
		{
			case 0:
				return 0x2F;
			case 1:
				return 0x3A;
			case 2:
				return 0x55;
			case 3:
				return 0x3C;
			default:
				return 0x64;
		}
	}
}
