/*
 * Runs the batch loading of AbstractAsyncModel through a PeriodicRefresher. createResources builds
 * it, prepareResources restarts it, and releaseResources stops it.
 */
package fr.pcsoft.wdjava.ui.list.navigation;

import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.champs.ListControl;
import fr.pcsoft.wdjava.ui.utils.UIThreadUtils;

public class RefreshingModel extends AbstractAsyncModel
{
	private PeriodicRefresher loader = null;

	@Override
	protected void prepareResources()
	{
		if( loader == null )
		{
			return;
		}
		if( loader.isRunning() )
		{
			loader.stop();
			// Removes any queued run from the UI handler so that the old cycle cannot fire after
			// the restart.
			UiThread.getHandler().removeCallbacks( loader );
		}
		// Sets the pass budget to at least 20, or to the visible row index if that is larger.
		spinCount = Math.max( 20, getVisibleRowIndex() );
		loader.start();
	}

	@Override
	public void waitUntilIdle()
	{
		if( loader == null )
		{
			return;
		}
		// Waits until the loader stops. Any exception from pause ends the wait early.
		while( loader.isRunning() )
		{
			try
			{
				UIThreadUtils.pause();
			}
			catch( Exception ie )
			{
				break;
			}
		}
	}

	@Override
	public void resetBinding( int num )
	{
		super.resetBinding( num );
		bindingList.onValueChanged();
	}

	@Override
	protected void releaseResources()
	{
		if( loader != null )
		{
			if( loader.isRunning() )
			{
				loader.stop();
			}
		}
	}

	@Override
	protected void createResources()
	{
		loader = new PeriodicRefresher( this );
	}

	@Override
	public void release()
	{
		super.release();
		releaseResources();
		// With the loader cleared, later prepareResources and waitUntilIdle calls return at once.
		loader = null;
	}

	public RefreshingModel( ListControl control )
	{
		super( control );
	}
}
