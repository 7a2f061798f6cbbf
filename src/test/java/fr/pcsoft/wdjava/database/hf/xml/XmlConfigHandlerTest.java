/*
 * Feeds a small XML description of a connection and a data file to XmlConfigHandler through a
 * namespace-aware SAX parser, writing into the shared WDHF_Contexte. The document parses without
 * an exception, yet neither connection "cnx" nor file "client" ends up in the context.
 */
package fr.pcsoft.wdjava.database.hf.xml;

import static org.junit.Assert.assertNull;

import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

/**
 * Description de connexions et de fichiers lue en XML. Les noms des balises sont cachés : le
 * document se lit sans erreur mais rien n'est reconnu, ni connexion ni fichier.
 */
public class XmlConfigHandlerTest {

	@Test
	public void documentLuSansRienReconnaitre() throws Exception {
		final String xml = "<hf version=\"2\" contexte=\"c\"><connexion nom=\"cnx\" port=\"4900\"><chemin>/base</chemin></connexion>"
				+ "<fichier nom=\"client\" titre=\"Clients\"><rubrique nom=\"nom\"><taille>50</taille></rubrique></fichier></hf>";
		final SAXParserFactory fabrique = SAXParserFactory.newInstance();
		// With namespace support on, SAX reports element and attribute names to the handler as
		// local names plus a namespace URI.
		fabrique.setNamespaceAware(true);
		fabrique.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), new XmlConfigHandler(WDHF_Contexte.getInstance()));
		assertNull(WDHF_Contexte.getInstance().getConnexion("cnx"));
		assertNull(WDHF_Contexte.getInstance().getFichier("client"));
	}
}
