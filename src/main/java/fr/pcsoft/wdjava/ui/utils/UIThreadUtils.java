/*
 * Waits on the UI thread by running its next event.
 */
package fr.pcsoft.wdjava.ui.utils;

/**
 * Attente sur le thread de l'interface : ses événements continuent d'être traités.
 */
public class UIThreadUtils {

	/** Traite le prochain événement du thread (attend qu'il arrive). */
	public static void pause() {
		// -1 means wait until a message arrives.
		EventLoop.processEvents(-1);
	}
}
