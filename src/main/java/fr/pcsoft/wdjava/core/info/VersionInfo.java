/*
 * Reads the framework version from the manifest of its jar.
 */
package fr.pcsoft.wdjava.core.info;

/**
 * Version du framework.
 */
public class VersionInfo {

	/** La version inscrite dans le manifeste de l'archive du framework ; vide hors d'une archive. */
	public static String getVersion() {
		final Package paquet = VersionInfo.class.getPackage();
		// The package is null when the class loader defines none; a null at either step gives the
		// empty string.
		final String version = paquet != null ? paquet.getImplementationVersion() : null;
		return version != null ? version : "";
	}
}
