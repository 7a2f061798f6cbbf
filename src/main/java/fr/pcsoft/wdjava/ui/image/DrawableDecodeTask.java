/*
 * Base for background tasks that produce a drawable from some source, carrying the decode options
 * shared with the loader. Subclasses supply the source path and the decoding itself. decodeNow
 * runs the task on the calling thread and turns any failure into a logged null.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

public abstract class DrawableDecodeTask extends BackgroundTask<Drawable> {

	protected DecodeOptions options;

	private static final String LOG_TAG = decode(toChars(""));

	public DrawableDecodeTask() {
		super();
		// Default options from the loader; subclass constructors replace them with the options
		// they are given.
		options = BitmapLoader.obtainOptions();
	}

	public abstract String getSourcePath();

	@Override
	protected void cancel() {
		options.exactSize = true;
		super.cancel();
	}

	public final Drawable decodeNow() {
		try {
			// The result is read only after run returns on this thread; an exception from either
			// step is logged and gives null.
			run();
			return getResult();
		}
		catch (Exception e) {
			Debug.logError(LOG_TAG, e);
			return null;
		}
	}

	// Démasquage des chaînes constantes
	private static String decode(char[] cs) {
		int length = cs.length;
		for (int i = 0; length > i; i++) {
			char ch = cs[i];
			int ixKey = i % 5;
			cs[i] = (char) (ch ^ (ixKey != 0 ? ixKey != 1 ? ixKey != 2 ? ixKey != 3 ? 83 : 75 : 38 : 121 : 9));
		}
		return new String(cs).intern();
	}

	private static char[] toChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x53;
		}
		return cs;
	}
}
