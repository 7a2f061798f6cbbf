/*
 * Binds a list control to an HF file cursor with paged access. Each list item carries its record's
 * real position, which is used to select, reposition the file and remove items. For incremental
 * files, countRows chooses between an immediate count and a background task kept in fetchTask
 * (CountFetchTask, ScrollFetchTask or ForwardFetchTask); those tasks call cancelFetch when they
 * finish. Subclasses supply the layout, visible range and filling. The visible limits and content
 * height here are derived from size() and the number of items per row.
 */
package fr.pcsoft.wdjava.ui.list.navigation;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.utils.DelayedTask;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.champs.ListControl;
import fr.pcsoft.wdjava.ui.champs.ListItem;
import fr.pcsoft.wdjava.ui.champs.PositionedListItem;
import fr.pcsoft.wdjava.ui.list.BindingContext;
import fr.pcsoft.wdjava.ui.paging.BaseHFCursor;
import fr.pcsoft.wdjava.ui.utils.EventLoop;

/**
 * Classe qui gère un contexte de binding permettant un accès paginé aux données de la file associée.
 */
public abstract class PagedBindingList extends BaseHFCursor implements BindingContext<SelectDescriptor>
{
	/**
	 * Delay passed to ScrollFetchTask when a query cannot give its count.
	 */
	protected static final int SCROLL_FETCH_PERIOD = 100;

	/**
	 * Indique si la plate-forme utilisée est Android (1) ou non (0)
	 */
	protected static final int IS_ANDROID = PlatformUtils.getPlatform() == Platform.ANDROID ?1:0;
	/**
	 * Indique si le chargement de l'intégralité de la file est terminé
	 */
	protected boolean fetchComplete = false;
	/**
	 * Indique qu'un rafraîchissement des données a été demandé (DataRefreshTask)
	 */
	boolean refreshRequested = false;
	// Tâche de récupération d'éléments
	private DelayedTask fetchTask = null;

	/**
	 * Champ lié aux données
	 */
	protected ListControl bindingList;

	public PagedBindingList(ListControl listBinding)
	{
		bindingList = listBinding;
	}
	/**
	 * Connexion à la source puis initialisation des liaisons du champ.
	 * @throws WDException en cas de problème de connexion
	 */
	public void connect() throws WDException
	{
		super.connect();
		// Bindings are initialised and the selection reset only when the superclass connection
		// produced a file.
		if (file!=null)
		{
			bindingList.initLiaisonsBinding();
			onSelectionReset();
		}
	}

