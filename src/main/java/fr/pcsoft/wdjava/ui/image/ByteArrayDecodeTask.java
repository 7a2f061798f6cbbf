/*
 * Decode task that turns an in-memory byte array into a drawable with the caller's options; it has
 * no source path, so its key is null.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.drawable.Drawable;

public class ByteArrayDecodeTask extends DrawableDecodeTask {

	private byte[] data = null;

	public ByteArrayDecodeTask(byte[] data, DecodeOptions options) {
		super();
		this.data = data;
		this.options = options;
	}

	@Override
	public String getSourcePath() {
		return null;
	}

	@Override
	public Drawable call() throws Exception {
		return BitmapLoader.decodeDrawable(data, options);
	}

}
