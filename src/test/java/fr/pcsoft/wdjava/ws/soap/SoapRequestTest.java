/*
 * Sends a SoapRequest through SoapHttpTransport to ServeurSoap. It checks the headers, the
 * serialized body and the reply decoded into bodyIn. The operation comes from CatalogueExemple,
 * and requete fills the body in one way for rpc style and another for document style. The server's
 * echo lets each reply be compared with what was sent. An error text makes the server answer with
 * a Fault, which the transport raises as SoapException.
 */
package fr.pcsoft.wdjava.ws.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.ws.ServeurSoap;
import fr.pcsoft.wdjava.ws.SoapException;
import fr.pcsoft.wdjava.ws.message.CatalogueExemple;
import fr.pcsoft.wdjava.ws.message.Operation;
import fr.pcsoft.wdjava.ws.message.SoapStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requête SOAP construite d'après l'opération (rpc ou document, SOAP 1.1 ou 1.2) et envoyée en HTTP POST. */
@RunWith(RobolectricTestRunner.class)
public class SoapRequestTest {

	@Before
	public void initialiser() {
		AppContext.init(RuntimeEnvironment.getApplication());
	}

	private static Operation echo(String adresse, boolean document, SoapVersion version) {
		// Follows the same path as CatalogTest: service, first part, binding, then its only
		// operation.
		return CatalogueExemple.creer(adresse, document, version).findService("EchoService").getFirstPart().getBinding().iterateOperations().next();
	}

	// rpc : la partie texte ; document : l'élément EchoRequest portant texte
	private static SoapRequest requete(Operation operation, Object texte) {
		// With "u" and "p" here, buildHeaders yields the "Basic dTpw" value asserted in rpcSoap11.
		final SoapRequest requete = new SoapRequest(operation, "u", "p");
		final SoapObject corps = operation.getStyle() == SoapStyle.RPC ? requete.getBody() : new SoapObject(CatalogueExemple.NS, "EchoRequest");
		corps.addProperty(info("texte", null), texte);
		// A reference comparison: only the document case created a separate object, which still
		// has to be added to the body.
		if (corps != requete.getBody()) {
			requete.getBody().addProperty(info("EchoRequest", CatalogueExemple.NS), corps);
		}
		return requete;
	}

	/**
	 * A null namespace, as used for texte, leaves the property unqualified, as the serialized
	 * <texte> shows.
	 */
	private static PropertyInfo info(String nom, String espace) {
		final PropertyInfo info = new PropertyInfo();
		info.name = nom;
		info.namespace = espace;
		return info;
	}

	@Test
	public void rpcSoap11() throws Exception {
		try (ServeurSoap serveur = new ServeurSoap()) {
			// texte is a byte array: the three bytes travel as the text AQID and come back as that
			// string in the reply.
			final SoapRequest requete = requete(echo(serveur.getAdresse(), false, SoapVersion.VERSION_11), new byte[] { 1, 2, 3 });
			new SoapHttpTransport(serveur.getAdresse()).invoke(requete);
			assertEquals("urn:echo/Echo", serveur.soapAction);
			// SOAP 1.1 sends text/xml and puts the action in the SOAPAction header.
			assertEquals("text/xml;charset=utf-8", serveur.typeContenu);
			assertTrue(serveur.requete, serveur.requete.contains("<n0:Echo xmlns:n0=\"urn:echo\"><texte>AQID</texte></n0:Echo>"));
			// After invoke, bodyIn holds the parsed reply; its name is EchoResponse because the
			// server appends Response to Echo.
			final SoapObject reponse = (SoapObject) requete.getEnvelope().bodyIn;
			assertEquals("EchoResponse", reponse.getName());
			assertEquals("AQID", reponse.getProperty(0));
			// L'en-tête d'authentification a une valeur ; son nom est caché (SoapRequest), il n'est pas envoyé.
			assertEquals("Basic dTpw", requete.buildHeaders().get(0).getValue());
		}
	}

	@Test
	public void documentSoap12EtErreur() throws Exception {
		try (ServeurSoap serveur = new ServeurSoap()) {
			final Operation operation = echo(serveur.getAdresse(), true, SoapVersion.VERSION_12);
			SoapRequest requete = requete(operation, "bonjour");
			new SoapHttpTransport(serveur.getAdresse()).invoke(requete);
			// SOAP 1.2 carries the action inside the Content-Type instead.
			assertEquals("application/soap+xml;charset=utf-8;action=\"urn:echo/Echo\"", serveur.typeContenu);
			assertTrue(serveur.requete, serveur.requete.contains("<v:Body><n0:EchoRequest xmlns:n0=\"urn:echo\"><texte>bonjour</texte></n0:EchoRequest></v:Body>"));
			final SoapObject reponse = (SoapObject) requete.getEnvelope().bodyIn;
			assertEquals("EchoResponse", reponse.getName());
			assertEquals("bonjour", reponse.getProperty(0));
			try {
				// texte "erreur" makes the server reply 500 with a Fault; the assert on
				// serveur.requete confirms the request still reached it.
				new SoapHttpTransport(serveur.getAdresse()).invoke(requete(operation, "erreur"));
				fail();
			}
			catch (SoapException e) {
				assertTrue(serveur.requete.contains("erreur"));
			}
		}
	}
}
