package fr.pcsoft.wdjava.ws.message;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Classe Definitions.
 */
public class Definitions implements Releasable {
	private static final String[] stringTypeNames;
	static {
		stringTypeNames = new String[]{
				decrypt(toChars("")),
				decrypt(toChars(""))
		};
	}
	
	// Le catalogue
	private Catalog catalog = null;
	// espace des noms du document (Target namespace)
	private String targetNamespace = "";
	// Les types
	private Types types = null;
	private Map<XmlQualifiedName, PortType> portTypes = null;

	/**
	 * Services
	 */
	private Map<XmlQualifiedName, Service> services = null;
	// List des bindings
	private Map<XmlQualifiedName, Binding> bindings = null;
	// Messages
	private Map<XmlQualifiedName, Message> messages = null;

	/**
	 * {@inheritDoc}
	 * @see fr.pcsoft.wdjava.ws.message.Releasable#release()
	 */
	@Override
	public void release() {
		catalog = null;
		targetNamespace = null;
		if (types != null) {
			types.release();
			types = null;
		}
		if (null != portTypes) {
			for (PortType port : portTypes.values()) {
				port.release();
			}
			portTypes.clear();
			portTypes = null;
		}
		if (null != services) {
			for (Service svc : services.values()) {
				svc.release();
			}
			services.clear();
			services = null;
		}
		if (null != bindings) {
			for (Binding bind : bindings.values()) {
				bind.release();
			}
			bindings.clear();
			bindings = null;
		}
		if (null != messages) {
			for (Message mess : messages.values()) {
				mess.release();
			}
			messages.clear();
			messages = null;
		}
	}

	/**
	 * @param pService
	 */
	private final void addService(Service pService) {
		if (null == services) {
			services = new HashMap<XmlQualifiedName, Service>();
		}
		services.put(pService.getElement(), pService);
	}

	/**
	 * Creation d'un binding.
	 * 
	 * @param pName
	 *            le nom
	 * @return Binding bindin associé
	 */
	final Binding createBinding(String pName) {
		return createBinding(new XmlQualifiedName(targetNamespace, pName));
	}

	/**
	 * @return the types
	 */
	public final Types getTypes() {
		return types;
	}

	/**
	 * @param pTypes
	 */
	private final void setTypes(Types pTypes) {
		Debug.assertNull(types, stringTypeNames[1]);
		if (null == types) {
			types = pTypes;
		}
	}

	/**
	 * @param pName
	 * @return Binding
	 */
	final Binding findBinding(XmlQualifiedName pName) {
		return null == bindings ? null : bindings.get(pName);
	}

	/**
	 * Creation d'un service
	 * 
	 * @param pName
	 * @return Service le service associé
	 */
	final Service createService(XmlQualifiedName pName) {
		Service service = new Service(pName);
		service.setDefinitions(this);
		addService(service);
		return service;
	}

	/**
	 * @param pCatalog
	 *            the catalog to set
	 */
	final void setCatalog(Catalog pCatalog) {
		Debug.assertNull(catalog, stringTypeNames[0]);
		catalog = pCatalog;
	}

	/**
	 * @param pPortType
	 */
	private final void addPortType(PortType pPortType) {
		if (null == portTypes) {
			portTypes = new HashMap<XmlQualifiedName, PortType>();
		}
		portTypes.put(pPortType.getElement(), pPortType);
	}

	/**
	 * @param pName
	 * @return PortType
	 */
	final PortType findPortType(XmlQualifiedName pName) {
		return null == portTypes ? null : portTypes.get(pName);
	}

	/**
	 * @param pBinding
	 */
	private final void addBinding(Binding pBinding) {
		if (null == bindings) {
			bindings = new HashMap<XmlQualifiedName, Binding>();
		}
		bindings.put(pBinding.getElement(), pBinding);
	}

	/**
	 * Creation d'un port type.
	 * 
	 * @param pName
	 *            le nom
	 * @return PortType le port type associé
	 */
	final PortType createPortType(XmlQualifiedName pName) {
		PortType portType = new PortType(pName);
		portType.setDefinitions(this);
		addPortType(portType);
		return portType;
	}

	/**
	 * Creation d'un binding.
	 * 
	 * @param pName
	 *            le nom
	 * @return Binding bindin associé
	 */
	final Binding createBinding(XmlQualifiedName pName) {
		Binding binding = new Binding(pName);
		binding.setDefinitions(this);
		addBinding(binding);
		return binding;
	}

	/**
	 * @see fr.pcsoft.wdjava.ws.message.Releasable#getCatalog()
	 */
	@Override
	public final Catalog getCatalog() {
		return catalog;
	}

	/**
	 * Creation d'un message
	 * 
	 * @param pName
	 * @return Message
	 */
	final Message createMessage(String pName) {
		Message message = new Message(new XmlQualifiedName(targetNamespace, pName));
		message.setDefinitions(this);
		addMessage(message);
		return message;
	}

	/**
	 * Trouve un service par son nom
	 * 
	 * @param pName
	 * @return Service le service trouve si trouve
	 */
	final Service findService(XmlQualifiedName pName) {
		return null == services ? null : services.get(pName);
	}

	/**
	 * @return Types
	 */
	final Types createTypes() {
		Types types = new Types();
		types.setDefinitions(this);
		setTypes(types);
		return types;
	}

	/**
	 * @param pNamespace
	 */
	final void setTargetNamespace(String pNamespace) {
		targetNamespace = null != pNamespace ? pNamespace : "";
	}

	/**
	 * Creation d'un port type.
	 * 
	 * @param pName
	 *            le nom
	 * @return PortType le port type associé
	 */
	final PortType createPortType(String pName) {
		return createPortType(new XmlQualifiedName(targetNamespace, null != pName ? pName : ""));
	}

	/**
	 * Permet de retrouver un message par son nom
	 * 
	 * @param pName
	 * @return Message
	 */
	final Message findMessage(XmlQualifiedName pName) {
		return null == messages ? null : messages.get(pName);
	}

	/**
	 * @param pBinding
	 * @return Part le port d'un service dont le binding est celui donné
	 */
	final Part findPort(Binding pBinding) {
		if (null != messages) {
			for (Message message : messages.values()) {
				Part port = message.findPart(pBinding);
				if (null != port) {
					return port;
				}
			}
		}
		return null;
	}

	/**
	 * @param pMessage
	 */
	private final void addMessage(Message pMessage) {
		if (null == messages) {
			messages = new HashMap<XmlQualifiedName, Message>();
		}
		messages.put(pMessage.getElement(), pMessage);
	}

	/**
	 * Creation d'un service
	 * 
	 * @param pName
	 * @return Service le service associé
	 */
	final Service createService(String pName) {
		return createService(new XmlQualifiedName(targetNamespace, pName));
	}

	/**
	 * Retourne l'espace des noms (document)
	 * 
	 * @return the targetNamespace
	 */
	public String getTargetNamespace() {
		return targetNamespace;
	}

	/**
	 * @param chars the chars
	 * @return the string
	 */
	private static String decrypt(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key;
			switch (i % 5) {
				case 0:
					key = 49;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 103;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 24;
					break;
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * @param decryptKey la chaine a décrypter
	 * @return le tableau de caractères
	 */

	private static char[] toChars(String decryptKey) {
		char[] chars = decryptKey.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (24 ^ chars[0]);
		}
		return chars;
	}
}
