/*
 * A lazily created single instance opens RFCOMM client sockets. It fetches the system Bluetooth
 * adapter through the application context and checks that the adapter exists, that it is enabled
 * and that the address is valid. It then connects to the service UUID on the remote device.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import fr.pcsoft.wdjava.core.application.AppContext;

import java.io.IOException;
import java.util.UUID;

/**
 * Accès au Bluetooth de l'appareil : ouverture des sockets RFCOMM vers un appareil distant.
 */
public class BluetoothManager {

	private static BluetoothManager instance;

	/**
	 * Synchronized so that two threads cannot create two instances.
	 */
	public static synchronized BluetoothManager getInstance() {
		if (instance == null) {
			instance = new BluetoothManager();
		}
		return instance;
	}

	/** Socket RFCOMM connectée au service (UUID) de l'appareil d'adresse donnée. */
	public BluetoothSocket openSocket(String adresse, String uuid) throws BluetoothException, IOException {
		final android.bluetooth.BluetoothManager service =
				(android.bluetooth.BluetoothManager) AppContext.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
		final BluetoothAdapter adaptateur = service != null ? service.getAdapter() : null;
		if (adaptateur == null || !adaptateur.isEnabled()) {
			throw new BluetoothException("Le Bluetooth de l'appareil n'est pas disponible ou n'est pas activé.");
		}
		if (!BluetoothAdapter.checkBluetoothAddress(adresse)) {
			throw new BluetoothException("Adresse Bluetooth invalide : " + adresse + ".");
		}
		// UUID.fromString throws IllegalArgumentException on a malformed UUID, and it is not
		// caught here.
		final BluetoothSocket socket = adaptateur.getRemoteDevice(adresse).createRfcommSocketToServiceRecord(UUID.fromString(uuid));
		// connect blocks until the connection is made or fails with IOException.
		socket.connect();
		return socket;
	}
}
