/*
 * Runs a local HTTP server for the SOAP tests and records in public fields what the last request
 * carried, so tests can assert on it. repondre handles every path. A GET counts the read and
 * returns the wsdl field. A POST is parsed with a namespace-aware DOM, and the reply is built in
 * the request's envelope namespace. Any exception during handling becomes a 400 reply. Open it in
 * try-with-resources so that close() stops the server.
 */
package fr.pcsoft.wdjava.ws;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Service SOAP sur 127.0.0.1 : GET donne la description WSDL ; POST lit l'enveloppe reçue et répond, dans la même
 * version de SOAP, l'élément XResponse portant une copie des fils de l'élément X (ou XRequest) du corps et leur nombre
 * (attribut fils), ou une erreur (Fault, HTTP 500) dont le texte reprend celui de l'élément texte s'il commence par « erreur ». Il garde la dernière requête.
 */
public class ServeurSoap implements AutoCloseable {

	private final HttpServer serveur;
	/**
	 * Returned unchanged on every GET; it stays empty until a test sets it.
	 */
	public String wsdl = "";
	/**
	 * Count of GET requests served, incremented before the reply is written.
	 */
	public int lectures;
	/**
	 * Raw body of the last POST. The three fields below hold its SOAPAction, Content-Type and
	 * Authorization headers, and getFirst returns null for an absent header.
	 */
	public String requete;
	public String soapAction;
	public String typeContenu;
	public String authentification;

	public ServeurSoap() throws IOException {
		// Port 0 lets the system choose a free port, which getAdresse reads back; a backlog of 0
		// uses the system default.
		serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serveur.createContext("/", this::repondre);
		serveur.start();
	}

	public String getAdresse() {
		// /echo is only part of the URL; the context on "/" answers every path the same way.
		return "http://127.0.0.1:" + serveur.getAddress().getPort() + "/echo";
	}

	private void repondre(HttpExchange echange) throws IOException {
		int statut = 200;
		byte[] reponse;
		try {
			if (echange.getRequestMethod().equals("GET")) {
				lectures++;
				reponse = wsdl.getBytes(StandardCharsets.UTF_8);
			}
			else {
				// The whole body is read into a string first, because it is both kept for the
				// tests and parsed.
				requete = new String(echange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				soapAction = echange.getRequestHeaders().getFirst("SOAPAction");
				typeContenu = echange.getRequestHeaders().getFirst("Content-Type");
				authentification = echange.getRequestHeaders().getFirst("Authorization");
				final DocumentBuilderFactory fabrique = DocumentBuilderFactory.newInstance();
				fabrique.setNamespaceAware(true);
				final Document document = fabrique.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(requete.getBytes(StandardCharsets.UTF_8)));
				// The namespace of the root element is the envelope namespace. Reusing it for the
				// reply gives a SOAP 1.1 request a 1.1 reply and a 1.2 request a 1.2 reply.
				final String soap = document.getDocumentElement().getNamespaceURI();
				// First element child of Body, skipping whitespace text. A missing or empty Body
				// leads to a NullPointerException, which becomes a 400 reply.
				final Element corps = premierFils((Element) document.getElementsByTagNameNS(soap, "Body").item(0));
				final Document sortie = fabrique.newDocumentBuilder().newDocument();
				final Element enveloppe = sortie.createElementNS(soap, "s:Envelope");
				sortie.appendChild(enveloppe);
				final Element body = (Element) enveloppe.appendChild(sortie.createElementNS(soap, "s:Body"));
				// Searched at any depth under the body element, so it finds texte inside
				// EchoRequest in document style and directly under Echo in rpc style.
				final Node texte = corps.getElementsByTagName("texte").item(0);
				if (texte != null && texte.getTextContent().startsWith("erreur")) {
					statut = 500;
					final Element fault = (Element) body.appendChild(sortie.createElementNS(soap, "s:Fault"));
					// The SOAP 1.2 envelope namespace contains "2003" and the 1.1 one does not. In
					// 1.2 the text goes into Reason/Text, in 1.1 into faultstring.
					final boolean soap12 = soap.contains("2003");
					final Element raison = (Element) fault.appendChild(sortie.createElement(soap12 ? "Reason" : "faultstring"));
					(soap12 ? (Element) raison.appendChild(sortie.createElement("Text")) : raison).setTextContent("Refusé : " + texte.getTextContent());
				}
				else {
					// The reply element is in the request element's namespace, and only a trailing
					// "Request" is removed from its name: EchoRequest and Echo both become
					// EchoResponse.
					final Element resultat = (Element) body.appendChild(sortie.createElementNS(corps.getNamespaceURI(), "r:" + corps.getLocalName().replaceAll("Request$", "") + "Response"));
					for (Node fils = corps.getFirstChild(); fils != null; fils = fils.getNextSibling()) {
						resultat.appendChild(sortie.importNode(fils, true));
					}
					// Counts every child node, including whitespace text; the client test expects
					// 4 for texte, nombre and the two mots.
					resultat.setAttribute("fils", String.valueOf(resultat.getChildNodes().getLength()));
				}
				final ByteArrayOutputStream flux = new ByteArrayOutputStream();
				TransformerFactory.newInstance().newTransformer().transform(new DOMSource(sortie), new StreamResult(flux));
				reponse = flux.toByteArray();
				// The reply reuses the request's Content-Type, so a SOAP 1.2 client gets
				// application/soap+xml back.
				echange.getResponseHeaders().add("Content-Type", typeContenu);
			}
		}
		catch (Exception e) {
			// Parsing and transform failures give status 400, with the exception text as the body.
			statut = 400;
			reponse = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		// The length is known in advance, so it is sent as a fixed Content-Length; closing the
		// body stream in try-with-resources ends the exchange.
		echange.sendResponseHeaders(statut, reponse.length);
		try (OutputStream flux = echange.getResponseBody()) {
			flux.write(reponse);
		}
	}

	/**
	 * Returns null when parent has no element child; parent must not be null.
	 */
	private static Element premierFils(Element parent) {
		Node fils = parent.getFirstChild();
		while (fils != null && fils.getNodeType() != Node.ELEMENT_NODE) {
			fils = fils.getNextSibling();
		}
		return (Element) fils;
	}

	@Override
	public void close() {
		// A delay of 0 stops the server at once, without waiting for exchanges still open.
		serveur.stop(0);
	}
}
