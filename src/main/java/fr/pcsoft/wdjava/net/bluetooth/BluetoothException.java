/*
 * Checked exception holding a message, thrown when Bluetooth cannot be used.
 */
package fr.pcsoft.wdjava.net.bluetooth;

/**
 * Erreur du Bluetooth de l'appareil (absent, désactivé, adresse invalide).
 */
public class BluetoothException extends Exception {

	public BluetoothException(String message) {
		super(message);
	}
}
