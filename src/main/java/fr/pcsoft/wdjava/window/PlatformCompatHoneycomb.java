/*
 * Platform layer for HONEYCOMB and later that adds layout transitions, parallel AsyncTask
 * execution and view layer types. The three LAYER_TYPE constants match the values View uses, so
 * they can be passed straight to setLayerType.
 */
package fr.pcsoft.wdjava.window;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.exception.SourcedException;

public class PlatformCompatHoneycomb extends PlatformCompatGingerbread
{
	public static final int LAYER_TYPE_HARDWARE = 2;
	public static final int LAYER_TYPE_NONE     = 0;
	public static final int LAYER_TYPE_SOFTWARE = 1;

	@Override
	public void enableLayoutTransition(ViewGroup layout)
	{
		// An existing transition is kept, so types set on it through enableTransitionType or
		// disableTransitionType are not lost.
		if(layout.getLayoutTransition()==null)
		{
			layout.setLayoutTransition(new LayoutTransition());
		}
	}
	
	@Override
	public void disableLayoutTransition(ViewGroup view)
	{
		view.setLayoutTransition(null);
	}
	
	@Override
	public void setFinishOnTouchOutside(Activity activity, boolean finish)
	{
		activity.setFinishOnTouchOutside(finish);
	}
	
	@Override
	public <T> void executeTask(AsyncTask asyncTask, T... param)
	{
		// THREAD_POOL_EXECUTOR lets several tasks run at once, unlike execute(), which runs them
		// one after another on these versions.
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
	}

	@Override
	public void setSoftwareLayer(View view)
	{
		// The layer changes only when it isn't already software.
		if(view.getLayerType()!=LAYER_TYPE_SOFTWARE)
		{
			view.setLayerType(LAYER_TYPE_SOFTWARE,null);
		}
	}

	@Override
	public void setInMutable(BitmapFactory.Options options, boolean mutable) throws SourcedException
	{
		// From this level these layer and bitmap methods succeed where the base throws a
		// SourcedException naming HONEYCOMB.
		options.inMutable = mutable;
	}

	@Override
	public int getLayerType(View view) throws SourcedException
	{
		return view.getLayerType();
	}

	@Override
	public void setLayerType(View view, int layerType, Paint paint) throws SourcedException
	{
		view.setLayerType(layerType, paint);
	}

	@Override
	public void setHardwareLayer(View view)
	{
		view.setLayerType(LAYER_TYPE_HARDWARE,null);
	}
}
