package fr.pcsoft.wdjava.ui.list.navigation;

import fr.pcsoft.wdjava.core.utils.DelayedTask;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Tâche de récupération en arrière-plan des éléments suivants de la file.
 *
 * Lot de récupération : max(1000, nombre d'éléments déjà lus) × 150%. Lorsque le lot
 * renvoyé est inférieur au lot demandé, la fin de la file a été atteinte :
 * la tâche est alors arrêtée.
 */
class ForwardFetchTask extends DelayedTask
{
	final PagedBindingList list;

	public ForwardFetchTask(PagedBindingList list, int iDelay)
	{
		super(iDelay);
		this.list = list;
	}

	/**
	 * {@inheritDoc}
	 */
	public void execute()
	{
		try
		{
			// A floor of 1000 keeps the first lots large even while few rows are loaded.
			int iBlockSize = Math.max(1000, list.length);
			// Lot de récupération (augmenté de 50%)
			long lRequested = (long)(iBlockSize*1.5);
			long lFetchedElements = list.file.getAccesHF().fetchRecords(list.file.getContexteNatif(),list.currentRecord.getHandle(),lRequested,0);
			// A short lot means the end of the file was reached, so no further run is scheduled.
			if (lFetchedElements<lRequested)
			{
				list.cancelFetch();
			}
			list.length += lFetchedElements;
			list.setRowHeight(list.getContentHeight());
			// Only reload when new rows exist beyond the displayed ones and the visible area is
			// not yet filled.
			if (list.length>list.bindingList.getRowCount() && list.bindingList.getModelItemCount()< list.getVisibleLimit(false))
			{
				list.fillFrom(list.getFirstVisibleIndex());
			}
		}
		catch(WDJNIException e)
		{
			WDHF_Manager.traiterException(e, list.file.getAccesHF());
		}

	}

}
