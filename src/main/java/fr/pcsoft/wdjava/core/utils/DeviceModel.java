/*
 * Lists device models by a prefix of the build model name; isModele matches any model text
 * starting with that prefix and never matches null.
 */
package fr.pcsoft.wdjava.core.utils;

/**
 * Modèles d'appareils qui demandent un traitement particulier, reconnus à android.os.Build.MODEL.
 */
public enum DeviceModel {
	GALAXY_SII("GT-I9100"),
	NEXUS_5("Nexus 5");

	private final String prefixeModele;

	DeviceModel(String prefixeModele) {
		this.prefixeModele = prefixeModele;
	}

	boolean isModele(String modele) {
		return modele != null && modele.startsWith(prefixeModele);
	}
}
