/*
 * Execution platform of the framework; Android is its only value.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Plateforme d'exécution du framework.
 */
public enum Platform {
	ANDROID
}
