package fr.pcsoft.wdjava.core.application;

/**
 * Sections des réglages de l'application (ConfigReader).
 */
public class ConfigSection {

	public static final String DEBUG = "debug";
}
