/*
 * Setting categories; each name, lower-cased, prefixes a system property key.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Catégories des réglages de configuration.
 */
public enum CategorieConfig {
	DEBUG
}
