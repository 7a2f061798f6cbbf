package fr.pcsoft.wdjava.mediapick;

import android.content.BroadcastReceiver;

import fr.pcsoft.wdjava.core.utils.BlockingTask;
import fr.pcsoft.wdjava.media.WDMediaException;

class MediaPickTask extends BlockingTask {

	final int nType;
	
	MediaPickTask(int type) {
		super();
		nType = type;
	}

	@Override
	protected void launch() {
		final BroadcastReceiver receiver = new ChooserResultReceiver(this);
		try {
			MediaPicker.startChooser(nType,receiver);
		}
		catch (final WDMediaException e) {
			setError(e);
		}
	}

	// Permet au récepteur de transmettre le résultat à la tâche.
	static void deliverResult(final MediaPickTask task, final Object result) {
		task.setResult(result);
	}

	// Permet au récepteur de transmettre l'erreur à la tâche.
	static void deliverError(final MediaPickTask task, final Exception e) {
		task.setError(e);
	}
}
