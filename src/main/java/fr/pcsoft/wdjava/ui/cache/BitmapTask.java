package fr.pcsoft.wdjava.ui.cache;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

/**
 * Défini une tâche de création d'objet Bitmap a réalisé en background. Il prend les dimensions du bitmap à créer.
 */
class BitmapTask extends BackgroundTask<Bitmap> {
	
	final CachedImageCanvas canvas;
	final int width;
	final int height;
	
	@Override
	public Bitmap call() throws Exception {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	BitmapTask(CachedImageCanvas canvas, int width, int height) {
		this.canvas = canvas;
		this.width = width;
		this.height = height;

	}

}
