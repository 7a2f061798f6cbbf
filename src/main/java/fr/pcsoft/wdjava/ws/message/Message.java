package fr.pcsoft.wdjava.ws.message;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.LinkedList;

/**
 * Classe Message.
 */
public class Message extends XmlNode {
	// Les arguments
	private LinkedList<Part> parts = null;

	/**
	 * @param pName
	 * @return Part
	 */
	public final Part findPart(String pName) {
		Part part = null;
		if (null != parts && parts.size() > 0) {
			for (Part crt : parts) {
				if (crt.getName().equals(pName)) {
					part = crt;
					break;
				}
			}
		}
		return part;
	}
	/**
	 * @param pBinding
	 * @return Part la part dont le binding est celui donné
	 */
	final Part findPart(Binding pBinding) {
		if (null != parts) {
			for (Part crt : parts) {
				if (crt.getBinding() == pBinding) {
					return crt;
				}
			}
		}
		return null;
	}
	/**
	 * @see fr.pcsoft.wdjava.ws.message.XmlNode#release()
	 */
	@Override
	public void release() {
		super.release();
		if (null != parts) {
			for (Part part : parts) {
				part.release();
			}
			parts.clear();
			parts = null;
		}
	}
	/**
	 * Ajoute une part
	 * 
	 * @param pPart
	 */
	private final void addPart(Part pPart) {
		if (null == parts) {
			parts = new LinkedList<Part>();
		}
		parts.add(pPart);
	}

	/**
	 * Constructeur
	 * 
	 * @param pElement
	 */
	public Message(XmlQualifiedName pElement) {
		super(pElement);
	}

	/**
	 * @return Part
	 */
	public final Part getFirstPart() {
		Part part = null;
		if (null != parts && parts.size() > 0) {
			part = parts.get(0);
		}
		return part;
	}

	/**
	 * Ajoute une part.
	 * 
	 * @param pName
	 *            le nom de la part
	 * @return Part la part ajoutée
	 */
	final Part createPart(String pName) {
		Part part = new Part(pName);
		addPart(part);
		return part;
	}
}
