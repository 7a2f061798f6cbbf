/*
 * Fills a list control from a record file in batches, one batch per pass. fillItems reads records
 * under a pushed call context and appends getVisibleLimit() items per pass. It stops when the file
 * runs out or when the pass budget in spinCount is used up, and it doubles that budget after a
 * fast run. Once the file is exhausted it releases resources and calls onLoadComplete. reloadItems
 * resumes filling after the last list item whose saved position can still be restored. Subclasses
 * supply the resources through create, prepare and release hooks; addBindingItems creates and then
 * prepares them, and resets release them first.
 */
package fr.pcsoft.wdjava.ui.list.navigation;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.StorageType;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.ui.PCodeElement;
import fr.pcsoft.wdjava.ui.champs.ListControl;

public abstract class AbstractAsyncModel
		extends RecordNavigator
{
	/**
	 * Time threshold in milliseconds: a fillItems run that takes under half of it (under 25 by
	 * default) doubles spinCount.
	 */
	protected int baseInterval = 50;
	/**
	 * Extra passes allowed per fillItems call; -1 removes the limit. With 2, passes run at nbPass
	 * 0, 1 and 2, then stop. A value of 0 gives one pass and stays 0 when doubled.
	 */
	protected int spinCount = 0;
	protected static final boolean DEBUG = false;

	private static final String[] STRINGS = new String[ 4 ];
	static
	{
		STRINGS[0] = decrypt( toKeyChars( "" ) );
		STRINGS[1] = decrypt( toKeyChars( "" ) );
		STRINGS[2] = decrypt( toKeyChars( "" ) );
		STRINGS[3] = decrypt( toKeyChars( "" ) );
	}

	/**
	 * Needs canLoad(). Saves the record's position, resumes reading after the last restorable list
	 * item, refills, then restores the saved position.
	 */
	protected void reloadItems()
	{
		if( !canLoad() )
		{
			return;
		}
		// On vérifie que le descripteur d'enregistrement est correct
		boolean actif = currentRecord.getFile() != null;
		// Si l'on ne sait pas activer le descripteur
		if( !actif )
		{
			// On réactive le descripteur
			file.readFirst( currentRecord, ascending, true, 16384L );
		}
		// Position d'origine de l'enregistrement courant
		int iOrigine = file.savePosition( currentRecord, 0 );

		// On recherche le dernier élément positionnable
		int i = bindingList.getModelItemCount() - 1;
		// Walks the list from its end, so the item found is the last one whose position can still
		// be restored.
		for( ; i >= 0; i-- )
		{
			int positionId = getItemValue( i );
			// A negative value means the item holds no saved position and is skipped.
			if( positionId >= 0 )
			{
				if( WDHF_Manager.restorePosition( positionId, 2 ) )
				{
					// On s'arrete à cet élément
					break;
				}
			}
		}
		// No item could be restored, so the buffer has not been filled yet. readFirst is repeated
		// only when the descriptor was already active, because otherwise it was read just above.
		if( i < 0 )
		{
			// cas d'un buffer non encore alimenté
			if( actif )
			{
				// on réactive le descripteur
				file.readFirst( currentRecord, ascending, true, 16384L );
			}
		}
		else
		{
			// Steps one record past the restored item so that filling does not add it a second
			// time.
			file.readNext( currentRecord, ascending, true, 1L, 0L );
		}
		fillItems( true, true );
		// On repositionne le curseur sur la position sauvegardée

		if( iOrigine >= 0 )
		{
			// On se repositionne sur l'élément visuel correspondant à l'ordre calculé
			WDHF_Manager.restorePosition( iOrigine, 0 );
		}
	}

	/**
	 * In-range indexes return the stored item. Out-of-range indexes raise an error naming the list
	 * and the display index, with an extra message first when the list is empty.
	 */
	@Override
	public Object getItemAt( int index )
	{
		int nbElements = bindingList.getModelItemCount();

		if( index >= 0 && index < nbElements )
		{
			return bindingList.getItemAt( index );
		}
		if( bindingList.getModelItemCount() == 0 )
		{
			WDErreurManager.raiseError( LocalizedResources.getFormattedText( STRINGS[0] ) + "\n" //
					+ LocalizedResources.getFormattedText( STRINGS[2], //
							bindingList.getName(), String.valueOf( NumberParser.toDisplayIndex( index ) ) ) );
		}
		WDErreurManager.raiseError( LocalizedResources.getFormattedText( STRINGS[3], //
				bindingList.getName() ) //
				+ "\n" + LocalizedResources.getFormattedText( STRINGS[1], //
						"" + NumberParser.toDisplayIndex( index ), bindingList.getName(), //
						"", String.valueOf( nbElements ) ) //
		);
		// Reached only if raiseError returns instead of throwing.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void fillItems( boolean fetch, boolean keepView )
	{
		WDContexte ctx = WDAppelContexte.getContexte();
		// The context pushed with the list is popped in the finally block, so an exception still
		// unwinds it.
		ctx.push( 1159, (PCodeElement)bindingList );
		try
		{
			// If the file is already past its end, nothing is read and the code goes straight to
			// completion.
			boolean complet = file.isOut();
			if( !complet )
			{
				int nbPass = 0;
				// on ajoute des enregistrements sur plusieurs passes
				long debut = System.currentTimeMillis();
				do
				{
					// Budget check: with spinCount 20, the 22nd pass is refused.
					if( nbPass > spinCount && spinCount != -1 )
					{
						break;
					}

					// Marks the load complete so that resources are released below.
					if( file.isOut() )
					{
						complet = true;
						break;
					}

					// On recherche le nombre d'élément à ajouter au buffer
					int nb = getVisibleLimit();

					// On ajoute nb enregistrements
					addItem( bindingList.getModelItemCount(), nb );

					nbPass++;
					// Advances the record after each batch so that the next pass starts on fresh
					// data.
					file.readNext( currentRecord, ascending, true, 1L, 0L );
				}
				while( true );
				long duree = System.currentTimeMillis() - debut;
				if( duree < baseInterval / 2 )
				{
					// on double le nombre de passes si la lecture a été rapide
					spinCount *= 2;
				}
			}
			if( complet )
			{
				releaseResources();
				onLoadComplete();
			}
		}
		finally
		{
			ctx.pop();
		}
	}

	public AbstractAsyncModel( ListControl control )
	{
		super( control );
	}

	@Override
	@SuppressWarnings( "synthetic-access" )
	public void handleCommand( String command )
	{
		if( command.equalsIgnoreCase( "" ) )
		{
			resetBinding( getFirstVisibleIndex() );
			return;
		}
		if( command.equalsIgnoreCase( "" ) )
		{
			resolveSelection( true, true );
			return;
		}
		super.handleCommand( command );
	}

	/**
	 * Stops loading and rewinds the position to 0.
	 */
	@Override
	public void resetCursor()
	{
		releaseResources();
		position = 0;
	}

	@Override
	public void addBindingItems()
	{
		createResources();
		prepareResources();
	}

	@Override
	public StorageType getStorageType()
	{
		return StorageType.MEMORY;
	}
	
	@Override
	protected void onDataRefresh() {
		// empty stub
	}

	/**
	 * Methode appelée une fois entierement chargé.
	 */
	protected void onLoadComplete()
	{
		// empty stub
	}

	protected abstract void releaseResources();

	protected abstract void prepareResources();

	protected abstract void createResources();
	
	@Override
	public int fetchRange(ColumnDef storage, String index, int start, int count) {
		return 0;
	}
	
	@Override
	public void onItemChanged(int length, boolean invalidate, boolean reset) {
		// empty stub
	}

	@Override
	public boolean acceptsObject(WDObjet data) {
		return false;
	}

	@Override
	public void onItemMoved(int index, int newIndex) {
		// empty stub
	}

	@Override
	public boolean supportsCache() {
		return true;
	}

	@Override
	public void onDetach() {
		// empty stub
	}

	@Override
	public boolean connectTo(String sql) throws WDException
	{
		if( !super.connectTo( sql ) )
		{
			removeItems( bindingList.getModelItemCount(), true );
			return false;
		}
		return true;
	}
	
	@Override
	public boolean selectValue(String value) {
		if( !super.selectValue( value ) )
		{
			removeItems( bindingList.getModelItemCount(), true );
			return false;
		}
		return true;
	}

	/**
	 * Acts only once a file and a record are bound. With 30 items and num 10, removeItems gets 20,
	 * then the items are re-added and the list is moved to position 11.
	 */
	@Override
	public void resetBinding( int num )
	{
		if( file != null && currentRecord != null )
		{
			bindingList.invalidateDrawCache();
			releaseResources();
			updateTotalCount();
			if( num >= 0 )
			{
				removeItems( bindingList.getModelItemCount() - num, false );
				addBindingItems();
			}
			if( num >= 0 && num < bindingList.getItemCount() )
			{
				// On se repositionne sur l'enregistrement saisi en filtre
				bindingList.getPosition( num + 1 );
			}
		}
	}

	/**
	 * A negative seek result skips rebinding and calls listeAffiche(1) instead.
	 */
	@Override
	public int resolveSelection( boolean fetch, boolean keepView )
	{
		bindingList.invalidateDrawCache();
		int position = computeSeekPosition( fetch );
		if( position >= 0 )
		{
			resetBinding( position );
		}
		else
		{
			bindingList.listeAffiche( 1 );
		}
		return position;
	}

	/**
	 * XORs each char with a key that repeats every five positions, then interns the result.
	 */
	private static String decrypt( char[] k )
	{
		int l = k.length;

		for( int i = 0; l > i; i++ )
		{
			int key;
			switch( i % 5 )
			{
				case 0:
					key = 35;
					break;
				case 1:
					key = 93;
					break;
				case 2:
					key = 3;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 15;
			}
			k[i] ^= key;
		}
		return new String( k ).intern();
	}

	private static char[] toKeyChars( String s )
	{
		char[] r = s.toCharArray();
		if( r.length == 1 )
		{
			r[0] ^= 15;
		}
		return r;
	}
}
