/*
 * Bitmap cache whose limit counts bytes: each entry weighs its row bytes times its height, and a
 * null bitmap weighs zero.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.cache.SizeLimitedCache;

class BitmapLruCache extends SizeLimitedCache<String, Bitmap> {

	final BitmapMemoryCache owner;

	@Override
	protected int sizeOf(String sCle, Bitmap aBitmap) {
		return aBitmap != null ? aBitmap.getRowBytes() * aBitmap.getHeight() : 0;
	}

	BitmapLruCache(BitmapMemoryCache owner, int ixTailleMax) {
		super(ixTailleMax);
		this.owner = owner;
	}
}
