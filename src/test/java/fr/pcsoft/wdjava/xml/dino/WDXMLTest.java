/*
 * Checks the language's XML objects built on a DOM. These are a document loaded from a string, the
 * nodes, attributes and namespaces reached through its properties, a forward-only reader and XPath
 * results. Writes made through a node or attribute object are seen when the same node is reached
 * again by another path. A failed load leaves the previous document in place.
 */
package fr.pcsoft.wdjava.xml.dino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.junit.Test;

/** Objets XML du langage (document, noeud, attribut, espace de nom, lecteur, résultat XPath, signature). */
public class WDXMLTest {

	/**
	 * A prefixed root in urn:carnet, unprefixed contacts in the default namespace urn:defaut, a
	 * comment between them and an empty vip attribute.
	 */
	private static final String XML = "<?xml version='1.0' encoding='UTF-8'?>"
			+ "<c:carnet xmlns:c='urn:carnet' xmlns='urn:defaut'><contact id='7' vip=''>Ana</contact><!--x--><contact id='8'>Bo</contact></c:carnet>";

	private static WDObjet prop(WDObjet objet, EWDPropriete propriete) {
		return objet.getProp(propriete);
	}

	private static WDXMLDocument document() {
		final WDXMLDocument doc = new WDXMLDocument();
		doc.setValeur(new WDChaine(XML));
		return doc;
	}

