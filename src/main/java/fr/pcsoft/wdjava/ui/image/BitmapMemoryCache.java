/*
 * Memory cache of bitmaps whose backing store is created on first use and capped at 10 MiB of
 * pixel data.
 */
package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.cache.Cache;

class BitmapMemoryCache extends MemoryCache<Bitmap> {
	@Override
	protected Cache<String, Bitmap> createCache() {
		return new BitmapLruCache(this, 10 * 1024 * 1024);
	}
}
