package fr.pcsoft.wdjava.ui.cache;

/**
 * Callback interface for image loading operations in the viewport cache.
 * Notified with the position of the cell once its image has been loaded.
 */
public interface ImageLoadCallback {

  void onItemLoaded(int position);

}
