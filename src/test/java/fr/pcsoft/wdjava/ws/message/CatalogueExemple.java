/*
 * Builds in memory the catalogue of the Echo service, linking each object to the next. It goes
 * from the schema elements to the input and output messages, then to the port type operation and
 * the binding with its SOAP version and style. Last comes the port at the given address. Tests
 * pass either a live ServeurSoap address or an unused local port. Each call returns a new Catalog,
 * so changes made by one test do not reach another.
 */
package fr.pcsoft.wdjava.ws.message;

import fr.pcsoft.wdjava.ws.message.value.GroupNode;
import fr.pcsoft.wdjava.ws.message.value.Reference;
import fr.pcsoft.wdjava.ws.message.value.Scope;
import fr.pcsoft.wdjava.ws.soap.SoapVersion;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

/**
 * Catalogue du service Echo construit par les appels que fait le lecteur WSDL (dont les noms d'éléments sont cachés) :
 * document urn:echo (élément EchoRequest : texte, nombre, mots répété ; élément
 * EchoResponse : les mêmes), opération Echo, binding EchoSoap et service EchoService à l'adresse donnée. Les types
 * simples sont dans l'espace de noms XSD, caché : vide.
 */
public class CatalogueExemple {

	/**
	 * Target namespace of the definitions and the schema; also used for the message element names
	 * and the SOAP action.
	 */
	public static final String NS = "urn:echo";

	public static Catalog creer(String adresse, boolean styleDocument, SoapVersion version) {
		final Catalog catalog = new Catalog();
		// The path is the address plus ?wsdl, and it also names the schema created below.
		catalog.setPath(adresse + "?wsdl");
		final Definitions definitions = catalog.getDefinitions();
		definitions.setTargetNamespace(NS);
		final Scope schema = definitions.getTypes().createSchema(catalog.getPath());
		schema.setNamespace(NS);
		// Each message has a single part, parameters, that points to the schema element with the
		// same name.
		final PortType entree = message(definitions, "EchoIn", element(schema, "EchoRequest"));
		final PortType sortie = message(definitions, "EchoOut", element(schema, "EchoResponse"));

		// Operation Echo of port type EchoPortType, with EchoIn as input and EchoOut as output, in
		// a request–response exchange.
		final Operation2 operation = definitions.createService("EchoPortType").createPort("Echo");
		final Service2 input = new Service2();
		input.setMessage(entree);
		operation.setInput(input);
		final Endpoint output = new Endpoint();
		output.setMessage(sortie);
		operation.setOutput(output);
		operation.setExchangeType(ExchangeType.REQUEST_RESPONSE);

		final Binding binding = definitions.createBinding("EchoSoap");
		binding.setPortType(operation.getPortType());
		binding.setSoapVersion(version);
		// null leaves the style unset, which the SOAP tests then see as rpc.
		binding.setStyle(styleDocument ? Binding.STYLE_DOCUMENT : null);
		final Operation echo = binding.createOperation("Echo");
		// Gives the SOAP action urn:echo/Echo, which SoapRequestTest expects in the SOAPAction
		// header.
		echo.setSoapAction(NS + "/Echo");
		echo.setOperation(operation);

		final Part port = definitions.createMessage("EchoService").createPart("EchoPort");
		port.setBinding(binding);
		// Port EchoPort of EchoService uses the binding at this address.
		port.setLocation(adresse);
		return catalog;
	}

	/**
	 * Declares a top-level element with an anonymous group type holding texte (string), nombre
	 * (int) and mots (string, repeated). validate is called once all three children are added. The
	 * name is returned for the message part.
	 */
	private static String element(Scope schema, String nom) {
		final GroupNode type = schema.createGroup(null, true);
		type.onElement(fils(schema, "texte", "string"));
		type.onElement(fils(schema, "nombre", "int"));
		final Reference mots = fils(schema, "mots", "string");
		// A maxOccurs of -1 makes mots the repeated element that the entity tests see as an
		// XSDElementCollection.
		mots.setMaxOccurs(-1);
		type.onElement(mots);
		type.validate();
		schema.createElement(nom, true).setTarget(type);
		return nom;
	}

	private static Reference fils(Scope schema, String nom, String typeXsd) {
		// Created with false, unlike the top-level EchoRequest and EchoResponse, which are created
		// with true.
		final Reference element = schema.createElement(nom, false);
		// Simple types use an empty namespace, which is what the findType lookup in CatalogTest
		// relies on.
		element.setType(new XmlQualifiedName("", typeXsd));
		return element;
	}

	private static PortType message(Definitions definitions, String nom, String element) {
		final PortType message = definitions.createPortType(nom);
		message.createOperation("parameters").setElement(new XmlQualifiedName(NS, element));
		return message;
	}
}
