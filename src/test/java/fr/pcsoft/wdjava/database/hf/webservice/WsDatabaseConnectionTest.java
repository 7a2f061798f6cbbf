/*
 * Points WsDatabaseConnection at a local HttpServer that answers every request with a minimal WSDL
 * document and records each method and path. connect fetches that description, but WsdlParser
 * recognises nothing in it, so connect fails and the later request is never sent: exactly one GET
 * is recorded. updateSqlVariables copies the connection's base, mode and last error into the
 * static WDAPISQL variables. The second test shows that any read clears the stored error.
 */
package fr.pcsoft.wdjava.database.hf.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;

import fr.pcsoft.wdjava.api.WDAPISQL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Base distante derrière un service web SOAP. La connexion lit la description WSDL à l'adresse
 * donnée, mais le lecteur WSDL (WsdlParser) n'en reconnaît aucune (ses noms d'éléments sont cachés) :
 * elle échoue, et les requêtes ne partent pas. Les noms des opérations et des balises de la connexion
 * sont cachés aussi.
 */
@RunWith(RobolectricTestRunner.class)
public class WsDatabaseConnectionTest {

	private static final String WSDL = "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" targetNamespace=\"urn:base\"><service name=\"Base\"/></definitions>";

	@Test
	public void descriptionLuePuisConnexionRefusee() throws Exception {
		final List<String> appels = new ArrayList<String>();
		// Port 0 lets the system choose a free port, which is read back through getAddress when
		// building the URL.
		final HttpServer serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Each exchange is recorded before the reply is sent, and close ends it so the client sees
		// a complete response.
		serveur.createContext("/", echange -> {
			appels.add(echange.getRequestMethod() + " " + echange.getRequestURI());
			final byte[] reponse = WSDL.getBytes(StandardCharsets.UTF_8);
			echange.sendResponseHeaders(200, reponse.length);
			echange.getResponseBody().write(reponse);
			echange.close();
		});
		serveur.start();
		try {
			final WsDatabaseConnection connexion = new WsDatabaseConnection("srv", "u", "mdp", "contacts", "", "", "");
			// This mode reaches WDAPISQL.Connexion as 2 after updateSqlVariables.
			connexion.setConnectionMode(2);
			// Le séparateur final de l'adresse est retiré.
			assertFalse(connexion.connect("http://127.0.0.1:" + serveur.getAddress().getPort() + "/base/"));
			assertFalse(connexion.executeRequest(connexion.createRequest("SELECT 1", "r")));
			assertEquals("", connexion.readResult(false, false));
			// Only the description fetch reached the server, at /base with no trailing separator.
			// No SQL request was posted.
			assertEquals("[GET /base]", appels.toString());

			connexion.updateSqlVariables();
			assertEquals("contacts", WDAPISQL.Base.getString());
			assertEquals(2, WDAPISQL.Connexion.getInt());
		}
		finally {
			// The server is stopped even if an assertion fails, so its port and thread do not
			// outlive the test.
			serveur.stop(0);
		}
	}

	@Test
	public void chaqueLectureEffaceLErreur() {
		final WsDatabaseConnection connexion = new WsDatabaseConnection("srv", "u", "mdp", "contacts", "", "", "");
		connexion.setError(70001, "refusé");
		connexion.updateSqlVariables();
		assertEquals("70001", WDAPISQL.Erreur.getString());
		assertEquals("refusé", WDAPISQL.MesErreur.getString());
		// readIdentity returns an empty string and clears the error, so the next update leaves
		// both variables empty.
		assertEquals("", connexion.readIdentity());
		connexion.updateSqlVariables();
		assertEquals("", WDAPISQL.Erreur.getString());
		assertEquals("", WDAPISQL.MesErreur.getString());
	}
}
