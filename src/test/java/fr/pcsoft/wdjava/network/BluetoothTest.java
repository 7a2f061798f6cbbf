/*
 * Tests BluetoothConnection over Robolectric's Bluetooth shadows. Setup initialises AppContext,
 * grants BLUETOOTH_CONNECT and enables the default adapter. One test wraps an RFCOMM socket
 * created by the test: it feeds incoming bytes through the shadow's input feeder and reads sent
 * bytes from its output sink. The other test opens a connection from an address, a service UUID
 * and a timeout, then checks that a malformed address or a disabled adapter throws
 * BluetoothException.
 */
package fr.pcsoft.wdjava.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Liaison Bluetooth RFCOMM lue et écrite comme un flux (les ombres Bluetooth de Robolectric tiennent lieu d'appareil). */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

	private static final String ADRESSE = "00:11:22:AA:BB:CC";
	private static final String SERVICE = "00001101-0000-1000-8000-00805F9B34FB";

	private BluetoothAdapter adaptateur;

	@Before
	public void appareil() {
		AppContext.init(RuntimeEnvironment.getApplication());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		adaptateur = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// The adapter starts enabled in every test; laLiaisonSOuvreParLAdresseDeLAppareil turns it
		// off to reach the failure path.
		shadowOf(adaptateur).setEnabled(true);
	}

	@Test
	public void uneLiaisonRfcommEnvoieEtRecoitDesOctets() throws Exception {
		final BluetoothSocket socket = adaptateur.getRemoteDevice(ADRESSE).createRfcommSocketToServiceRecord(UUID.fromString(SERVICE));
		// The six bytes are queued before the connection exists, so they are waiting when the
		// first receive starts.
		shadowOf(socket).getInputStreamFeeder().write("ABCDEF".getBytes(StandardCharsets.UTF_8));
		final BluetoothConnection liaison = new BluetoothConnection(socket);
		liaison.setMode(3);
		// In mode 3, receive(timeout, 4) returns at most four bytes: ABCD first, then only EF,
		// since two bytes remain.
		assertArrayEquals("ABCD".getBytes(StandardCharsets.UTF_8), liaison.receive(500, 4));
		assertArrayEquals("EF".getBytes(StandardCharsets.UTF_8), liaison.receive(500, 4));
		// Plus rien n'arrive avant la fin du délai.
		assertThrows(IOException.class, () -> liaison.receive(100, 4));
		liaison.send("xy".getBytes(StandardCharsets.UTF_8));
		// The sink holds the bytes sent, in order.
		final InputStream envoye = shadowOf(socket).getOutputStreamSink();
		assertEquals('x', envoye.read());
		assertEquals('y', envoye.read());
	}

	@Test
	public void laLiaisonSOuvreParLAdresseDeLAppareil() throws Exception {
		// La socket ouverte et connectée par le gestionnaire Bluetooth reçoit les envois.
		final BluetoothConnection liaison = new BluetoothConnection(ADRESSE, SERVICE, 1000);
		liaison.setMode(3);
		liaison.send("xy".getBytes(StandardCharsets.UTF_8));
		liaison.close();
		// A malformed address fails at construction with BluetoothException.
		assertThrows(BluetoothException.class, () -> new BluetoothConnection("pas une adresse", SERVICE, 1000));
		shadowOf(adaptateur).setEnabled(false);
		assertThrows(BluetoothException.class, () -> new BluetoothConnection(ADRESSE, SERVICE, 1000));
	}
}
