/*
 * Debug helpers that write to the Android log under one tag and never throw: a check that fails
 * logs its message at error level and execution continues. The assert and check methods all reduce
 * to fail, logException writes at warning level and log writes at debug level.
 */
package fr.pcsoft.wdjava.core.debug;

import android.util.Log;

/**
 * Traces de mise au point du framework : les vérifications qui échouent sont écrites dans le journal
 * Android, sans interrompre le traitement.
 */
public class Debug {

	private static final String TAG = "WDJava";

	public static void logError(String message, Throwable erreur) {
		Log.e(TAG, message, erreur);
	}

	public static void logException(String message, Throwable erreur) {
		Log.w(TAG, message, erreur);
	}

	public static void logException(Throwable erreur) {
		// The message is null when the throwable has none.
		Log.w(TAG, erreur.getMessage(), erreur);
	}

	public static void fail(String message) {
		Log.e(TAG, message);
	}

	public static void error(String message) {
		fail(message);
	}

	public static void warning(String message) {
		Log.w(TAG, message);
	}

	public static void log(String message) {
		Log.d(TAG, message);
	}

	public static void assertTrue(boolean condition, String message) {
		// Negated so that all boolean checks go through assertFalse.
		assertFalse(!condition, message);
	}

	public static void assertNull(Object objet, String message) {
		assertFalse(objet != null, message);
	}

	public static void assertNotNull(Object objet, String message) {
		assertFalse(objet == null, message);
	}

	public static void assertNotEmpty(String chaine, String message) {
		// A null string and an empty string both fail.
		assertFalse(chaine == null || chaine.isEmpty(), message);
	}

	public static void assertFalse(boolean condition, String message) {
		if (condition) {
			fail(message);
		}
	}

	public static void assertEquals(long attendu, long valeur, String message) {
		if (valeur != attendu) {
			fail(message);
		}
	}

	public static void assertEquals(Object attendu, Object valeur, String message) {
		// Null-safe: two nulls pass, a null expected value with a non-null value fails, and
		// otherwise equals decides.
		assertTrue(attendu == null ? valeur == null : attendu.equals(valeur), message);
	}

	public static void assertAtLeast(long valeur, long minimum, String message) {
		// A value equal to the minimum passes; only a strictly smaller one fails.
		if (valeur < minimum) {
			fail(message);
		}
	}

	/** Vérifie que l'objet est de cette classe. */
	public static void assertInstanceOf(Object objet, Class classe, String message) {
		// isInstance is false for null, so a null object fails.
		if (!classe.isInstance(objet)) {
			fail(message);
		}
	}

	/** Vérifie que l'objet existe. */
	public static void check(Object objet, String message) {
		if (objet == null) {
			fail(message);
		}
	}

	public static void checkNotEquals(long valeur, long interdite, String message) {
		if (valeur == interdite) {
			fail(message);
		}
	}
}
