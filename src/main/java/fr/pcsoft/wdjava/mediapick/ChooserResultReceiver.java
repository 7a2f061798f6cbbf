/*
 * Receives the chooser's result broadcast, turns it into a local file path for the owning task's
 * media type, and hands either that path or the failure to the task.
 */
package fr.pcsoft.wdjava.mediapick;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChooserResultReceiver extends BroadcastReceiver {

	final MediaPickTask owner;

	ChooserResultReceiver(final MediaPickTask task) {
		super();
		owner = task;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceive(final Context contexte, final Intent oIntent) {
		try {
			final String sEmplacement = MediaPicker.resultPath(oIntent,owner.nType);
			MediaPickTask.deliverResult(owner, sEmplacement);
		}
		catch (final Exception e) {
			MediaPickTask.deliverError(owner, e);
		}
		finally {
			// Runs on success and failure alike, so the receiver is detached and the waiting task
			// finished on both paths.
			contexte.unregisterReceiver(this);
			owner.finish();
		}
	}
}
