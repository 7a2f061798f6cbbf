/*
 * AsyncTask that runs a DrawableDecodeTask off the UI thread, optionally showing a progress bar
 * while it works. start creates the bar and hands the task to the storage path manager's executor.
 * onPreExecute attaches and lays out the bar, doInBackground runs the decode, and both completion
 * and cancellation release the decode task and remove the bar. Subclasses decide where the bar is
 * attached and how it is laid out. getKey exposes the source path of the pending decode and
 * returns null once the task is released.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.window.StoragePathManager;

import java.util.concurrent.RejectedExecutionException;

public abstract class DrawableLoadTask extends AsyncTask<Object, Void, Drawable> {
	private static final String LOG_TAG = decode(toChars(""));

	/**
	 * Cleared by release, after which doInBackground and getKey both return null.
	 */
	private DrawableDecodeTask task = null;
	private ProgressBar progressBar = null;

	protected abstract void attachProgressBar(ProgressBar progress);

	protected abstract void layoutProgressBar(ProgressBar progressbar);

	public final void removeProgressBar() {
		if (progressBar != null && progressBar.getParent() != null) {
			((ViewGroup) progressBar.getParent()).removeView(progressBar);
		}
		progressBar = null;
	}

	private final void showProgressBar() {
		if (progressBar != null) {
			// The bar is attached only once; later calls just lay out the bar that is already in
			// the hierarchy.
			if (progressBar.getParent() == null) {
				attachProgressBar(progressBar);
			}
			layoutProgressBar(progressBar);
		}
	}

	@Override
	protected void onPreExecute() {
		showProgressBar();
	}

	@Override
	protected void onPostExecute(Drawable result) {
		release();
	}

	@Override
	protected void onCancelled() {
		release();
	}

	@Override
	protected Drawable doInBackground(Object... params) {
		// A released task has nothing to decode.
		if (task == null)
			return null;
		task.run();
		// Any exception from getResult is logged and turned into a null result.
		try {
			return task.getResult();
		}
		catch (Exception e) {
			Debug.logError(LOG_TAG, e);
		}
		return null;
	}

	protected void release() {
		task = null;
		removeProgressBar();
	}

	public final String getKey() {
		if (task != null) {
			return task.getSourcePath();
		}
		return null;
	}

	/**
	 * The bar is removed at once rather than waiting for onCancelled, which AsyncTask delivers
	 * later.
	 */
	public final void cancelTask() {
		removeProgressBar();
		cancel(true);
	}

	public final void refreshProgress() {
		if (progressBar != null) {
			layoutProgressBar(progressBar);
		}
	}

	public final void start(boolean bProgressEnabled) {
		// The bar is created only once per task, on the current activity, and is shown when
		// onPreExecute runs.
		if (bProgressEnabled && progressBar == null) {
			progressBar = new RoundedProgressBar(this, ActivityTracker.getCurrentActivity(), null, android.R.attr.progressBarStyle);

			int p = DisplayUtils.DEFAULT_PADDING;
			progressBar.setPadding(p, p, p, p);
		}

		// If the executor refuses the task, the decode runs synchronously on this thread and
		// onPostExecute is called directly, which still releases the task and removes the bar.
		try {
			StoragePathManager.getInstance().executeTask(this, new Object[0]);
		}
		catch (RejectedExecutionException e) {
			// Tâche refusée par l'exécuteur : on la lance directement
			onPostExecute(doInBackground());
		}
	}

	public DrawableLoadTask(DrawableDecodeTask task) {
		super();
		this.task = task;
	}

	// Démasquage des chaînes constantes
	private static String decode(char[] cs) {
		int length = cs.length;
		for (int i = 0; length > i; i++) {
			char ch = cs[i];
			int ixKey = i % 5;
			cs[i] = (char) (ch ^ (ixKey != 0 ? ixKey != 1 ? ixKey != 2 ? ixKey != 3 ? 10 : 113 : 84 : 37 : 6));
		}
		return new String(cs).intern();
	}

	private static char[] toChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0xa;
		}
		return cs;
	}
}
