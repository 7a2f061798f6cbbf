/*
 * Checks XmlUtils reading a document from a language value (string or buffer), a file path, a file
 * URI, an application resource and an HTTP address. It also checks its helpers for walking and
 * naming DOM nodes. Parsing goes through a DocumentBuilder, and every failure surfaces as
 * XmlException.
 */
package fr.pcsoft.wdjava.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Lecture d'un document XML (valeur, fichier, adresse) et fonctions sur le DOM. */
public class XmlUtilsTest {

	private static final byte[] BOM_UTF8 = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };

	@Rule
	public TemporaryFolder dossier = new TemporaryFolder();

	/**
	 * Returns the mark followed by the text bytes, as a file or buffer that starts with a byte
	 * order mark would hold them.
	 */
	private static byte[] avecMarque(byte[] marque, byte[] texte) {
		final byte[] donnees = new byte[marque.length + texte.length];
		System.arraycopy(marque, 0, donnees, 0, marque.length);
		System.arraycopy(texte, 0, donnees, marque.length, texte.length);
		return donnees;
	}

	@Test
	public void documentDepuisUneValeur() throws Exception {
		final Document texte = XmlUtils.parseDocumentFromMemo(XmlUtils.getDocumentBuilder(), new WDChaine("  <a><b>x</b></a> "), null);
		assertEquals("a", texte.getDocumentElement().getNodeName());
		// Buffer : l'encodage vient de la marque, qui n'est pas lue comme du texte.
		final byte[] utf8 = avecMarque(BOM_UTF8, "<a>é</a>".getBytes(StandardCharsets.UTF_8));
		// In UTF-8 é takes two bytes; read as ISO-8859-1, the encoding passed here, it would give
		// two characters, so getting é shows the mark won.
		assertEquals("é", XmlUtils.parseDocumentFromMemo(XmlUtils.getDocumentBuilder(), new WDBuffer(utf8), "ISO-8859-1")
				.getDocumentElement().getTextContent());
		// FF FE marks UTF-16 little-endian; € is one 16-bit unit there, and no encoding is passed.
		final byte[] utf16 = avecMarque(new byte[] { (byte) 0xFF, (byte) 0xFE }, "<a>€</a>".getBytes(StandardCharsets.UTF_16LE));
		assertEquals("€", XmlUtils.parseDocumentFromMemo(XmlUtils.getDocumentBuilder(), new WDBuffer(utf16), null)
				.getDocumentElement().getTextContent());
		// Valeur vide : document neuf.
		assertNull(XmlUtils.parseDocumentFromMemo(XmlUtils.getDocumentBuilder(), new WDChaine(""), null).getDocumentElement());
		// The b element is never closed, so parsing fails with an XmlException that carries a
		// detail message.
		try {
			XmlUtils.parseDocumentFromMemo(XmlUtils.getDocumentBuilder(), new WDChaine("<a><b></a>"), null);
			fail();
		}
		catch (XmlException e) {
			assertFalse(e.getDetail().isEmpty());
		}
	}

	@Test
	public void documentDepuisUnFichierOuUneAdresse() throws Exception {
		final File fichier = dossier.newFile("doc.xml");
		// La DTD citée n'est pas lue.
		Files.write(fichier.toPath(), avecMarque(BOM_UTF8, "<!DOCTYPE a SYSTEM \"absente.dtd\"><a><b/><b/></a>".getBytes(StandardCharsets.UTF_8)));
		assertEquals(2, XmlUtils.parseFile(XmlUtils.newDocumentBuilder(), fichier.getPath()).getElementsByTagName("b").getLength());
		assertEquals(2, XmlUtils.parse(XmlUtils.newDocumentBuilder(), fichier.getPath()).getElementsByTagName("b").getLength());
		assertEquals("a", XmlUtils.parse(XmlUtils.newDocumentBuilder(), fichier.toURI().toString()).getDocumentElement().getNodeName());
		// Ressource du code de l'application (sans marque : ses premiers octets sont rendus au flux).
		assertEquals("b", XmlUtils.parseResource(XmlUtils.newDocumentBuilder(), "/fr/pcsoft/wdjava/xml/ressource.xml")
				.getDocumentElement().getFirstChild().getNodeName());
		try {
			// A missing file is reported as XmlException rather than as an I/O exception.
			XmlUtils.parse(XmlUtils.newDocumentBuilder(), new File(dossier.getRoot(), "absent.xml").getPath());
			fail();
		}
		catch (XmlException attendue) {
		}

		// Port 0 asks the system for a free port, which is read back to build the address.
		final HttpServer serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serveur.createContext("/service.wsdl", echange -> {
			final byte[] corps = "<definitions><service/></definitions>".getBytes(StandardCharsets.UTF_8);
			echange.sendResponseHeaders(200, corps.length);
			try (OutputStream out = echange.getResponseBody()) {
				out.write(corps);
			}
		});
		serveur.start();
		try {
			final String adresse = "http://127.0.0.1:" + serveur.getAddress().getPort() + "/service.wsdl";
			assertEquals("definitions", XmlUtils.parse(XmlUtils.newDocumentBuilder(), adresse).getDocumentElement().getNodeName());
		}
		finally {
			// Stopping in finally frees the port even when the assertion fails; 0 means no wait
			// for exchanges in progress.
			serveur.stop(0);
		}
	}

	@Test
	public void fonctionsSurLeDom() throws Exception {
		final Document doc = XmlUtils.parseDocumentFromMemo(XmlUtils.getDocumentBuilder(),
				new WDChaine("<e xmlns='urn:x' type='T'>un<![CDATA[<deux>]]><!--c--><f a='1'/>trois<g/></e>"), null);
		final Element e = doc.getDocumentElement();
		// With true, the leading text and the CDATA are joined and the run stops before the
		// comment, so trois is not included; with false, the CDATA is not added.
		assertEquals("un<deux>", XmlUtils.getNodeText(e, true));
		assertEquals("un", XmlUtils.getNodeText(e, false));
		assertEquals("1", XmlUtils.getAttribute("a", null, XmlUtils.getFirstChild(e, Element.class)));
		assertEquals("g", XmlUtils.getNextSibling(XmlUtils.getFirstChild(e, Element.class), Element.class).getTagName());
		// Nom qualifié : les appelants passent (espace de nom, nom local), lus par getLocalName et getNamespaceUri.
		final XmlQualifiedName nom = XmlUtils.getQualifiedName(e);
		// Equality ignores case, and the upper-case name hashes the same as the lower-case one.
		assertEquals(new QualifiedName("URN:X", "E"), nom);
		assertEquals(nom.hashCode(), new QualifiedName("urn:x", "e").hashCode());
		// The value T has no prefix, so the default namespace passed in is paired with it.
		final XmlQualifiedName type = XmlUtils.getQNameAttribute(e, "type", "urn:defaut", null);
		assertEquals("urn:defaut", type.getLocalName());
		assertEquals("T", type.getNamespaceUri());
		assertNull(XmlUtils.getQNameAttribute(e, "absent", null, null));
		// Fils sans les commentaires.
		assertEquals(5, XmlUtils.countChildren(e, true));
		// Counting from 0 without comments, index 2 is f; counting comments, it is the comment.
		assertEquals("f", XmlUtils.getChildAt(e, 2, true).getNodeName());
		assertEquals(Node.COMMENT_NODE, XmlUtils.getChildAt(e, 2, false).getNodeType());
		XmlUtils.removeTextNodes(e);
		// removeTextNodes drops the CDATA too, since isTextNode counts it as text, which leaves
		// the comment, f and g.
		assertEquals(3, XmlUtils.countChildren(e, false));
		assertTrue(XmlUtils.isTextNode(doc.createCDATASection("x")));
		assertEquals("f", XmlUtils.getNodeName(e.getElementsByTagNameNS("*", "f").item(0), false));
		// The leading digit and the space become underscores, while the dot and the hyphen are
		// kept.
		assertEquals("_a_b.c-d", XmlUtils.toXmlName("1a b.c-d"));
	}
}
