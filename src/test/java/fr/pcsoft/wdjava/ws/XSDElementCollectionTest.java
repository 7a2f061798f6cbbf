/*
 * Checks that a repeated XSD element behaves as a collection. It grows when the index just past
 * its end is written, and it grows again through the array append function. It can be walked with
 * the FOR ALL loop, refuses indexes further out, and has all its items replaced by another
 * collection or by an empty array. The parcourir helper walks a collection and joins each value
 * with ';', so each state becomes one string to compare: two values "un" and "deux" give
 * "un;deux;".
 */
package fr.pcsoft.wdjava.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.ws.message.Catalog;
import fr.pcsoft.wdjava.ws.message.CatalogueExemple;
import fr.pcsoft.wdjava.ws.soap.SoapVersion;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Élément répété d'une entité XSD vu comme une collection, par les fonctions de tableau. */
@RunWith(RobolectricTestRunner.class)
public class XSDElementCollectionTest {

	private static String parcourir(WDObjet collection) {
		final StringBuilder vus = new StringBuilder();
		final WDObjet variable = WDParcoursFactory.creerVariableParcours(collection);
		// The loop is built on the collection and its own loop variable, and each true result of
		// testParcours leaves the next element's value in that variable.
		final IWDParcours parcours = WDParcoursFactory.pourTout(collection, variable, null, null, null, 0, 0);
		while (parcours.testParcours()) {
			vus.append(variable.getString()).append(';');
		}
		return vus.toString();
	}

	@Test
	public void elementsRepetes() {
		final Catalog catalog = CatalogueExemple.creer("http://127.0.0.1:1/echo", true, SoapVersion.VERSION_11);
		final WDWSEntiteXSD requete = new WDWSEntiteXSD(catalog, "EchoRequest");
		final XSDElementCollection mots = (XSDElementCollection) requete.getElement("mots");
		mots.get(1).setValeur("un");
		// L'indice qui suit le dernier élément en ajoute un.
		mots.get(2).setValeur("deux");
		assertEquals(2, mots.getNbElementTotal());
		// TableauAjoute et ..Occurrence passent par la collection.
		WDAPITableau.tableauAjoute(mots);
		// Read through the entity rather than the collection object, the count is also 3, so both
		// views hold the same elements.
		assertEquals(3, requete.getElement("mots").getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		// The appended element has no value yet, hence the empty field before the final ';'.
		assertEquals("un;deux;;", parcourir(mots));
		try {
			// Index 5 is two past the last of three elements, so it throws instead of adding, and
			// the count stays at 3.
			mots.get(5);
			fail();
		}
		catch (IllegalStateException e) {
			assertEquals(3, mots.getNbElementTotal());
		}
		// Les éléments d'une autre collection remplacent le premier et s'insèrent à sa suite.
		final WDWSEntiteXSD autre = new WDWSEntiteXSD(catalog, "EchoRequest");
		final XSDElementCollection lettres = (XSDElementCollection) autre.getElement("mots");
		lettres.get(1).setValeur("a");
		lettres.get(2).setValeur("b");
		mots.deleteAll();
		// Clearing leaves one empty element rather than none, as the single ';' shows.
		assertEquals(";", parcourir(mots));
		mots.setElements(lettres);
		assertEquals("a;b;", parcourir(mots));
		// The replacement is also visible through the entity, which shares the collection's
		// elements.
		assertEquals("a;b;", parcourir(requete.getElement("mots")));
	}

	@Test
	public void affectationRemplaceTousLesElements() {
		final Catalog catalog = CatalogueExemple.creer("http://127.0.0.1:1/echo", true, SoapVersion.VERSION_11);
		final XSDElementCollection mots = (XSDElementCollection) new WDWSEntiteXSD(catalog, "EchoRequest").getElement("mots");
		mots.get(1).setValeur("un");
		mots.get(2).setValeur("deux");
		mots.get(3).setValeur("trois");
		final XSDElementCollection lettres = (XSDElementCollection) new WDWSEntiteXSD(catalog, "EchoRequest").getElement("mots");
		lettres.get(1).setValeur("a");
		lettres.get(2).setValeur("b");
		// The target held three values and the source two, so the third one is removed rather than
		// kept.
		mots.setElements(lettres);
		assertEquals("a;b;", parcourir(mots));
		// Une collection vide vide la collection, comme TableauSupprimeTout.
		mots.setElements(new WDTableauSimple(Collections.<WDChaine>emptyList(), WDChaine::new));
		// An empty source leaves the same single empty element as clearing does.
		assertEquals(";", parcourir(mots));
	}
}
