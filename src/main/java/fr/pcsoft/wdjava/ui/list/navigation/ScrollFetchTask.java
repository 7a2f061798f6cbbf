package fr.pcsoft.wdjava.ui.list.navigation;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.utils.DelayedTask;

class ScrollFetchTask extends DelayedTask
{
	final PagedBindingList list;
	/**
	 * Position mémorisée (-1 si aucune) à partir de laquelle le fetch reprend
	 */
	int savedIndex = -1;

	public ScrollFetchTask(PagedBindingList list, int iDelay)
	{
		super(iDelay);
		this.list = list;
	}

	/**
	 * {@inheritDoc}
	 */
	public void execute()
	{
		// Saved so the finally block can release it whatever path is taken.
		int savedPos = list.savePosition();
		try
		{
			long lToFetch;
			int positionId;
			boolean bNotAtEnd = true;
			// A saved index of -1 means first run: probe for a first record before reading the
			// first lot.
			if (savedIndex==-1)
			{
				boolean bHasNext = list.file.readFirst(list.currentRecord,true,false,16384L);
				if (!bHasNext)
				{
					// La liste est vide
					list.length = 0;
					list.cancelFetch();
					list.setRowHeight(0);
					return;
				}
				list.length = 1;
				positionId = list.savePosition();
				// The record found by the seek already counts as one, then a lot of 1000 is read.
				list.file.readNext(list.currentRecord,true,false,1000L,0L);
				lToFetch = 1000L;
			}
			else
			{
				list.setSelected(savedIndex,true);
				positionId = savedIndex;
				// Lot de récupération (augmenté de 50%)
				lToFetch = (long)(Math.max(1000, list.length)*1.5);
				list.file.readNext(list.currentRecord,true,false,lToFetch,0L);
			}
			// Reaching the end means the lot was partial, so the remaining records are counted one
			// by one.
			if (list.file.isOut())
			{
				list.setSelected(positionId,false);
				int iFetchedElements = 0;
				do
				{
					bNotAtEnd = list.file.readNext(list.currentRecord,true,false,1L,0L);
					if (bNotAtEnd)
					{
						iFetchedElements++;
					}
				}
				while (!list.file.isOut());
				list.cancelFetch();
				list.length += iFetchedElements;
			}
			else
			{
				// A full lot was read; the next run resumes from the record kept now (its saved-position id).
				list.length += lToFetch;
				list.releasePosition(savedIndex);
				savedIndex = list.savePosition();
			}
			list.setRowHeight(list.getContentHeight());
		}
		finally
		{
			if (savedPos!=-1)
			{
				list.setSelected(savedPos,false);
				list.releasePosition(savedPos);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	protected void onStop()
	{
		super.onStop();
		// Only release a position left over by a run that had not reached the end.
		if (savedIndex>=0)
		{
			try
			{
				list.releasePosition(savedIndex);
			}
			catch(WDException e)
			{
				// aucune gestion ici
			}
		}
	}

}