	/**
	 * Selects the record stored at list index iIndex and then reads Math.abs(pSteps) records, in
	 * the direction given by pSteps > 0. If the file is positioned, it repositions on the current
	 * record. Returns false when the item position is not above zero or the file is not
	 * positioned.
	 */
	public boolean selectAt(int iIndex, int pSteps)
	{
		int iRealItemPos = getItemValue(iIndex);
		if (iRealItemPos > 0)
		{
			setSelected(iRealItemPos,false);
			if (pSteps!=0)
			{
				file.readNext(currentRecord,pSteps > 0,true,Math.abs(pSteps),0L);
			}
			if (file.isPositioned())
			{
				// Repositionnement sur l'élément courant
				ColumnDef old = file.getSearchKey();
				// The current record serves as the search key only for setPosition; the previous
				// key is put back so later searches keep it.
				file.setSearchKey(currentRecord);
				file.setPosition(0L,0L);
				file.setSearchKey(old);
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes up to count items from the top or the bottom and returns how many went; the result
	 * is fewer than count if the control empties first. The previous selection mode is restored in
	 * finally, even when a removal throws.
	 */
	public int removeItems(int count, boolean bFromTop)
	{
		// Les suppressions sont faites en tant que sélection par programmation
		boolean savedSelectionStatus = bindingList.isSelectionParProgrammation();
		bindingList.setSelectionParProgrammation(true);
		try
		{
			int iDeleted = 0;
			while (iDeleted < count && bindingList.getModelItemCount() >0)
			{
				int iPos = -1;
				if (!bFromTop)
				{
					iPos = bindingList.getModelItemCount()-1;
				}
				else
				{
					iPos = 0;
				}
				Integer pos = new Integer(getItemValue(iPos));
				// An item with a record position (0 included) has it passed to moveTo before the
				// item is removed.
				if (pos>=0)
				{
					moveTo(pos);
				}
				bindingList.removeBindingItemAt(iPos);
				iDeleted++;
			}
			return iDeleted;
		}
		finally
		{
			bindingList.setSelectionParProgrammation(savedSelectionStatus);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	protected long countRows()
	{
		// Without a file the count is 0; non-incremental files use the superclass count.
		if (file==null){return 0;}
		if (file.isIncremental())
		{
			long lTotalCount = 0;
			// Any previous task is stopped and length reset, so a stale task cannot keep growing
			// the new length.
			cancelFetch();
			length = 0;
			try
			{
				if (file.isRequete())
				{
					// With a positive native count, the exact count is taken at once. Otherwise
					// CountFetchTask resolves it after 300, and the absolute native count is
					// returned in the meantime.
					if (file.getAccesHF().isCountAvailable(file.getContexteNatif()))
					{
						lTotalCount = file.getAccesHF().getRecordCount(file.getContexteNatif());
						if (lTotalCount>0)
						{
							lTotalCount = file.count(1,"",null,true);
							length = (int)lTotalCount;
						}
						else
						{
							fetchTask = new CountFetchTask(this, 300);
							fetchTask.startDelayed(300);
						}
						return Math.abs(lTotalCount);
					}
					else
					{
						// With no count available, ScrollFetchTask starts at once and the length
						// just reset to 0 is returned.
						fetchTask = new ScrollFetchTask(this, SCROLL_FETCH_PERIOD);
						fetchTask.start();
						return length;
					}
				}
				else
				{
					// For a file whose key is unusable, the count comes directly from file.count.
					if (!file.getAccesHF().isKeyUsable(file.getContexteNatif(),currentRecord.getHandle()))
					{
						return file.count(0,"",null,true);
					}
					// Fetches up to 1000 records. For example, 250 fetched returns 251, while 1000
					// fetched starts ForwardFetchTask for the rest and returns 1001 in the
					// meantime.
					lTotalCount = file.getAccesHF().fetchRecords(file.getContexteNatif(),currentRecord.getHandle(),1000L,2);
					if (lTotalCount<1000L)
					{
						// Zero fetched is checked by reading the first record: the result is 1 if
						// the read is not out, otherwise 0.
						if (lTotalCount==0)
						{
							// Aucun élément compté : vérification par une lecture
							file.readFirst(currentRecord,true,true,16384L);
							if (!file.isOut())
							{
								// Un élément dans la liste
								return 1;
							}
							return 0;
						}
						return Math.max(0,lTotalCount+1);
					}
					fetchTask = new ForwardFetchTask(this, 300);
					fetchTask.startDelayed(300);
					return lTotalCount+1;
				}
			}
			catch(WDJNIException e)
			{
				// On a native error the exception is handled and 0 is returned.
				WDHF_Manager.traiterException(e, file.getAccesHF());
			}
			return 0;
		}
		else
		{
			return super.countRows();
		}
	}

	protected int getLastItemIndex()
	{
		int iPos = bindingList.getModelItemCount()-1;
		return getItemValue(iPos);
	}
	protected int getFirstItemIndex()
	{
		return getItemValue(0);
	}
	protected int getItemValue( int index )
	{
		// Position réelle stockée dans l'élément de la liste (-1 si aucune)
		ListItem item = bindingList.getItemAt(index);
		if (item instanceof PositionedListItem)
		{
			return ((PositionedListItem)item).getPosition();
		}
		return -1;
	}

	/**
	 * Inserts an item at iIndex and stores the record position in it; nothing is stored when
	 * addBindingItem returns null.
	 */
	protected void addItem(int iIndex, int iPosition)
	{
		ListItem item = bindingList.addBindingItem(iIndex);
		if (item!=null)
		{
			((PositionedListItem)item).setPosition(iPosition);
		}
	}

	public void release()
	{
		super.release();
		// The task is cancelled before bindingList is cleared, because the fetch tasks call into
		// the control.
		cancelFetch();
		bindingList = null;
	}

	public abstract int resolveSelection(boolean fetchItems, boolean resetTop);

	protected abstract void fillItems(boolean bRedoSelections,boolean bUpdatePositionOnSelect);

	/** Le champ montre les enregistrements du parcours à partir de ce rang. */
	public abstract void fillFrom(int iRow);

	protected abstract void refreshLayout();

	public boolean setSortName(String columnName)
	{
		boolean selected = super.setSortName(columnName);
		// onFocusLost runs after a sort change whatever its result.
		onFocusLost();
		return selected;
	}

	protected abstract boolean isLastPageVisible();

	/**
	 * With useLocal, events are pumped until the current task stops; fetchTask is re-read on each
	 * pass because a task can clear it through cancelFetch. Then computeSize() is returned.
	 */
	public int resolveCount( boolean useLocal ) {
		if (useLocal && fetchTask!=null) {
			while (fetchTask!=null && fetchTask.isRunning()) {
				EventLoop.processEvents(-1);
			}
		}
		return computeSize();
	}

	protected abstract void onSelectionReset();

	public void onSelectionChanged( int iNewIndex, int iOldIndex, boolean bFromClick)
	{
		// When selection moves the source, the file is restored to the new item's record position
		// with WDHF_Manager.restorePosition.
		if (bindingList.isChangeSourcePositionOnSelection())
		{
			int iSelectedRealItemPos = getItemValue(iNewIndex);
			if (iSelectedRealItemPos>=0 && file!=null)
			{
				WDHF_Manager.restorePosition(iSelectedRealItemPos,2);
			}
		}
	}

	protected abstract void onDataRefresh();
	protected abstract void onFocusLost();

	/**
	 * Counts the items up to the visible row, capped by size(). With 3 items per row and visible
	 * row 4, the result is 12. With bIgnoreSmallRow and size 10, it is 3*3 + 1 = 10.
	 */
	public int getVisibleLimit( boolean bIgnoreSmallRow )
	{
		int maxItemCountPerRow = bindingList.getMaxItemCountPerRow();
		int visibleLimit = -1;
		if (bIgnoreSmallRow)
		{
			visibleLimit = ((getVisibleRowIndex()-1)*maxItemCountPerRow) + getLastRowItemCount();
		}
		else
		{
			visibleLimit = (getVisibleRowIndex())*maxItemCountPerRow;
		}
		return Math.min(visibleLimit, size());
	}

	/**
	 * Items in the last row: size 10 with 3 per row gives 1, and an exact multiple gives a full
	 * row of 3.
	 */
	protected int getLastRowItemCount()
	{
		int maxItemCountPerRow = bindingList.getMaxItemCountPerRow();
		int lastCount = size()%maxItemCountPerRow;
		return lastCount==0?maxItemCountPerRow:lastCount;
	}
	/**
	 * Rows rounded up times element height: 10 items, 3 per row and height 50 give 4*50 = 200.
	 */
	protected int getContentHeight()
	{
		return (int)Math.ceil(((double)size()/bindingList.getMaxItemCountPerRow()))*bindingList.getElementHeight();
	}

	public abstract int getFirstVisibleIndex();
	public abstract int getVisibleRowIndex();

	@Override
	public boolean selectAt(int index)
	{
		return selectAt(index,0);
	}

	public abstract void setRowHeight(int rowHeight);

	@Override
	public boolean selectValue(final String valueRef)
	{
		boolean selected = super.selectValue(valueRef);
		// On success, the "I" command runs only when the control asks for its init code; connectTo
		// and selectTarget follow the same rule.
		if (selected)
		{
			if (bindingList.isExecPCodeInit())
			{
				handleCommand("I");
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean connectTo(final String tableRef) throws WDException
	{
		boolean connected = super.connectTo(tableRef);
		if (connected)
		{
			// A new connection also re-initialises the control's bindings before the init command.
			bindingList.initLiaisonsBinding();
			if (bindingList.isExecPCodeInit())
			{
				handleCommand("I");
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean selectTarget(final String targetRef)
	{
		boolean selected = super.selectTarget(targetRef);
		if (selected)
		{
			if (bindingList.isExecPCodeInit())
			{
				handleCommand("I");
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean setFilterName(final String filterName)
	{
		boolean result = super.setFilterName(filterName);
		if (result)
		{
			// Without init code or a target record, the items' stored values are left unchanged.
			if (!bindingList.isExecPCodeInit() || targetRecord==null)
			{
				return result;
			}
			// Mise à jour de la valeur stockée de chaque élément à partir de sa position réelle
			for (int i = 0; i < bindingList.getModelItemCount(); i++)
			{
				int iRealItemPos = getItemValue(i);
				if (iRealItemPos!=-1)
				{
					WDHF_Manager.restorePosition(iRealItemPos,2);
					bindingList.setItemStoredValue(i, targetRecord.getValeur());
				}
			}
		}
		return result;
	}

	public boolean isIndexVisible(int itemIndex)
	{
		int firstVisibleIndex = getFirstVisibleIndex();
		// An index is visible within [first visible, first + limit); the limit ignores a short
		// last row only when the last page is visible.
		if (itemIndex>=firstVisibleIndex && itemIndex< firstVisibleIndex+getVisibleLimit(isLastPageVisible()))
		{
			return true;
		}
		return false;
	}

	public void openRecords()
	{
		super.openRecords();
		// onFocusLost runs after the records are reopened.
		onFocusLost();
	}

	/**
	 * Indique si les éléments de la source de donnée ont été chargés dans leur totalité
	 * @return true si le chargement de tous les éléments est terminé
	 */
	public boolean isFetchComplete()
	{
		return fetchComplete;
	}

	/**
	 * Indique si l'on a récupéré tous les enregistrements
	 * @param complete
	 */
	public void setFetchComplete(boolean complete)
	{
		fetchComplete = complete;
	}

	/**
	 * Cancels the task only if it is running, but always clears the reference, so afterwards
	 * resolveCount no longer waits on it.
	 */
	final void cancelFetch()
	{
		if (fetchTask!=null)
		{
			if (fetchTask.isRunning())
			{
				fetchTask.cancel();
			}
			fetchTask = null;
		}
	}
}
