/*
 * Flags the list as needing a refresh and notifies its control that the data changed.
 */
package fr.pcsoft.wdjava.ui.list.navigation;

class DataRefreshTask implements Runnable
{
	final PagedBindingList list;

	public void run()
	{
		list.refreshRequested = true;
		list.bindingList.notifyDataSetChanged();
	}

	DataRefreshTask( PagedBindingList list )
	{
		this.list = list;
	}
}
