/*
 * Checks Catalog in two ways. parse fetches a WSDL over HTTP from ServeurSoap; this test only
 * needs the description to be read once and rejected. The second test uses the sample catalogue:
 * it follows service, part, binding and operation down to the schema of EchoRequest, then looks up
 * elements and XSD types.
 */
package fr.pcsoft.wdjava.ws.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.ws.ServeurSoap;
import fr.pcsoft.wdjava.ws.message.value.NamedNode;
import fr.pcsoft.wdjava.ws.message.value.SimpleType;
import fr.pcsoft.wdjava.ws.soap.CompositeValue;
import fr.pcsoft.wdjava.ws.soap.DateTimeValue;
import fr.pcsoft.wdjava.ws.soap.IntegerValue;
import fr.pcsoft.wdjava.ws.soap.SoapVersion;
import fr.pcsoft.wdjava.ws.soap.StringValue;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Description WSDL lue en catalogue, recherches dans le catalogue et valeurs vides d'après le schéma. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

	@Test
	public void descriptionLueParHttp() throws Exception {
		try (ServeurSoap serveur = new ServeurSoap()) {
			// A minimal WSDL root with a single message; parse fetches it with one GET, which
			// increments lectures, before rejecting it.
			serveur.wsdl = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' targetNamespace='urn:echo'><message name='EchoIn'/></definitions>";
			try {
				// The ?wsdl suffix is only part of the URL; the server answers every path with the
				// wsdl field.
				Catalog.parse(serveur.getAdresse() + "?wsdl");
				fail();
			}
			catch (IllegalStateException e) {
				// Les noms des éléments WSDL sont cachés (WsdlParser) : la racine lue n'est pas reconnue.
				assertEquals(1, serveur.lectures);
			}
		}
	}

	@Test
	public void recherchesEtValeursVides() {
		final Catalog catalog = CatalogueExemple.creer("http://127.0.0.1:1/echo", true, SoapVersion.VERSION_12);
		// Follows EchoService to its first part EchoPort and then to binding EchoSoap, whose SOAP
		// version comes from the creer argument.
		final Binding binding = catalog.findService("EchoService").getFirstPart().getBinding();
		assertEquals(SoapVersion.VERSION_12, binding.getSoapVersion());
		final Operation echo = binding.iterateOperations().next();
		// creer was called with styleDocument true, which sets Binding.STYLE_DOCUMENT and gives
		// DOCUMENT here.
		assertEquals(SoapStyle.DOCUMENT, echo.getStyle());
		// The transport location is the address given to creer.
		assertEquals("http://127.0.0.1:1/echo", echo.getTransport().getLocation());
		final ValueArray entrees = echo.getOperation().getValues();
		assertEquals(1, entrees.size());
		assertEquals("EchoRequest", entrees.getName(0));
		// toRuntime builds an empty value from the schema: three fields in declaration order, with
		// texte a StringValue and nombre an IntegerValue.
		final CompositeValue requete = (CompositeValue) entrees.getValue(0).toRuntime();
		assertEquals(3, requete.getPropertyCount());
		assertEquals("nombre", requete.getField(1).getText());
		assertTrue(requete.getField(0) instanceof StringValue);
		assertTrue(requete.getField(1) instanceof IntegerValue);
		// The cached value is the output message's element, EchoResponse.
		assertEquals("EchoResponse", ((NamedNode) echo.getOperation().getCachedValue()).getName());
		// Le premier document (importé) n'a pas de schéma.
		assertNull(catalog.findElement("Inconnu"));
		// Uses an empty namespace, the same one CatalogueExemple uses for simple types; dateTime
		// gives a DateTimeValue.
		final SimpleType dateHeure = (SimpleType) catalog.findType(new XmlQualifiedName("", "dateTime"));
		assertTrue(dateHeure.toRuntime() instanceof DateTimeValue);
	}
}
