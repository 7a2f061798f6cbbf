/*
 * Checked exception holding only a message, for errors raised by native JNI calls.
 */
package fr.pcsoft.wdjava.jni;

/**
 * Erreur remontée par une bibliothèque native appelée par JNI (le moteur HF natif).
 */
public class WDJNIException extends Exception {

	public WDJNIException(String message) {
		super(message);
	}
}
