package fr.pcsoft.wdjava.print;

/**
 * Réglages d'impression passés au pilote (PrintDriver.setSettings).
 */
public class PrintSettings {
}
