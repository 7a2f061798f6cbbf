/*
 * Runs ConnectionRegistry, which keeps sockets under string names, against real loopback sockets
 * in the same JVM. accepter and pairEcho run the peer side on background threads through
 * CompletableFuture. The echo peer first writes a fixed greeting, then returns everything it
 * reads. Tests connect by name, choose a mode with setOption, write, read with a timeout and
 * disconnect. Closing is checked from the peer, whose read must return -1 within a timeout, and
 * each test uses its own names because a taken name is refused.
 */
package fr.pcsoft.wdjava.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fendenex.wm_gestion_contacts.wdgen.GWDPWM_Gestion_Contacts;
import com.fendenex.wm_gestion_contacts.wdgen.TelephoneSimule;

import fr.pcsoft.wdjava.core.application.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** Sockets nommées (client TCP et ses quatre modes, serveur TCP, UDP, fermeture à la fin de l'application). */
@RunWith(RobolectricTestRunner.class)
public class SocketsTest {

	/**
	 * Loopback only, and every server binds port 0 so the system picks a free port.
	 */
	private static final InetAddress LOCAL = InetAddress.getLoopbackAddress();

	@Before
	public void application() {
		AppContext.init(RuntimeEnvironment.getApplication());
	}

	private static byte[] octets(String texte) {
		return texte.getBytes(StandardCharsets.UTF_8);
	}

	private static String texte(byte[] octets) {
		return new String(octets, StandardCharsets.UTF_8);
	}

	/**
	 * accept runs on the common pool so the test thread can connect meanwhile; checked exceptions
	 * are wrapped to fit the Supplier.
	 */
	private static CompletableFuture<Socket> accepter(final ServerSocket serveur) {
		return CompletableFuture.supplyAsync(() -> {
			try {
				return serveur.accept();
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** Le pair accepte un client, lui envoie d'abord le texte donné, puis renvoie tout ce qu'il reçoit. */
	private static CompletableFuture<Socket> pairEcho(final ServerSocket serveur, final String debut) {
		return accepter(serveur).thenApply(client -> {
			try {
				// The greeting is written before the echo thread starts, so the client always
				// reads it before any echoed bytes.
				client.getOutputStream().write(octets(debut));
				new Thread(() -> {
					try {
						final InputStream in = client.getInputStream();
						final OutputStream out = client.getOutputStream();
						final byte[] tampon = new byte[256];
						int lus;
						// The loop ends when read returns -1 at end of stream. An exception from a
						// closed socket just ends the thread.
						while ((lus = in.read(tampon)) >= 0) {
							out.write(tampon, 0, lus);
						}
					}
					catch (Exception e) {
					}
				}).start();
				return client;
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void unClientTcpEnvoieEtRecoitDansSesQuatreModes() throws Exception {
		try (ServerSocket serveur = new ServerSocket(0, 1, LOCAL)) {
			// Le texte suivi de sa taille sur une ligne (mode par défaut) : le pair écrit lui-même la ligne,
			// la fin de ligne de l'envoi étant cachée.
			final CompletableFuture<Socket> pair = pairEcho(serveur, "5\nhello");
			assertTrue(ConnectionRegistry.connectToServer("client", serveur.getLocalPort(), "127.0.0.1", 2000));
			assertEquals("hello", texte(ConnectionRegistry.read("client", false, 2000, 0)));
			// The peer socket is awaited after the connect so its port can be compared.
			final Socket cote = pair.get(2, TimeUnit.SECONDS);
			assertEquals("127.0.0.1", ConnectionRegistry.query("client", 1));
			// Query 2 gives the client's local port, which is the port the accepted side sees as
			// its peer.
			assertEquals(String.valueOf(cote.getPort()), ConnectionRegistry.query("client", 2));
			// Each mode is set just before the write it applies to. Because the echo sends the
			// bytes back unchanged, each read sees what this side framed in that mode.
			ConnectionRegistry.setOption("client", 0, "\r\n");
			ConnectionRegistry.write("client", octets("bonjour"));
			assertEquals("bonjour", texte(ConnectionRegistry.read("client", false, 2000, 0)));
			ConnectionRegistry.setOption("client", 2, "\n");
			ConnectionRegistry.write("client", octets("une ligne"));
			assertEquals("une ligne", texte(ConnectionRegistry.read("client", false, 2000, 0)));
			// Mode 3 has no framing: the read size picks the byte count, four then two of the six
			// echoed bytes.
			ConnectionRegistry.setOption("client", 3, null);
			ConnectionRegistry.write("client", octets("abcdef"));
			assertEquals("abcd", texte(ConnectionRegistry.read("client", false, 2000, 4)));
			assertEquals("ef", texte(ConnectionRegistry.read("client", false, 2000, 2)));
			assertTrue(ConnectionRegistry.isAvailable("client"));
			ConnectionRegistry.disconnect("client");
			assertFalse(ConnectionRegistry.isConnected("client"));
			// The timeout makes the check fail instead of hang if disconnect left the socket open.
			cote.setSoTimeout(2000);
			assertEquals(-1, cote.getInputStream().read());
		}
	}

	@Test
	public void laFinDeLApplicationFermeSesSockets() throws Exception {
		TelephoneSimule.preparer();
		TelephoneSimule.demarrer();
		try (ServerSocket serveur = new ServerSocket(0, 2, LOCAL)) {
			// A new accept is started before each connect so each peer socket can be collected,
			// the second only after the first has been taken.
			final CompletableFuture<Socket> premier = accepter(serveur);
			ConnectionRegistry.connectToServer("fin1", serveur.getLocalPort(), "127.0.0.1", 2000);
			final Socket pair1 = premier.get(2, TimeUnit.SECONDS);
			final CompletableFuture<Socket> second = accepter(serveur);
			ConnectionRegistry.connectToServer("fin2", serveur.getLocalPort(), "127.0.0.1", 2000);
			final Socket pair2 = second.get(2, TimeUnit.SECONDS);
			// La dernière fenêtre fermée, l'application se termine.
			GWDPWM_Gestion_Contacts.getInstance().mWD_FEN_TableContacts.fermer();
			// Both peers see end of stream, so ending the application closed every registered
			// socket.
			for (Socket pair : new Socket[] {pair1, pair2}) {
				pair.setSoTimeout(2000);
				assertEquals(-1, pair.getInputStream().read());
			}
		}
	}

	@Test
	public void unDelimiteurEstTrouveApresUnDebutQuiNeLEstPas() throws Exception {
		try (ServerSocket serveur = new ServerSocket(0, 1, LOCAL)) {
			// The peer sends a\r\r\nsuite. The first \r is not followed by \n, so the search goes
			// on and finds the delimiter at index 2. The read returns a\r, and suite stays unread.
			pairEcho(serveur, "a\r\r\nsuite");
			ConnectionRegistry.connectToServer("delimite", serveur.getLocalPort(), "127.0.0.1", 2000);
			ConnectionRegistry.setOption("delimite", 2, "\r\n");
			assertEquals("a\r", texte(ConnectionRegistry.read("delimite", false, 2000, 0)));
			ConnectionRegistry.disconnect("delimite");
		}
	}

	@Test
	public void lesErreursDeConnexion() throws Exception {
		// The port is kept after its server closes, so a later connect to it is refused.
		final int libre;
		try (ServerSocket serveur = new ServerSocket(0, 1, LOCAL)) {
			libre = serveur.getLocalPort();
			ConnectionRegistry.connectToServer("double", libre, "127.0.0.1", 2000);
			// Un nom déjà pris est une erreur.
			assertThrows(IllegalStateException.class, () -> ConnectionRegistry.connectToServer("double", libre, "127.0.0.1", 2000));
			ConnectionRegistry.disconnect("double");
		}
		// Personne n'écoute plus sur ce port.
		assertThrows(ConnectionException.class, () -> ConnectionRegistry.connectToServer("refuse", libre, "127.0.0.1", 2000));
		// A failed connect leaves no entry under the name.
		assertFalse(ConnectionRegistry.isConnected("refuse"));
		// Port 0 is rejected with IllegalStateException, not ConnectionException.
		assertThrows(IllegalStateException.class, () -> ConnectionRegistry.connectToServer("port", 0, "127.0.0.1", 2000));
		// Writing to a name never registered throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> ConnectionRegistry.write("inconnue", octets("x")));
	}

	/**
	 * The probe socket is closed on return, freeing the port for the registry to bind.
	 */
	private static int portLibre() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 1, LOCAL)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void unServeurTcpAccepteSesClientsSousUnNouveauNom() throws Exception {
		final int port = portLibre();
		// true opens a listening TCP server under the name serveur.
		assertTrue(ConnectionRegistry.connect("serveur", "127.0.0.1", port, true));
		// For a server, query 2 gives its listening port.
		assertEquals(String.valueOf(port), ConnectionRegistry.query("serveur", 2));
		// The client runs on another thread because accept blocks until someone connects;
		// readFully waits for all four reply bytes.
		final CompletableFuture<String> client = CompletableFuture.supplyAsync(() -> {
			try (Socket s = new Socket(LOCAL, port)) {
				s.getOutputStream().write(octets("ping"));
				final byte[] reponse = new byte[4];
				new java.io.DataInputStream(s.getInputStream()).readFully(reponse);
				return texte(reponse);
			}
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// accept registers the accepted socket under a new name and returns that name.
		final String accepte = ConnectionRegistry.accept("serveur");
		assertTrue(ConnectionRegistry.isConnected(accepte));
		ConnectionRegistry.setOption(accepte, 3, null);
		assertEquals("ping", texte(ConnectionRegistry.read(accepte, false, 2000, 4)));
		ConnectionRegistry.write(accepte, octets("pong"));
		assertEquals("pong", client.get(2, TimeUnit.SECONDS));
		ConnectionRegistry.disconnect(accepte);
		ConnectionRegistry.disconnect("serveur");
	}

	@Test
	public void uneSocketUdpEnvoieAUneAdresseEtAttendSesDatagrammes() throws Exception {
		final int port = portLibre();
		// false opens a UDP socket bound to the given port.
		assertTrue(ConnectionRegistry.connect("udp", "127.0.0.1", port, false));
		try (DatagramSocket pair = new DatagramSocket(0, LOCAL)) {
			pair.setSoTimeout(2000);
			ConnectionRegistry.writeTo("udp", octets("question"), "127.0.0.1", pair.getLocalPort());
			final DatagramPacket recu = new DatagramPacket(new byte[64], 64);
			pair.receive(recu);
			assertEquals("question", new String(recu.getData(), 0, recu.getLength(), StandardCharsets.UTF_8));
			// The datagram leaves from the bound port, so the peer sees port as its source.
			assertEquals(port, recu.getPort());
			// Rien n'arrive : l'attente s'arrête au bout du délai, la lecture ne rend rien.
			assertFalse(ConnectionRegistry.discard("udp", 100));
			// A UDP read with nothing received returns null, not an empty array.
			assertNull(ConnectionRegistry.read("udp", false, 100, 0));
			pair.send(new DatagramPacket(octets("réponse"), octets("réponse").length, LOCAL, port));
			// discard reports that a datagram arrived without consuming it, since the next read
			// still returns réponse.
			assertTrue(ConnectionRegistry.discard("udp", 2000));
			assertArrayEquals(octets("réponse"), ConnectionRegistry.read("udp", false, 2000, 0));
		}
		ConnectionRegistry.disconnect("udp");
	}
}
