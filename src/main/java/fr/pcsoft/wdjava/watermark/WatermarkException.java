/*
 * Unchecked exception with no message or cause, thrown for the trial watermark case described on
 * the class.
 */
package fr.pcsoft.wdjava.watermark;

/**
 * Le filigrane de la version d'essai ne peut pas être montré, ou sa période d'essai est passée :
 * l'application ne continue pas.
 */
public class WatermarkException extends RuntimeException {

	public WatermarkException() {
		super();
	}
}
