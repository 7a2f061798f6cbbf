/*
 * Reads a WSDL document from a file path into a Catalog: parse loads the XML, and parseDefinitions
 * hands each recognised top-level child (types, message, portType, binding, service, import) to
 * its own method, while schemas found under types are walked into Scope objects holding elements,
 * complex types and simple types. References by qualified name to messages, port types and
 * bindings are looked up in the catalog; when nothing is found yet, a placeholder is created and
 * flagged undeclared, and the later declaration clears that flag, so a reference may come before
 * its declaration. Imports and schema includes recurse through parseXmlFile, and the static
 * schemasByLocation map keeps a schema location from being read twice. Complex types are queued in
 * pendingCallbacks and validated only after the whole tree has been read.
 */
package fr.pcsoft.wdjava.ws.message;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.ws.SoapException;
import fr.pcsoft.wdjava.ws.soap.SoapVersion;
import fr.pcsoft.wdjava.ws.message.value.Element2;
import fr.pcsoft.wdjava.ws.message.value.ElementListener;
import fr.pcsoft.wdjava.ws.message.value.GroupNode;
import fr.pcsoft.wdjava.ws.message.value.NodeContainer;
import fr.pcsoft.wdjava.ws.message.value.Scope;
import fr.pcsoft.wdjava.ws.message.value.Target2;
import fr.pcsoft.wdjava.ws.message.value.XmlElementType;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;
import fr.pcsoft.wdjava.xml.XmlUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class WsdlParser
{
	/**
	 * Tag, attribute and namespace names that child elements are matched against; every one is
	 * blank until the static block assigns it.
	 */
	private static final String SOAP11_NS;
	public static final String TYPE_ATTR;
	private static final String ADDRESS_ELEMENT;
	public static final String UNBOUNDED;
	private static final String SCHEMA_LOCATION_ATTR;
	private static final String SPARE_NAME;
	private static final String ALTERNATE_LOCAL_NAME;
	private static final String NAME_ATTR;
	private static final String ALTERNATE_NAMESPACE;
	private static final String CHOICE_ELEMENT;
	public static final String MIN_OCCURS_ATTR;
	private static final String SEQUENCE_ELEMENT;
	private static final String MESSAGE_ATTR;
	private static final String INCLUDE_ELEMENT;
	private static final String PORT_ELEMENT;
	private static final String TYPES_ELEMENT;
	private static final String BASE_ATTR;
	private static final String HEADER_ELEMENT;
	private static final String DEFINITIONS_ELEMENT;
	public static final String STYLE_ATTR;
	private static final String OUTPUT_ELEMENT;
	public static final String MAX_OCCURS_ATTR;
	private static final String FAULT_ELEMENT;
	private static final String COMPLEX_TYPE_ELEMENT;
	private static final String ATTRIBUTE_ELEMENT;
	private static final String PART_ELEMENT;
	private static final String SPARE_ATTR;
	private static final String SPARE_ELEMENT;
	private static final String SPARE_TYPE;
	private static final String IMPORT_ELEMENT;
	private static final String SPARE_VALUE;
	private static final String COMMON_ELEMENT;
	private static final String INPUT_ELEMENT;
	private static final String REDEFINE_ELEMENT;
	private static final String WSDL_NS;
	private static final String SIMPLE_TYPE_ELEMENT;
	private static final String ELEMENT_TAG;
	private static final String LOCATION_ATTR;
	public static final String ELEMENT_FORM_ATTR;
	private static final String PORT_TYPE_ELEMENT;
	private static final String NILLABLE_ATTR;
	private static final String COMPLEX_CONTENT_ELEMENT;
	private static final String BODY_ELEMENT;
	private static final String RESTRICTION_ELEMENT;
	private static final String SERVICE_ELEMENT;
	private static final String EXTENSION_ELEMENT;
	public static final String SOAP_ACTION_ATTR;
	private static final String BINDING_NAME;
	public static final String AUXILIARY_NAME;
	private static final String OPERATION_ELEMENT;
	private static final String SOAP12_NS;
	private static final String PARAMETER_ORDER_ATTR;
	private static final String SCHEMA_ELEMENT;
	private static final String TARGET_NAMESPACE_ATTR;
	/**
	 * Nine texts used by position: some are message keys for LocalizedResources or Debug, index 6
	 * is compared with nillable values, and index 7 joins two parts of an error text.
	 */
	private static final String[] ERROR_MESSAGES;
	/**
	 * Qualified names built once from the strings above so the parsing loops can compare each
	 * child with equals instead of checking namespace and local name separately.
	 */
	private static final XmlQualifiedName DEFINITIONS_QNAME;
	private static final XmlQualifiedName TYPES_QNAME;
	private static final XmlQualifiedName MESSAGE_QNAME;
	private static final XmlQualifiedName PORT_TYPE_QNAME;
	private static final XmlQualifiedName BINDING_QNAME;
	private static final XmlQualifiedName SERVICE_QNAME;
	private static final XmlQualifiedName IMPORT_QNAME;
	private static final XmlQualifiedName PART_QNAME;
	private static final XmlQualifiedName OPERATION_QNAME;
	private static final XmlQualifiedName INPUT_QNAME;
	private static final XmlQualifiedName OUTPUT_QNAME;
	private static final XmlQualifiedName FAULT_QNAME;
	private static final XmlQualifiedName PORT_QNAME;
	private static final XmlQualifiedName SCHEMA_QNAME;
	private static final XmlQualifiedName SCHEMA_ALT_QNAME;
	private static final XmlQualifiedName SCHEMA_LEGACY_QNAME;
	public static final XmlQualifiedName COMMON_QNAME;
	private static final XmlQualifiedName SOAP11_BINDING_QNAME;
	private static final XmlQualifiedName SOAP12_BINDING_QNAME;
	private static final XmlQualifiedName SOAP11_OPERATION_QNAME;
	private static final XmlQualifiedName SOAP12_OPERATION_QNAME;
	private static final XmlQualifiedName SOAP11_HEADER_QNAME;
	private static final XmlQualifiedName SOAP12_HEADER_QNAME;
	private static final XmlQualifiedName SOAP11_BODY_QNAME;
	private static final XmlQualifiedName SOAP12_BODY_QNAME;
	public static final XmlQualifiedName ALTERNATE_QNAME;
	public static final XmlQualifiedName ALTERNATE_COMMON_QNAME;
	/**
	 * Shared by every parser instance and cleared at the start of each parse; maps a schema
	 * location to the Scope built from it, and parseSchema checks it before following an import,
	 * include or redefine.
	 */
	private static Map<String, Scope> schemasByLocation;
	/**
	 * Created on the first complex type; parse validates every entry after the document is read
	 * and then clears it, so a reused parser does not validate the same groups twice.
	 */
	private LinkedList<Validatable> pendingCallbacks = null;

	/**
	 * The string fields must be assigned before the qualified names below, because those
	 * constructors read WSDL_NS, SOAP11_NS, SOAP12_NS and the element names; moving a QName line
	 * above the string it uses would give it a null part.
	 */
	static
	{
		String[] messages = new String[9];
		SOAP11_NS = unscramble(toChars(""));
		TYPE_ATTR = unscramble(toChars(""));
		ADDRESS_ELEMENT = unscramble(toChars(""));
		UNBOUNDED = unscramble(toChars(""));
		SCHEMA_LOCATION_ATTR = unscramble(toChars(""));
		SPARE_NAME = unscramble(toChars(""));
		ALTERNATE_LOCAL_NAME = unscramble(toChars(""));
		NAME_ATTR = unscramble(toChars(""));
		ALTERNATE_NAMESPACE = unscramble(toChars(""));
		CHOICE_ELEMENT = unscramble(toChars(""));
		MIN_OCCURS_ATTR = unscramble(toChars(""));
		SEQUENCE_ELEMENT = unscramble(toChars(""));
		MESSAGE_ATTR = unscramble(toChars(""));
		INCLUDE_ELEMENT = unscramble(toChars(""));
		PORT_ELEMENT = unscramble(toChars(""));
		TYPES_ELEMENT = unscramble(toChars(""));
		BASE_ATTR = unscramble(toChars(""));
		HEADER_ELEMENT = unscramble(toChars(""));
		DEFINITIONS_ELEMENT = unscramble(toChars(""));
		STYLE_ATTR = unscramble(toChars(""));
		OUTPUT_ELEMENT = unscramble(toChars(""));
		MAX_OCCURS_ATTR = unscramble(toChars(""));
		FAULT_ELEMENT = unscramble(toChars(""));
		COMPLEX_TYPE_ELEMENT = unscramble(toChars(""));
		ATTRIBUTE_ELEMENT = unscramble(toChars(""));
		PART_ELEMENT = unscramble(toChars(""));
		SPARE_ATTR = unscramble(toChars(""));
		SPARE_ELEMENT = unscramble(toChars(""));
		SPARE_TYPE = unscramble(toChars(""));
		IMPORT_ELEMENT = unscramble(toChars(""));
		SPARE_VALUE = unscramble(toChars(""));
		COMMON_ELEMENT = unscramble(toChars(""));
		INPUT_ELEMENT = unscramble(toChars(""));
		REDEFINE_ELEMENT = unscramble(toChars(""));
		WSDL_NS = unscramble(toChars(""));
		SIMPLE_TYPE_ELEMENT = unscramble(toChars(""));
		ELEMENT_TAG = unscramble(toChars(""));
		LOCATION_ATTR = unscramble(toChars(""));
		ELEMENT_FORM_ATTR = unscramble(toChars(""));
		PORT_TYPE_ELEMENT = unscramble(toChars(""));
		NILLABLE_ATTR = unscramble(toChars(""));
		COMPLEX_CONTENT_ELEMENT = unscramble(toChars(""));
		BODY_ELEMENT = unscramble(toChars(""));
		RESTRICTION_ELEMENT = unscramble(toChars(""));
		SERVICE_ELEMENT = unscramble(toChars(""));
		EXTENSION_ELEMENT = unscramble(toChars(""));
		SOAP_ACTION_ATTR = unscramble(toChars(""));
		BINDING_NAME = unscramble(toChars(""));
		AUXILIARY_NAME = unscramble(toChars(""));
		OPERATION_ELEMENT = unscramble(toChars(""));
		SOAP12_NS = unscramble(toChars(""));
		PARAMETER_ORDER_ATTR = unscramble(toChars(""));
		SCHEMA_ELEMENT = unscramble(toChars(""));
		TARGET_NAMESPACE_ATTR = unscramble(toChars(""));
		messages[0] = unscramble(toChars(""));
		messages[1] = unscramble(toChars(""));
		messages[2] = unscramble(toChars(""));
		messages[3] = unscramble(toChars(""));
		messages[4] = unscramble(toChars(""));
		messages[5] = unscramble(toChars(""));
		messages[6] = unscramble(toChars(""));
		messages[7] = unscramble(toChars(""));
		messages[8] = unscramble(toChars(""));
		ERROR_MESSAGES = messages;
		DEFINITIONS_QNAME = new XmlQualifiedName(WSDL_NS, DEFINITIONS_ELEMENT);
		TYPES_QNAME = new XmlQualifiedName(WSDL_NS, TYPES_ELEMENT);
		MESSAGE_QNAME = new XmlQualifiedName(WSDL_NS, MESSAGE_ATTR);
		PORT_TYPE_QNAME = new XmlQualifiedName(WSDL_NS, PORT_TYPE_ELEMENT);
		BINDING_QNAME = new XmlQualifiedName(WSDL_NS, BINDING_NAME);
		SERVICE_QNAME = new XmlQualifiedName(WSDL_NS, SERVICE_ELEMENT);
		IMPORT_QNAME = new XmlQualifiedName(WSDL_NS, IMPORT_ELEMENT);
		PART_QNAME = new XmlQualifiedName(WSDL_NS, PART_ELEMENT);
		OPERATION_QNAME = new XmlQualifiedName(WSDL_NS, OPERATION_ELEMENT);
		INPUT_QNAME = new XmlQualifiedName(WSDL_NS, INPUT_ELEMENT);
		OUTPUT_QNAME = new XmlQualifiedName(WSDL_NS, OUTPUT_ELEMENT);
		FAULT_QNAME = new XmlQualifiedName(WSDL_NS, FAULT_ELEMENT);
		PORT_QNAME = new XmlQualifiedName(WSDL_NS, PORT_ELEMENT);
		SCHEMA_QNAME = new XmlQualifiedName(unscramble(toChars("")),
				SCHEMA_ELEMENT);
		SCHEMA_ALT_QNAME = new XmlQualifiedName(unscramble(toChars("")),
				SCHEMA_ELEMENT);
		SCHEMA_LEGACY_QNAME = new XmlQualifiedName(unscramble(toChars("")),
				SCHEMA_ELEMENT);
		COMMON_QNAME = new XmlQualifiedName(WSDL_NS, COMMON_ELEMENT);
		SOAP11_BINDING_QNAME = new XmlQualifiedName(SOAP11_NS, BINDING_NAME);
		SOAP12_BINDING_QNAME = new XmlQualifiedName(SOAP12_NS, BINDING_NAME);
		SOAP11_OPERATION_QNAME = new XmlQualifiedName(SOAP11_NS, OPERATION_ELEMENT);
		SOAP12_OPERATION_QNAME = new XmlQualifiedName(SOAP12_NS, OPERATION_ELEMENT);
		SOAP11_HEADER_QNAME = new XmlQualifiedName(SOAP11_NS, HEADER_ELEMENT);
		SOAP12_HEADER_QNAME = new XmlQualifiedName(SOAP12_NS, HEADER_ELEMENT);
		SOAP11_BODY_QNAME = new XmlQualifiedName(SOAP11_NS, BODY_ELEMENT);
		SOAP12_BODY_QNAME = new XmlQualifiedName(SOAP12_NS, BODY_ELEMENT);
		ALTERNATE_QNAME = new XmlQualifiedName(ALTERNATE_NAMESPACE, ALTERNATE_LOCAL_NAME);
		ALTERNATE_COMMON_QNAME = new XmlQualifiedName(ALTERNATE_NAMESPACE, COMMON_ELEMENT);
		schemasByLocation = new HashMap<>();
	}

	/**
	 * Fills a derivation from an extension or restriction element: the base attribute becomes its
	 * base type, attribute children become attribute mappings, and sequence children add their
	 * elements through the derivation's ElementListener. Child names are built in the namespace of
	 * the derivation element itself, so children in another namespace are skipped.
	 */
	private final void parseDerivation(final Scope scope, final Element2 derivation, final Element xmlElement) throws SoapException
	{
		derivation.setBase(XmlUtils.getQNameAttribute(xmlElement, BASE_ATTR, null, null));
		final XmlQualifiedName attributeName = new XmlQualifiedName(xmlElement.getNamespaceURI(), ATTRIBUTE_ELEMENT);
		final XmlQualifiedName sequenceName = new XmlQualifiedName(xmlElement.getNamespaceURI(), SEQUENCE_ELEMENT);
		for (Element xmlElement2 = XmlUtils.getFirstChild(xmlElement, Element.class); xmlElement2 != null; xmlElement2 = XmlUtils.getNextSibling(xmlElement2, Element.class))
		{
			final XmlQualifiedName qName = XmlUtils.getQualifiedName(xmlElement2);
			if (qName.equals(attributeName))
			{
				parseAttribute(scope, derivation, xmlElement2);
			}
			else if (qName.equals(sequenceName))
			{
				parseContentModel(scope, (ElementListener) derivation, xmlElement2);
			}
		}
	}

	/**
	 * Creates the service entry through createMessage and adds one part per port child; children
	 * that are not ports are ignored.
	 */
	private final void parseService(final Definitions definitions, final Element xmlElement) throws SoapException
	{
		final Message service = definitions.createMessage(XmlUtils.getAttribute(NAME_ATTR, null, xmlElement));
		for (Element xmlElement2 = XmlUtils.getFirstChild(xmlElement, Element.class); xmlElement2 != null; xmlElement2 = XmlUtils.getNextSibling(xmlElement2, Element.class))
		{
			if (PORT_QNAME.equals(XmlUtils.getQualifiedName(xmlElement2)))
			{
				parsePort(service, xmlElement2);
			}
		}
	}

	/**
	 * Builds a port type operation from its input, output and fault children, then attaches them
	 * to an operation found or created on the port type. The exchange type depends on child order:
	 * input then output moves NONE to ONE_WAY then REQUEST_RESPONSE, while output then input moves
	 * NONE to NOTIFICATION then SOLICIT_RESPONSE; a single input leaves ONE_WAY and a single
	 * output leaves NOTIFICATION.
	 */
	private final void parsePortTypeOperation(final Service portType, final Element xmlElement) throws SoapException
	{
		ExchangeType exchangeType = ExchangeType.NONE;
		Service2 operationInput = null;
		Endpoint operationOutput = null;
		LinkedList<Binding2> faults = null;
		for (Element xmlElemChild = XmlUtils.getFirstChild(xmlElement, Element.class); xmlElemChild != null; xmlElemChild = XmlUtils.getNextSibling(xmlElemChild, Element.class))
		{
			final XmlQualifiedName qName = XmlUtils.getQualifiedName(xmlElemChild);
			if (INPUT_QNAME.equals(qName))
			{
				// A second input trips the assertion; the later input still replaces the earlier
				// one below.
				Debug.assertNull(operationInput, ERROR_MESSAGES[1]);
				operationInput = createOperationMessage(portType.getDefinitions(), xmlElemChild, Service2.class);
				// Only an output seen earlier turns this into SOLICIT_RESPONSE; with no prior
				// output the operation is one way so far.
				if (exchangeType == ExchangeType.NOTIFICATION)
				{
					exchangeType = ExchangeType.SOLICIT_RESPONSE;
				}
				else
				{
					exchangeType = ExchangeType.ONE_WAY;
				}
			}
			else if (OUTPUT_QNAME.equals(qName))
			{
				Debug.assertNull(operationOutput, ERROR_MESSAGES[0]);
				operationOutput = createOperationMessage(portType.getDefinitions(), xmlElemChild, Endpoint.class);
				// An output after an input completes a request and response; an output alone, or
				// one that precedes the input, is a notification.
				if (exchangeType == ExchangeType.ONE_WAY)
				{
					exchangeType = ExchangeType.REQUEST_RESPONSE;
				}
				else
				{
					exchangeType = ExchangeType.NOTIFICATION;
				}
			}
			else if (FAULT_QNAME.equals(qName))
			{
				// The list is created on the first fault only, so operations without faults keep
				// faults null and never call setFaults.
				if (faults == null)
				{
					faults = new LinkedList<>();
				}
				faults.add(createOperationMessage(portType.getDefinitions(), xmlElemChild, Binding2.class));
			}
		}
		final String operationName = XmlUtils.getAttribute(NAME_ATTR, null, xmlElement);
		Operation2 operation;
		if (operationName != null)
		{
			// The lookup receives the parsed input and output as well as the name, so an operation
			// that a binding created earlier can be picked up here.
			operation = portType.findPort(operationName, operationInput, operationOutput);
			if (operation == null)
			{
				operation = portType.createPort(operationName);
			}
			else
			{
				// An operation that already existed, typically created while reading a binding, is
				// marked ready instead of being recreated.
				operation.setReady(true);
			}
		}
		else
		{
			// An operation without a name is always created new under the empty name and is never
			// matched against existing ones.
			operation = portType.createPort("");
		}
		operation.setExchangeType(exchangeType);
		operation.setParameterOrder(XmlUtils.getAttribute(PARAMETER_ORDER_ATTR, null, xmlElement));
		operation.setInput(operationInput);
		operation.setOutput(operationOutput);
		if ((faults != null) && (faults.size() > 0))
		{
			operation.setFaults(faults);
		}
	}

	/**
	 * Entry point: returns a new Catalog for the given path, resetting the shared schema map first
	 * so locations read by an earlier call are fetched again. Throws SoapException when the file
	 * cannot be parsed or its root is not a definitions element.
	 */
	public final Catalog parse(final String cheminFichier) throws SoapException
	{
		// On Android older than FROYO an error is raised through WDErreurManager before any
		// parsing starts.
		if (PlatformUtils.getPlatform() == Platform.ANDROID && !PlatformUtils.isAtLeast(AndroidVersion.FROYO))
		{
			WDErreurManager.raiseError(LocalizedResources.getMessage(ERROR_MESSAGES[4], new String[0]));
		}
		final Catalog catalog = new Catalog();
		schemasByLocation.clear();
		catalog.setPath(cheminFichier);
		parseDefinitions(catalog, parseXmlFile(cheminFichier).getDocumentElement());
		// complex types are completed once the whole document has been read
		final LinkedList<Validatable> list = pendingCallbacks;
		if (list != null)
		{
			for (final Validatable item : list)
			{
				item.validate();
			}
			pendingCallbacks.clear();
		}
		return catalog;
	}

	/**
	 * Creates a named or anonymous group in the scope and fills it from complexContent, sequence
	 * or choice children. The group is queued for validation after parsing, since the types it
	 * derives from or contains may be declared later in the document.
	 */
	private final GroupNode parseComplexType(final Scope scope, final Element xmlElement, final boolean anonymous) throws SoapException
	{
		final GroupNode complexType = scope.createGroup(XmlUtils.getAttribute(NAME_ATTR, null, xmlElement), anonymous);
		final XmlQualifiedName complexContentName = new XmlQualifiedName(xmlElement.getNamespaceURI(), COMPLEX_CONTENT_ELEMENT);
		final XmlQualifiedName sequenceName = new XmlQualifiedName(xmlElement.getNamespaceURI(), SEQUENCE_ELEMENT);
		final XmlQualifiedName choiceName = new XmlQualifiedName(xmlElement.getNamespaceURI(), CHOICE_ELEMENT);
		for (Element xmlElement2 = XmlUtils.getFirstChild(xmlElement, Element.class); xmlElement2 != null; xmlElement2 = XmlUtils.getNextSibling(xmlElement2, Element.class))
		{
			final XmlQualifiedName qName = XmlUtils.getQualifiedName(xmlElement2);
			if (qName.equals(complexContentName))
			{
				parseComplexContent(complexType, xmlElement2);
			}
			else if (qName.equals(sequenceName) || qName.equals(choiceName))
			{
				parseContentModel(scope, complexType, xmlElement2);
			}
		}
		if (pendingCallbacks == null)
		{
			pendingCallbacks = new LinkedList<>();
		}
		pendingCallbacks.add(complexType);
		return complexType;
	}

	/**
	 * Builds a binding operation with its input, output, faults, SOAP action and style, then links
	 * it to the matching operation of the binding's port type. When no such operation exists, one
	 * is created on the port type, which is then flagged undeclared so it still reads as not yet
	 * declared.
	 */
	private final void parseBindingOperation(final Binding binding, final Element xmlElement) throws SoapException
	{
		final String operationName = XmlUtils.getAttribute(NAME_ATTR, null, xmlElement);
		// The binding operation is created before the children are read because
		// createBindingMessage reaches the definitions through it.
		final Operation bindingOperation = binding.createOperation(operationName);
		OperationInput bindingInput = null;
		Reference bindingOutput = null;
		LinkedList<Leaf> faults = null;
		for (Element xmlElement2 = XmlUtils.getFirstChild(xmlElement, Element.class); xmlElement2 != null; xmlElement2 = XmlUtils.getNextSibling(xmlElement2, Element.class))
		{
			final XmlQualifiedName qName = XmlUtils.getQualifiedName(xmlElement2);
			if (INPUT_QNAME.equals(qName))
			{
				Debug.assertNull(bindingInput, ERROR_MESSAGES[1]);
				bindingInput = createBindingMessage(bindingOperation, xmlElement2, OperationInput.class);
			}
			else if (OUTPUT_QNAME.equals(qName))
			{
				Debug.assertNull(bindingOutput, ERROR_MESSAGES[0]);
				bindingOutput = createBindingMessage(bindingOperation, xmlElement2, Reference.class);
			}
			else if (FAULT_QNAME.equals(qName))
			{
				if (faults == null)
				{
					faults = new LinkedList<>();
				}
				faults.add(createBindingMessage(bindingOperation, xmlElement2, Leaf.class));
			}
			else if (SOAP11_OPERATION_QNAME.equals(qName) || SOAP12_OPERATION_QNAME.equals(qName))
			{
				// Both SOAP 1.1 and SOAP 1.2 operation children feed the same two setters; if both
				// appear, the later one wins.
				bindingOperation.setSoapAction(XmlUtils.getAttribute(SOAP_ACTION_ATTR, null, xmlElement2));
				bindingOperation.setStyle(XmlUtils.getAttribute(STYLE_ATTR, null, xmlElement2));
			}
		}
		bindingOperation.setInput(bindingInput);
		bindingOperation.setOutput(bindingOutput);
		if ((faults != null) && (faults.size() > 0))
		{
			bindingOperation.setFaults(faults);
		}
		final Service portType = binding.getPortType();
		if (portType != null)
		{
			// The first lookup uses the binding's own input and output objects together with the
			// operation name.
			Operation2 operation = portType.findPort(operationName, bindingInput, bindingOutput);
			if (operation == null)
			{
				// unnamed input or output: search the operation by its name only
				if (bindingInput != null && bindingInput.getName().equals("") && bindingOutput != null && bindingOutput.getName().equals(""))
				{
					operation = portType.findPort(operationName, null, null);
				}
				else if (bindingInput != null && bindingInput.getName().equals(""))
				{
					// Example: an input named "" with an output named "resp" reaches this branch,
					// so the search ignores the input and matches on name and output only.
					operation = portType.findPort(operationName, null, bindingOutput);
				}
				else if (bindingOutput != null && bindingOutput.getName().equals(""))
				{
					operation = portType.findPort(operationName, bindingInput, null);
				}
			}
			// Still unmatched: the new port type operation gets fresh Service2 and Endpoint
			// objects carrying only the binding message names, with no message attached.
			if (operation == null)
			{
				operation = portType.createPort(operationName);
				final Service2 operationInput = bindingInput != null ? new Service2(bindingInput.getName()) : null;
				operation.setInput(operationInput);
				final Endpoint operationOutput = bindingOutput != null ? new Endpoint(bindingOutput.getName()) : null;
				operation.setOutput(operationOutput);
				portType.setUndeclared(true);
			}
			bindingOperation.setOperation(operation);
		}
	}

	/**
	 * Creates an element in the scope and reads its type, nillable flag, occurrence bounds and all
	 * attributes. With no type attribute, the first inline complexType or simpleType child becomes
	 * its target; top-level elements come from parseSchema and nested ones from parseContentModel.
	 */
	private final fr.pcsoft.wdjava.ws.message.value.Reference parseElement(final Scope scope, final Element xmlElement, final boolean topLevel) throws SoapException
	{
		final fr.pcsoft.wdjava.ws.message.value.Reference element = scope.createElement(XmlUtils.getAttribute(NAME_ATTR, null, xmlElement), topLevel);
		// The type QName is resolved with the element's own namespace URI passed as the third
		// argument, where most other lookups in this class pass null.
		element.setType(XmlUtils.getQNameAttribute(xmlElement, TYPE_ATTR, xmlElement.getNamespaceURI(), null));
		final String nillable = XmlUtils.getAttribute(NILLABLE_ATTR, null, xmlElement);
		// True only when the attribute text equals ERROR_MESSAGES[6] ignoring case; an absent
		// attribute gives false.
		element.setNillable((nillable != null) ? nillable.equalsIgnoreCase(ERROR_MESSAGES[6]) : false);
		final String minOccurs = XmlUtils.getAttribute(MIN_OCCURS_ATTR, null, xmlElement);
		// Example: minOccurs="0" gives 0, an absent attribute gives 1, and a value equal to
		// UNBOUNDED gives -1; any other text goes through NumberParser.toInt.
		element.setMinOccurs(minOccurs != null ? minOccurs.equals(UNBOUNDED) ? -1 : NumberParser.toInt(minOccurs) : 1);
		final String maxOccurs = XmlUtils.getAttribute(MAX_OCCURS_ATTR, null, xmlElement);
		// Same rule as minOccurs: maxOccurs="5" gives 5, absent gives 1, and UNBOUNDED gives -1.
		element.setMaxOccurs(maxOccurs != null ? maxOccurs.equals(UNBOUNDED) ? -1 : NumberParser.toInt(maxOccurs) : 1);
		if (element.getType() == null)
		{
			// no type attribute: look for an inline type definition
			final XmlQualifiedName complexTypeName = new XmlQualifiedName(xmlElement.getNamespaceURI(), COMPLEX_TYPE_ELEMENT);
			final XmlQualifiedName simpleTypeName = new XmlQualifiedName(xmlElement.getNamespaceURI(), SIMPLE_TYPE_ELEMENT);
			for (Element xmlElement2 = XmlUtils.getFirstChild(xmlElement, Element.class); xmlElement2 != null; xmlElement2 = XmlUtils.getNextSibling(xmlElement2, Element.class))
			{
				final XmlQualifiedName qName = XmlUtils.getQualifiedName(xmlElement2);
				final Target2 typeDefinition;
				if (qName.equals(complexTypeName))
				{
					typeDefinition = parseComplexType(scope, xmlElement2, true);
				}
				else if (qName.equals(simpleTypeName))
				{
					typeDefinition = parseSimpleType(scope, xmlElement2, true);
				}
				else
				{
					typeDefinition = null;
				}
				if (typeDefinition != null)
				{
					element.setTarget(typeDefinition);
					// Only the first inline type definition is used; later type children of the
					// same element are not parsed.
					break;
				}
			}
		}
		// Every attribute of the element is stored again as a raw mapping, including the name,
		// type and occurrence attributes already read above.
		element.setAttributes(collectAttributes(xmlElement, scope));
		return element;
	}

	/**
	 * Adds a part named after the port to the service, links it to its binding and takes its
	 * location from an address child.
	 */
	private final void parsePort(final Message service, final Element xmlElement) throws SoapException
	{
		final Part port = service.createPart(XmlUtils.getAttribute(NAME_ATTR, null, xmlElement));
		// A binding referenced before its declaration gets an undeclared placeholder, which
		// parseBinding later finds by name and marks declared.
		final XmlQualifiedName bindingName = XmlUtils.getQNameAttribute(xmlElement, BINDING_NAME, null, null);
		if (bindingName != null)
		{
			Binding binding = service.getCatalog().findBinding(bindingName);
			if (binding == null)
			{
				binding = service.getDefinitions().createBinding(bindingName);
				binding.setUndeclared(true);
			}
			port.setBinding(binding);
		}
		for (Element xmlElement2 = XmlUtils.getFirstChild(xmlElement, Element.class); xmlElement2 != null; xmlElement2 = XmlUtils.getNextSibling(xmlElement2, Element.class))
		{
			// Address children are matched on local name only, so an address in any namespace sets
			// the location, and the last one wins.
			if (xmlElement2.getLocalName().equals(ADDRESS_ELEMENT))
			{
				port.setLocation(XmlUtils.getAttribute(LOCATION_ATTR, null, xmlElement2));
			}
		}
	}

	/**
	 * Follows an import by location: a definitions root is parsed into the same catalog, and a
	 * schema root becomes a scope of the catalog's types keyed by that location. An absent or
	 * empty location does nothing, and any other root element is ignored.
	 */
	private final void parseImport(final Definitions definitions, final Element xmlElement) throws SoapException
	{
		final String docToImport = XmlUtils.getAttribute(LOCATION_ATTR, null, xmlElement);
		if ((docToImport != null) && !docToImport.equals(""))
		{
			final Catalog importedCatalog = definitions.getCatalog();
			// The assertion only reports a missing catalog; the null check after it keeps the
			// import from being parsed in that case.
			Debug.assertNotNull(importedCatalog, ERROR_MESSAGES[5]);
			if (importedCatalog != null)
			{
				final Element xmlElement2 = parseXmlFile(docToImport).getDocumentElement();
				if (DEFINITIONS_QNAME.equals(XmlUtils.getQualifiedName(xmlElement2)))
				{
					// Imported definitions are merged into the importing catalog instead of a
					// separate one, so their messages and bindings are resolved through the same
					// lookups.
					parseDefinitions(importedCatalog, xmlElement2);
					return;
				}
				if (isSchemaElement(xmlElement2))
				{
					parseSchema(importedCatalog.getDefinitions().getTypes(), xmlElement2, docToImport);
				}
			}
		}
	}

	/**
	 * Finds or creates the binding, links it to its port type, reads SOAP version and style from
	 * the SOAP binding child, and parses each operation child. A binding first created as a
	 * placeholder by parsePort is reused here and its undeclared flag is cleared.
	 */
	private final void parseBinding(final Definitions definitions, final Element xmlElement) throws SoapException
	{
		final String definitionName = XmlUtils.getAttribute(NAME_ATTR, null, xmlElement);
		Binding binding;
		// An unnamed binding is always created new under the empty name.
		if (definitionName != null)
		{
			binding = definitions.getCatalog().findBinding(definitionName);
			if (binding == null)
			{
				binding = definitions.createBinding(definitionName);
			}
			else
			{
				binding.setUndeclared(false);
			}
		}
		else
		{
			binding = definitions.createBinding("");
		}
		// The port type must be linked before the operation children are parsed, since
		// parseBindingOperation looks operations up through binding.getPortType().
		final XmlQualifiedName portTypeName = XmlUtils.getQNameAttribute(xmlElement, TYPE_ATTR, null, null);
		if (portTypeName != null)
		{
			Service portType = definitions.getCatalog().findPortType(portTypeName);
			if (portType == null)
			{
				// A port type that is referenced but not yet declared becomes an undeclared
				// placeholder that parsePortType clears later.
				portType = definitions.createService(portTypeName);
				portType.setUndeclared(true);
			}
			binding.setPortType(portType);
		}
		for (Element xmlElement2 = XmlUtils.getFirstChild(xmlElement, Element.class); xmlElement2 != null; xmlElement2 = XmlUtils.getNextSibling(xmlElement2, Element.class))
		{
			final XmlQualifiedName qName = XmlUtils.getQualifiedName(xmlElement2);
			if (OPERATION_QNAME.equals(qName))
			{
				parseBindingOperation(binding, xmlElement2);
			}
			else if (SOAP12_BINDING_QNAME.equals(qName) || SOAP11_BINDING_QNAME.equals(qName))
			{
				binding.setSoapVersion(qName.getLocalName().equalsIgnoreCase(SOAP12_NS) ? SoapVersion.VERSION_12 : SoapVersion.VERSION_11);
				// Style is read from the SOAP binding child, not from the binding element itself.
				binding.setStyle(XmlUtils.getAttribute(STYLE_ATTR, null, xmlElement2));
			}
		}
	}

	/**
	 * Returns every attribute of the element keyed by its qualified name, with each value read
	 * back as a qualified name using the scope's namespace as default. Returns null only when the
	 * element has no attribute map; an element without attributes gives an empty map.
	 */
	protected final static Map<XmlQualifiedName, XmlQualifiedName> collectAttributes(
			final Element xmlElement, final Scope scope
	)
	{
		final NamedNodeMap lstAttributes = xmlElement.getAttributes();
		if (lstAttributes != null)
		{
			final int size = lstAttributes.getLength();
			final Map<XmlQualifiedName, XmlQualifiedName> attributes = new HashMap<>(size);
			for (int i = 0; i < size; i++)
			{
				final Node node = lstAttributes.item(i);
				attributes.put(XmlUtils.getQualifiedName(node),
						XmlUtils.getQNameAttribute(xmlElement, node.getLocalName(), scope.getNamespace(), node.getNamespaceURI()));
			}
			return attributes;
		}
		return null;
	}

	/**
	 * Creates a scope for one schema, records its target namespace and element form, then follows
	 * imports, includes and redefines and parses top-level complex types, simple types and
	 * elements. Names are matched in the schema element's own namespace.
	 */
	private final void parseSchema(final Types types, final Element xmlElement, final String cheminFichier) throws SoapException
	{
		final Scope scope = types.createSchema(cheminFichier);
		scope.setNamespace(XmlUtils.getAttribute(TARGET_NAMESPACE_ATTR, null, xmlElement));
		scope.setElementForm(XmlUtils.getAttribute(ELEMENT_FORM_ATTR, null, xmlElement));
		// The scope is registered before the children are read, so a schema that includes a file
		// leading back to it finds the entry and stops there instead of recursing forever.
		schemasByLocation.put(cheminFichier, scope);
		final XmlQualifiedName importName = new XmlQualifiedName(xmlElement.getNamespaceURI(), IMPORT_ELEMENT);
		final XmlQualifiedName includeName = new XmlQualifiedName(xmlElement.getNamespaceURI(), INCLUDE_ELEMENT);
		final XmlQualifiedName redefineName = new XmlQualifiedName(xmlElement.getNamespaceURI(), REDEFINE_ELEMENT);
		final XmlQualifiedName complexTypeName = new XmlQualifiedName(xmlElement.getNamespaceURI(), COMPLEX_TYPE_ELEMENT);
		final XmlQualifiedName simpleTypeName = new XmlQualifiedName(xmlElement.getNamespaceURI(), SIMPLE_TYPE_ELEMENT);
		final XmlQualifiedName elementName = new XmlQualifiedName(xmlElement.getNamespaceURI(), ELEMENT_TAG);
		for (Element xmlElement2 = XmlUtils.getFirstChild(xmlElement, Element.class); xmlElement2 != null; xmlElement2 = XmlUtils.getNextSibling(xmlElement2, Element.class))
		{
			final XmlQualifiedName qName = XmlUtils.getQualifiedName(xmlElement2);
			// Import, include and redefine are handled alike: the referenced schema becomes a
			// separate scope of the catalog's types, and a child without schemaLocation is
			// skipped.
			if (qName.equals(importName) || qName.equals(includeName) || qName.equals(redefineName))
			{
				String schemaLocation = XmlUtils.getAttribute(SCHEMA_LOCATION_ATTR, null, xmlElement2);
				if (schemaLocation != null)
				{
					// a bare file name is resolved against the folder of the current document
					if (schemaLocation.indexOf('/') == -1 && schemaLocation.indexOf('\\') == -1)
					{
						schemaLocation = FileHelper.getPathPart(cheminFichier, 3) + schemaLocation;
					}
					// A location already in the map is not read again; a referenced file whose
					// root is not a schema is loaded but ignored.
					if (schemasByLocation.get(schemaLocation) == null)
					{
						final Document document = parseXmlFile(schemaLocation);
						if (isSchemaElement(document.getDocumentElement()))
						{
							parseSchema(types.getCatalog().getDefinitions().getTypes(), document.getDocumentElement(), schemaLocation);
						}
					}
				}
			}
			else if (qName.equals(complexTypeName))
			{
				parseComplexType(scope, xmlElement2, false);
			}
			else if (qName.equals(simpleTypeName))
			{
				parseSimpleType(scope, xmlElement2, false);
			}
			else if (qName.equals(elementName))
			{
				parseElement(scope, xmlElement2, true);
			}
		}
	}

	/**
	 * Requires the root to be a definitions element and throws SoapException otherwise. It then
	 * walks the children in document order and ignores any it does not recognise; also reached
	 * from parseImport for imported definitions.
	 */
	private final void parseDefinitions(final Catalog catalog, final Element xmlElement) throws SoapException
	{
		if (!DEFINITIONS_QNAME.equals(XmlUtils.getQualifiedName(xmlElement)))
		{
			throw new SoapException(LocalizedResources.getMessage(ERROR_MESSAGES[2], new String[0]));
		}

		final Definitions definitions = catalog.getDefinitions();

		// The target namespace is set on the catalog's single definitions object, so imported
		// definitions overwrite the value set by the importing document.
		definitions.setTargetNamespace(XmlUtils.getAttribute(TARGET_NAMESPACE_ATTR, null, xmlElement));

		for (Element xmlElement2 = XmlUtils.getFirstChild(xmlElement, Element.class); xmlElement2 != null; xmlElement2 = XmlUtils.getNextSibling(xmlElement2, Element.class))
		{
			final XmlQualifiedName qName = XmlUtils.getQualifiedName(xmlElement2);
			if (TYPES_QNAME.equals(qName))
			{
				parseTypes(definitions, xmlElement2);
			}
			else if (MESSAGE_QNAME.equals(qName))
			{
				parseMessage(definitions, xmlElement2);
			}
			else if (PORT_TYPE_QNAME.equals(qName))
			{
				parsePortType(definitions, xmlElement2);
			}
			else if (BINDING_QNAME.equals(qName))
			{
				parseBinding(definitions, xmlElement2);
			}
			else if (SERVICE_QNAME.equals(qName))
			{
				parseService(definitions, xmlElement2);
			}
			else if (IMPORT_QNAME.equals(qName))
			{
				parseImport(definitions, xmlElement2);
			}
		}
	}

	/**
	 * Reflectively creates an input, output or fault of the given class, names it and links it to
	 * the message named by its message attribute. When instantiation fails the error is logged and
	 * null is returned, and callers store that null as the operation's input, output or fault.
	 */
	private final <T extends Item> T createOperationMessage(final Definitions definitions, final Element xmlElement, final Class<T> messageClass) throws SoapException
	{
		final String name = XmlUtils.getAttribute(NAME_ATTR, null, xmlElement);
		final Item operationMessage;
		try
		{
			operationMessage = messageClass.newInstance();
		}
		catch (final Exception e)
		{
			Debug.logError(ERROR_MESSAGES[3], e);
			return null;
		}
		operationMessage.setName(name);
		final XmlQualifiedName messageName = XmlUtils.getQNameAttribute(xmlElement, MESSAGE_ATTR, null, null);
		if (messageName != null)
		{
			PortType message = definitions.getCatalog().findMessage(messageName);
			// A message referenced before its declaration gets an undeclared placeholder that
			// parseMessage later finds and marks declared.
			if (message == null)
			{
				message = definitions.createPortType(messageName);
				message.setUndeclared(true);
			}
			operationMessage.setMessage(message);
		}
		return (T) operationMessage;
	}

	/**
	 * Finds or creates the message named by the element, clears the undeclared flag on a
	 * placeholder, and adds a part for each part child.
	 */
	private final void parseMessage(final Definitions definitions, final Element xmlElement) throws SoapException
	{
		final String name = XmlUtils.getAttribute(NAME_ATTR, null, xmlElement);
		PortType message;
		if (name != null)
		{
			message = definitions.getCatalog().findMessage(name);
			if (message == null)
			{
				message = definitions.createPortType(name);
			}
			else
			{
				message.setUndeclared(false);
			}
		}
		else
		{
			// An unnamed message is always created new under the empty name.
			message = definitions.createPortType("");
		}
		for (Element xmlElement2 = XmlUtils.getFirstChild(xmlElement, Element.class); xmlElement2 != null; xmlElement2 = XmlUtils.getNextSibling(xmlElement2, Element.class))
		{
			if (PART_QNAME.equals(XmlUtils.getQualifiedName(xmlElement2)))
			{
				parsePart(message, xmlElement2);
			}
		}
	}

	/**
	 * Adds every element found under a sequence or choice to the listener, descending into nested
	 * sequences and choices, so the nesting is flattened and the difference between sequence and
	 * choice is not kept.
	 */
	private final void parseContentModel(final Scope scope, final ElementListener contentModel, final Element xmlElement) throws SoapException
	{
		final XmlQualifiedName elementName = new XmlQualifiedName(xmlElement.getNamespaceURI(), ELEMENT_TAG);
		final XmlQualifiedName sequenceName = new XmlQualifiedName(xmlElement.getNamespaceURI(), SEQUENCE_ELEMENT);
		final XmlQualifiedName choiceName = new XmlQualifiedName(xmlElement.getNamespaceURI(), CHOICE_ELEMENT);
		for (Element xmlElement2 = XmlUtils.getFirstChild(xmlElement, Element.class); xmlElement2 != null; xmlElement2 = XmlUtils.getNextSibling(xmlElement2, Element.class))
		{
			final XmlQualifiedName qName = XmlUtils.getQualifiedName(xmlElement2);
			if (qName.equals(elementName))
			{
				contentModel.onElement(parseElement(scope, xmlElement2, false));
			}
			else if (qName.equals(sequenceName) || qName.equals(choiceName))
			{
				parseContentModel(scope, contentModel, xmlElement2);
			}
		}
	}

	/**
	 * Reflectively creates a binding input, output or fault, names it, and links it to the message
	 * of a SOAP 1.1 or 1.2 header child. On instantiation failure it logs and returns null; with
	 * several header children the last message found wins.
	 */
	private final <T extends Node2> T createBindingMessage(final Operation operation, final Element xmlElement, final Class<T> messageClass) throws SoapException
	{
		final String name = XmlUtils.getAttribute(NAME_ATTR, null, xmlElement);
		final Node2 bindingMessage;
		try
		{
			bindingMessage = messageClass.newInstance();
		}
		catch (final Exception e)
		{
			Debug.logError(ERROR_MESSAGES[3], e);
			return null;
		}
		bindingMessage.setName(name);
		for (Element xmlElement2 = XmlUtils.getFirstChild(xmlElement, Element.class); xmlElement2 != null; xmlElement2 = XmlUtils.getNextSibling(xmlElement2, Element.class))
		{
			final XmlQualifiedName qName = XmlUtils.getQualifiedName(xmlElement2);
			if (SOAP11_HEADER_QNAME.equals(qName) || SOAP12_HEADER_QNAME.equals(qName))
			{
				final XmlQualifiedName messageName = XmlUtils.getQNameAttribute(xmlElement2, MESSAGE_ATTR, null, null);
				if (messageName != null)
				{
					// The definitions are reached through operation.getBinding(), so the operation
					// passed in must already belong to a binding.
					final Definitions definitions = operation.getBinding().getDefinitions();
					PortType message = definitions.getCatalog().findMessage(messageName);
					if (message == null)
					{
						message = definitions.createPortType(messageName);
						message.setUndeclared(true);
					}
					bindingMessage.setMessage(message);
				}
			}
		}
		return (T) bindingMessage;
	}

	/**
	 * Finds or creates the port type, clears the undeclared flag on a placeholder made by a
	 * binding, and parses each operation child into it.
	 */
	private final void parsePortType(final Definitions definitions, final Element xmlElement) throws SoapException
	{
		final String definitionName = XmlUtils.getAttribute(NAME_ATTR, null, xmlElement);
		Service portType;
		if (definitionName != null)
		{
			portType = definitions.getCatalog().findPortType(definitionName);
			if (portType == null)
			{
				portType = definitions.createService(definitionName);
			}
			else
			{
				portType.setUndeclared(false);
			}
		}
		else
		{
			portType = definitions.createService("");
		}
		for (Element xmlElement2 = XmlUtils.getFirstChild(xmlElement, Element.class); xmlElement2 != null; xmlElement2 = XmlUtils.getNextSibling(xmlElement2, Element.class))
		{
			if (OPERATION_QNAME.equals(XmlUtils.getQualifiedName(xmlElement2)))
			{
				parsePortTypeOperation(portType, xmlElement2);
			}
		}
	}

	/**
	 * Initialises the group's node container and adds one derivation per extension or restriction
	 * child: extension through createDocument, restriction through createFragment, both parsed in
	 * the group's own scope.
	 */
	private final NodeContainer parseComplexContent(final GroupNode complexType, final Element xmlElement) throws SoapException
	{
		final NodeContainer content = complexType.initNodes();
		final XmlQualifiedName extensionName = new XmlQualifiedName(xmlElement.getNamespaceURI(), EXTENSION_ELEMENT);
		final XmlQualifiedName restrictionName = new XmlQualifiedName(xmlElement.getNamespaceURI(), RESTRICTION_ELEMENT);
		for (Element xmlElement2 = XmlUtils.getFirstChild(xmlElement, Element.class); xmlElement2 != null; xmlElement2 = XmlUtils.getNextSibling(xmlElement2, Element.class))
		{
			final XmlQualifiedName qName = XmlUtils.getQualifiedName(xmlElement2);
			if (qName.equals(extensionName))
			{
				parseDerivation(complexType.getScope(), content.createDocument(), xmlElement2);
			}
			else if (qName.equals(restrictionName))
			{
				parseDerivation(complexType.getScope(), content.createFragment(), xmlElement2);
			}
		}
		return content;
	}

	/**
	 * Parses the file at the given path with a new document builder per call; an XmlException
	 * becomes a SoapException whose text is the localized message, the separator ERROR_MESSAGES[7]
	 * and the cause's message, keeping the cause's error code.
	 */
	private static final Document parseXmlFile(final String cheminFichier) throws SoapException
	{
		try
		{
			return XmlUtils.parse(XmlUtils.newDocumentBuilder(), cheminFichier);
		}
		catch (final XmlException e)
		{
			throw new SoapException(LocalizedResources.getMessage(ERROR_MESSAGES[8], new String[0]) + ERROR_MESSAGES[7]
					+ e.getMessage(), e.getErrorCode());
		}
	}

	/**
	 * Accepts a node only when its qualified name equals one of three schema names, each sharing
	 * the same local name under a different namespace.
	 */
	private final boolean isSchemaElement(final Node xmlElement)
	{
		final XmlQualifiedName qName = XmlUtils.getQualifiedName(xmlElement);
		return qName.equals(SCHEMA_QNAME) || qName.equals(SCHEMA_ALT_QNAME) || qName.equals(SCHEMA_LEGACY_QNAME);
	}

	/**
	 * Adds a part to the message, taking its QName from the type attribute or, when that is
	 * missing, from the element attribute. With neither attribute a SoapException is thrown using
	 * the same message key as a wrong root element.
	 */
	private final void parsePart(final PortType message, final Element xmlElement) throws SoapException
	{
		final MessagePart part = message.createOperation(XmlUtils.getAttribute(NAME_ATTR, null, xmlElement));
		XmlQualifiedName typeName = XmlUtils.getQNameAttribute(xmlElement, TYPE_ATTR, null, null);
		if (typeName == null)
		{
			typeName = XmlUtils.getQNameAttribute(xmlElement, ELEMENT_TAG, null, null);
			if (typeName == null)
			{
				throw new SoapException(LocalizedResources.getMessage(ERROR_MESSAGES[2], new String[0]));
			}
		}
		part.setElement(typeName);
	}

	/**
	 * Parses every schema child of a types element; children that are not schema elements are
	 * skipped.
	 */
	private final void parseTypes(final Definitions definitions, final Element xmlElement) throws SoapException
	{
		final Types types = definitions.getTypes();
		for (Element xmlElement2 = XmlUtils.getFirstChild(xmlElement, Element.class); xmlElement2 != null; xmlElement2 = XmlUtils.getNextSibling(xmlElement2, Element.class))
		{
			if (isSchemaElement(xmlElement2))
			{
				// Inline schemas are keyed by the catalog path, so several inline schemas share
				// one key in schemasByLocation and the last one stays registered.
				parseSchema(types, xmlElement2, definitions.getCatalog().getPath());
			}
		}
	}

	/**
	 * Adds one attribute entry to the derivation, holding the raw attribute map of the attribute
	 * element.
	 */
	private final void parseAttribute(final Scope scope, final Element2 derivation, final Element xmlElement) throws SoapException
	{
		derivation.createAttribute().setMapping(collectAttributes(xmlElement, scope));
	}

	/**
	 * Creates a named or anonymous leaf in the scope and records only its type attribute, resolved
	 * against the element's namespace; child elements are not visited.
	 */
	private final XmlElementType parseSimpleType(final Scope scope, final Element xmlElement, final boolean anonymous) throws SoapException
	{
		final XmlElementType simpleType = scope.createLeaf(XmlUtils.getAttribute(NAME_ATTR, null, xmlElement), anonymous);
		simpleType.setType(XmlUtils.getQNameAttribute(xmlElement, TYPE_ATTR, xmlElement.getNamespaceURI(), null));
		return simpleType;
	}

	/**
	 * Turns a char array into an interned string by XORing each char with a key chosen by its
	 * index modulo 5: index 0 uses 92, index 1 uses 82, index 3 uses 124, and indexes 2 and 4
	 * share 54. The array passed in is changed in place.
	 */
	private static String unscramble(final char[] chars)
	{
		final int length = chars.length;
		for (int index = 0; length > index; index++)
		{
			final char c = chars[index];
			int key;
			switch (index % 5)
			{
				case 0:
					key = 92;
					break;
				case 1:
					key = 82;
					break;
				case 3:
					key = 124;
					break;
				default:
					key = 54;
					break;
			}
			chars[index] = (char) (c ^ key);
		}
		// Interning makes equal results share one instance.
		return new String(chars).intern();
	}

	/**
	 * Converts the text to a fresh char array for unscramble; a one-char array gets an extra XOR
	 * with 0x36 first, so its only char is XORed with both 0x36 and the index-0 key.
	 */
	private static char[] toChars(final String value)
	{
		final char[] chars = value.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x36;
		}
		return chars;
	}
}
