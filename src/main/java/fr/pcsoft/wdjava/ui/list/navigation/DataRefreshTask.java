package fr.pcsoft.wdjava.ui.list.navigation;

class DataRefreshTask implements Runnable
{
	final PagedListBinding list;

	/**
	 * Flags the refresh before notifying so the list sees the flag when it rebuilds.
	 */
	public void run()
	{
		list.refreshRequested = true;
		list.bindingList.notifyDataSetChanged();
	}

	DataRefreshTask( PagedListBinding list )
	{
		this.list = list;
	}
}
