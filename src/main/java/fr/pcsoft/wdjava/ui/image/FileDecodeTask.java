/*
 * Decode task that loads a drawable from a file path with the caller's options; the path also
 * serves as the load task's key.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

public class FileDecodeTask extends DrawableDecodeTask {
	private String path = null;

	public FileDecodeTask(String path, DecodeOptions options) {
		super();
		this.path = path;

		this.options = options;
	}

	@Override
	public String getSourcePath() {
		return path;
	}

	@Override
	public Drawable call() throws Exception {
		return BitmapLoader.loadDrawable(path, options);
	}

}
