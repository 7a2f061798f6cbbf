/*
 * Calls the Echo operation through WDWSClient against ServeurSoap, which echoes the request's
 * children, so the reply holds the values that were sent. The first test uses document style over
 * SOAP 1.1 and the second rpc style over SOAP 1.2. Each test checks the XML the server received
 * and the values read from the reply entity. The first also checks the reply's attributes and the
 * last request and reply kept on the client. A request whose texte starts with "erreur" must make
 * the call throw IllegalStateException.
 */
package fr.pcsoft.wdjava.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ws.message.Catalog;
import fr.pcsoft.wdjava.ws.message.CatalogueExemple;
import fr.pcsoft.wdjava.ws.soap.SoapVersion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Appel d'une opération par un client de service web, entités XSD en paramètre et en réponse. */
@RunWith(RobolectricTestRunner.class)
public class WDWSClientTest {

	@Before
	public void initialiser() {
		// Initialises AppContext with the Robolectric application before each test.
		AppContext.init(RuntimeEnvironment.getApplication());
	}

	/**
	 * Fills an EchoRequest with the given texte, nombre "12" and two mots; get(2) right after
	 * get(1) adds the second occurrence.
	 */
	private static WDWSEntiteXSD requete(Catalog catalog, String texte) {
		final WDWSEntiteXSD requete = new WDWSEntiteXSD(catalog, "EchoRequest");
		requete.getElement("texte").setValeur(texte);
		requete.getElement("nombre").setValeur("12");
		requete.getElement("mots").get(1).setValeur("un");
		requete.getElement("mots").get(2).setValeur("deux");
		return requete;
	}

	@Test
	public void appelDocument() throws Exception {
		try (ServeurSoap serveur = new ServeurSoap()) {
			final Catalog catalog = CatalogueExemple.creer(serveur.getAdresse(), true, SoapVersion.VERSION_11);
			final WDWSClient client = new WDWSClient(catalog, "EchoService");
			// With a WS-Addressing To value set, the header must carry an Action equal to the SOAP
			// action urn:echo/Echo and a To with this value, as the regex below checks.
			client.getProp(EWDPropriete.PROP_WSADDRESSING).setProp(EWDPropriete.PROP_TO, new WDChaine("urn:destinataire"));
			final WDWSEntiteXSD reponse = (WDWSEntiteXSD) client.invoquerMethode("Echo", requete(catalog, "bonjour"));
			// The message argument is the full request, so a failed match shows what was actually
			// sent.
			assertTrue(serveur.requete, serveur.requete.matches(".*<v:Header>.*:Action [^>]*>urn:echo/Echo<.*:To [^>]*>urn:destinataire<.*</v:Header>.*"));
			assertTrue(serveur.requete, serveur.requete.contains(":EchoRequest xmlns:n2=\"urn:echo\"><texte>bonjour</texte><nombre>12</nombre><mots>un</mots><mots>deux</mots>"));
			assertEquals("bonjour", reponse.getElement("texte").getString());
			assertEquals("12", reponse.getElement("nombre").getString());
			assertEquals("deux", reponse.getElement("mots").get(2).getString());
			// Attributs de l'élément lu : celui que le serveur a mis (nombre de fils), et un absent.
			final WDObjet attributs = reponse.getProp(EWDPropriete.PROP_ATTRIBUTS);
			// 4 is the number of children the server counted: texte, nombre and the two mots. An
			// unknown attribute name gives an entity whose PROP_EXISTE is false rather than an
			// error.
			assertEquals("4", attributs.getElement("fils").getProp(EWDPropriete.PROP_VALEUR).getString());
			assertTrue(attributs.getElement("fils").getProp(EWDPropriete.PROP_EXISTE).getBoolean());
			assertFalse(attributs.getElement("absent").getProp(EWDPropriete.PROP_EXISTE).getBoolean());
			// Requête et réponse du dernier appel : textes échangés et parties de la réponse.
			assertEquals(serveur.requete, client.derniereRequete.getProp(EWDPropriete.PROP_SOURCEXML).getString());
			assertTrue(client.derniereReponse.getProp(EWDPropriete.PROP_SOURCEXML).getString().contains("<texte>bonjour</texte>"));
			final WDObjet parties = client.derniereReponse.getProp(EWDPropriete.PROP_PARTIEREPONSE);
			// The reply has four parts: texte, nombre and two mots, so part 3 is the first mots
			// value, "un".
			assertEquals(4, parties.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
			assertEquals("un", parties.get(3).getProp(EWDPropriete.PROP_VALEUR).getString());
		}
	}

	@Test
	public void appelRpcAutreAdresseEtErreur() throws Exception {
		try (ServeurSoap serveur = new ServeurSoap()) {
			// L'adresse du port est fausse : ..Adresse la remplace.
			final Catalog catalog = CatalogueExemple.creer("http://127.0.0.1:1/echo", false, SoapVersion.VERSION_12);
			final WDWSClient client = new WDWSClient(catalog, "EchoService");
			client.setProp(EWDPropriete.PROP_ADRESSE, serveur.getAdresse());
			// In rpc style only the texte element is passed; the request wraps it in EchoRequest
			// under the operation element Echo, as the contains check shows.
			final WDWSEntiteXSD parametre = requete(catalog, "salut").getElement("texte");
			final WDWSEntiteXSD reponse = (WDWSEntiteXSD) client.invoquerMethode("Echo", parametre);
			assertTrue(serveur.requete, serveur.requete.contains("<n0:Echo xmlns:n0=\"urn:echo\"><EchoRequest><texte>salut</texte></EchoRequest></n0:Echo>"));
			assertEquals("salut", reponse.getElement("texte").getString());
			try {
				// texte "erreur" makes the server answer a Fault with HTTP 500, which the client
				// raises as IllegalStateException.
				client.invoquerMethode("Echo", requete(catalog, "erreur").getElement("texte"));
				fail();
			}
			catch (IllegalStateException e) {
				// The content type proves the request went out as SOAP 1.2.
				assertTrue(serveur.typeContenu.startsWith("application/soap+xml"));
			}
		}
	}
}
