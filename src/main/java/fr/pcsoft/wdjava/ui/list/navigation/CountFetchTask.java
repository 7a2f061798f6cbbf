/*
 * Resolves, after a delay, the total record count of a paged list's file. It stores that count's
 * absolute value in the list's length, resizes the rows, and then either fills more visible items
 * or only notifies the control.
 */
package fr.pcsoft.wdjava.ui.list.navigation;

import fr.pcsoft.wdjava.core.utils.DelayedTask;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.jni.WDJNIException;

class CountFetchTask extends DelayedTask
{
	final PagedBindingList list;

	public CountFetchTask(PagedBindingList list, int iDelay)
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
			long lTotalCount = list.file.getAccesHF().getRecordCount(list.file.getContexteNatif());
			// On a non-negative native count, the value is replaced by the result of file.count
			// and the list's pending fetch task is cancelled.
			if (lTotalCount>=0)
			{
				lTotalCount = list.file.count(1,"",null,true);
				list.cancelFetch();
			}
			// Le nombre obtenu peut être négatif, on en prend la valeur absolue
			list.length = Math.abs((int)lTotalCount);
			list.setRowHeight(list.getContentHeight());
			if (list.length>list.bindingList.getModelItemCount() && list.bindingList.getModelItemCount()< list.getVisibleLimit(false))
			{
				list.fillFrom(list.getFirstVisibleIndex());
			}
			else
			{
				list.bindingList.notifyDataSetChanged();
			}
		}
		catch(WDJNIException e)
		{
			WDHF_Manager.traiterException(e, list.file.getAccesHF());
		}
	}
}
