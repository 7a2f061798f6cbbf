package fr.pcsoft.wdjava.ui.cache;

/**
 * Marker interface.
 */
public interface ImageLoadMarker {
}
