/*
 * Builds a request entity from a sample SOAP catalog and checks, through the language's property
 * mechanism, what its elements report: existence, value, type, member count and the occurrences of
 * a repeated element. A language class with two members is assigned to the whole request, and each
 * element is read back afterwards. A second test shows that an entity whose name is absent from
 * the catalog has an empty type and still does not exist after a value is written to it.
 */
package fr.pcsoft.wdjava.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ws.message.Catalog;
import fr.pcsoft.wdjava.ws.message.CatalogueExemple;
import fr.pcsoft.wdjava.ws.soap.SoapVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Objets du langage des services web, écrits en Java sur les entités et valeurs SOAP. */
@RunWith(RobolectricTestRunner.class)
public class ObjetsWSTest {

	/** Classe du langage dont le membre n est mappé sur l'élément nombre. */
	public static class Message extends WDClasse {
		public Message(String texte, int nombre) {
			declarerMembre("texte", "", new WDChaine(texte));
			// The second argument names the target element: the test reads 7 back from element
			// "nombre", not "n", while "texte", declared with an empty name, lands on the element
			// of the same name.
			declarerMembre("n", "nombre", new WDEntier4(nombre));
		}
	}

	@Test
	public void proprietesDesEntites() {
		final Catalog catalog = CatalogueExemple.creer("http://127.0.0.1:1/echo", true, SoapVersion.VERSION_11);
		final WDWSEntiteXSD requete = new WDWSEntiteXSD(catalog, "EchoRequest");
		final WDWSEntiteXSD texte = requete.getElement("texte");
		// The element exists only once a value reaches it, which here happens only through the
		// assignment of the whole message.
		assertFalse(texte.getProp(EWDPropriete.PROP_EXISTE).getBoolean());
		requete.setValeur(new Message("bonjour", 7));
		assertTrue(texte.getProp(EWDPropriete.PROP_EXISTE).getBoolean());
		assertEquals("bonjour", texte.getProp(EWDPropriete.PROP_VALEUR).getString());
		assertEquals("7", requete.getElement("nombre").getString());
		assertEquals("string", texte.getProp(EWDPropriete.PROP_TYPE).getString());
		// The request has three members, so the member count is 3 even though only two were filled
		// by the message.
		assertEquals(3, requete.getProp(EWDPropriete.PROP_MEMBRES).getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		final XSDElementCollection mots = (XSDElementCollection) requete.getElement("mots");
		mots.get(1).setValeur("un");
		mots.get(2).setValeur("deux");
		// Members are indexed from 1: index 3 is the repeated element, with an occurrence of 2
		// from the two values set just above.
		final WDObjet un = requete.getProp(EWDPropriete.PROP_MEMBRES).get(3);
		assertEquals(2, un.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		// The sibling list of the repeated element is indexed from 1 as well, so index 2 is the
		// second value written.
		assertEquals("deux", un.getProp(EWDPropriete.PROP_FRERE).get(2).getProp(EWDPropriete.PROP_VALEUR).getString());
		// Objet d'un identifiant de la bibliothèque native : l'entité n'existe pas.
		assertFalse(new XSDEntiteAllocator().create().getProp(EWDPropriete.PROP_EXISTE).getBoolean());
	}

	@Test
	public void entiteDUnNomAbsentDuCatalogue() {
		final Catalog catalog = CatalogueExemple.creer("http://127.0.0.1:1/echo", true, SoapVersion.VERSION_11);
		final WDWSEntiteXSD inconnue = new WDWSEntiteXSD(catalog, "Inconnu");
		assertEquals("", inconnue.getProp(EWDPropriete.PROP_TYPE).getString());
		// Writing to it does not create it: the entity still reports that it does not exist.
		inconnue.setValeur("bonjour");
		assertFalse(inconnue.getProp(EWDPropriete.PROP_EXISTE).getBoolean());
	}
}
