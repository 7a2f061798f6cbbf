package fr.pcsoft.wdjava.core.application;

/**
 * Sections des réglages de l'application.
 */
public enum SettingsSection {
	DEBUG
}