	@Test
	public void documentNoeudsAttributsEtEspacesDeNom() {
		final WDXMLDocument doc = document();
		assertEquals("UTF-8", prop(doc, EWDPropriete.PROP_ENCODAGE).getString());
		assertEquals("1.0", prop(doc, EWDPropriete.PROP_VERSION).getString());
		final WDObjet racine = prop(doc, EWDPropriete.PROP_NOEUDRACINE).get(1);
		// Names come without their prefix, and NOEUDPARNOM finds the root by that local name.
		assertEquals("carnet", prop(racine, EWDPropriete.PROP_NOM).getString());
		assertEquals("carnet", prop(doc, EWDPropriete.PROP_NOEUDPARNOM).getElement("carnet").getProp(EWDPropriete.PROP_NOM).getString());
		final WDObjet espace = prop(racine, EWDPropriete.PROP_NAMESPACE);
		assertEquals("c", prop(espace, EWDPropriete.PROP_NOM).getString());
		assertEquals("urn:carnet", prop(espace, EWDPropriete.PROP_URI).getString());
		final WDObjet declarations = prop(racine, EWDPropriete.PROP_NAMESPACEDECLARE);
		// Both xmlns declarations are listed, the default one under the empty prefix.
		assertEquals(2, prop(declarations, EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals("urn:defaut", prop(declarations.getElement(""), EWDPropriete.PROP_URI).getString());
		// The namespace declarations are not counted as attributes of the root.
		assertEquals(0, prop(racine, EWDPropriete.PROP_ATTRIBUT).getProp(EWDPropriete.PROP_OCCURRENCE).getInt());

		// Fils sans le commentaire ; le second contact par les homonymes du premier.
		final WDObjet fils = prop(racine, EWDPropriete.PROP_NOEUDFILS);
		assertEquals(2, prop(fils, EWDPropriete.PROP_OCCURRENCE).getInt());
		final WDObjet ana = fils.get(1);
		assertEquals("Ana", prop(ana, EWDPropriete.PROP_TEXTE).getString());
		// On a node, OCCURRENCE counts the node and its same-named siblings: the two contacts.
		assertEquals(2, prop(ana, EWDPropriete.PROP_OCCURRENCE).getInt());
		// Homonyms include the node itself, so index 2 is the second contact.
		assertEquals("Bo", prop(ana, EWDPropriete.PROP_NOEUDHOMONYME).get(2).getString());
		assertEquals(1, prop(ana, EWDPropriete.PROP_TYPE).getInt());
		// The unprefixed contact takes the default namespace declared on the root.
		assertEquals("urn:defaut", prop(prop(ana, EWDPropriete.PROP_NAMESPACE), EWDPropriete.PROP_URI).getString());

		final WDObjet id = prop(ana, EWDPropriete.PROP_ATTRIBUTPARNOM).getElement("id");
		assertEquals("7", prop(id, EWDPropriete.PROP_VALEUR).getString());
		assertFalse(prop(id, EWDPropriete.PROP_VIDE).getBoolean());
		// The second attribute is vip, present but empty.
		assertTrue(prop(prop(ana, EWDPropriete.PROP_ATTRIBUT).get(2), EWDPropriete.PROP_VIDE).getBoolean());
		// An absent attribute gives an empty object instead of an error.
		assertTrue(prop(prop(ana, EWDPropriete.PROP_ATTRIBUTPARNOM).getElement("absent"), EWDPropriete.PROP_VIDE).getBoolean());
		id.setProp(EWDPropriete.PROP_VALEUR, new WDChaine("9"));
		ana.setProp(EWDPropriete.PROP_TEXTE, new WDChaine("Anna"));
		// The contact is reached again from the root, to show that both writes above reached the
		// document.
		final WDObjet relu = prop(racine, EWDPropriete.PROP_NOEUDPARNOM).getElement("contact");
		assertEquals("9", prop(relu, EWDPropriete.PROP_ATTRIBUT).getElement("id").getString());
		assertEquals("Anna", relu.getString());

		final WDObjet absent = prop(racine, EWDPropriete.PROP_NOEUDPARNOM).getElement("inconnu");
		// An unknown name gives a node that reports it does not exist and has an empty name.
		assertFalse(prop(absent, EWDPropriete.PROP_EXISTE).getBoolean());
		assertEquals("", prop(absent, EWDPropriete.PROP_NOM).getString());
		assertTrue(prop(relu, EWDPropriete.PROP_EXISTE).getBoolean());

		try {
			doc.setValeur(new WDChaine("<a>"));
			fail();
		}
		catch (IllegalStateException attendue) {
			// Document mal formé : erreur, l'ancien document reste.
		}
		// The version still read from the first document proves it was kept.
		assertEquals("1.0", prop(doc, EWDPropriete.PROP_VERSION).getString());

		// POUR TOUT sur une propriété collection.
		final StringBuilder noms = new StringBuilder();
		// The loop variable is made from the collection; each testParcours call then moves to the
		// next child and stores it in the variable, and the text shows Anna, as written above.
		final WDObjet variable = WDParcoursFactory.creerVariableParcours(fils);
		final IWDParcours parcours = WDParcoursFactory.pourTout(fils, variable, null, null, null, 0, 0);
		while (parcours.testParcours()) {
			noms.append(variable.getString()).append(';');
		}
		assertEquals("Anna;Bo;", noms.toString());
	}

	@Test
	public void lecteurParcourtLesNoeudsDansLOrdre() {
		final WDXMLLecteur lecteur = new WDXMLLecteur();
		lecteur.setValeur(new WDChaine("<a x='1'><b>t</b><c/></a>"));
		final StringBuilder lus = new StringBuilder();
		while (lecteur.suivant()) {
			// Each entry is depth, type, name and value; the first is 01a plus a space, so a
			// length of 4 means the reader is on a, where x is read.
			lus.append(prop(lecteur, EWDPropriete.PROP_PROFONDEUR).getInt()).append(prop(lecteur, EWDPropriete.PROP_TYPE).getInt())
					.append(prop(lecteur, EWDPropriete.PROP_NOM).getString()).append(prop(lecteur, EWDPropriete.PROP_VALEUR).getString())
					.append(' ');
			if (lus.length() == 4) {
				assertEquals("1", prop(lecteur, EWDPropriete.PROP_ATTRIBUT).getElement("x").getString());
			}
		}
		// The text of b appears as the value of b and again as its own entry one level deeper,
		// with no name; closing tags give no entry.
		assertEquals("01a 11bt 23t 11c ", lus.toString());
		assertFalse(lecteur.suivant());
		assertEquals(0, prop(lecteur, EWDPropriete.PROP_ATTRIBUT).getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
	}

	@Test
	public void resultatXPath() {
		final WDXMLDocument doc = document();
		final WDXPathResultat noeuds = new WDXPathResultat(doc, "//*[@id]");
		assertFalse(prop(noeuds, EWDPropriete.PROP_ESTVALEUR).getBoolean());
		assertEquals(2, prop(noeuds, EWDPropriete.PROP_NOEUD).getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals("Bo", prop(noeuds, EWDPropriete.PROP_NOEUD).get(2).getString());
		final WDObjet racine = prop(doc, EWDPropriete.PROP_NOEUDRACINE).get(1);
		final WDXPathResultat attributs = new WDXPathResultat(racine, "*/@id");
		// Selecting attributes fills ATTRIBUT, not NOEUD; the path is relative to the root node.
		assertEquals(0, prop(attributs, EWDPropriete.PROP_NOEUD).getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals("8", prop(prop(attributs, EWDPropriete.PROP_ATTRIBUT).get(2), EWDPropriete.PROP_VALEUR).getString());
		final WDXPathResultat nombre = new WDXPathResultat(racine, "count(*)");
		// A number result such as count(*) is a value, read as text.
		assertTrue(prop(nombre, EWDPropriete.PROP_ESTVALEUR).getBoolean());
		assertEquals("2", prop(nombre, EWDPropriete.PROP_VALEUR).getString());
	}
}
