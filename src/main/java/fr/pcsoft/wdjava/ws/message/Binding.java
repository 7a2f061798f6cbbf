package fr.pcsoft.wdjava.ws.message;

import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.ws.soap.SoapVersion;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Classe Binding.
 */
public class Binding extends XmlNode {
	private static final String nameTypes = decrypt(toChars(""));
	// Constante pour le style document
	public static final String STYLE_DOCUMENT = decrypt(toChars(""));
	// Constante pour le style rpc
	public static final String STYLE_RPC = decrypt(toChars(""));

	// Le port type que le binding implémente
	private Service portType = null;
	// Les operations
	private LinkedList<Operation> operations = null;
	// Créé d'après une référence, sa déclaration pas encore lue
	private boolean undeclared = false;
	// Version de Soap
	private SoapVersion soapVersion = SoapVersion.VERSION_11;
	// Type de contenu
	private SoapStyle style = SoapStyle.RPC;
	

	/**
	 * @param pUndeclared
	 *            the undeclared to set
	 */
	final void setUndeclared(boolean pUndeclared) {
		undeclared = pUndeclared;
	}
	/**
	 * @param pPortType
	 *            the port type to set
	 */
	final void setPortType(Service pPortType) {
		portType = pPortType;
	}
	/**
	 * @param pName
	 * @return Operation
	 */
	final Operation createOperation(String pName) {
		Operation oper = new Operation(pName);
		oper.setBinding(this);
		addOperation(oper);
		return oper;
	}
	/**
	 * Constructeur
	 * 
	 * @param pElement
	 */
	public Binding(XmlQualifiedName pElement) {
		super(pElement);
	}
	/**
	 * @see fr.pcsoft.wdjava.ws.message.XmlNode#release()
	 */
	@Override
	public void release() {
		super.release();
		portType = null;
		if (null != operations) {
			for (Operation oper : operations) {
				oper.release();
			}
			operations.clear();
			operations = null;
		}
	}
	/**
	 * Ajoute une opération
	 * 
	 * @param pOperation
	 */
	private final void addOperation(Operation pOperation) {
		if (null == operations) {
			operations = new LinkedList<Operation>();
		}
		operations.add(pOperation);
	}
	/**
	 * @param pType
	 *            the type to set
	 */
	final void setStyle(String pType) {
		if (null != pType) {
			if (pType.equalsIgnoreCase(STYLE_DOCUMENT)) {
				style = SoapStyle.DOCUMENT;
			} else {
				Debug.check(pType.equalsIgnoreCase(STYLE_RPC), nameTypes);
				style = SoapStyle.RPC;
			}
		}
	}
	/**
	 * @return the style
	 */
	public SoapStyle getStyle() {
		return style;
	}
	/**
	 * @return the undeclared
	 */
	public final boolean isUndeclared() {
		return undeclared;
	}
	/**
	 * @param pVersion
	 *            the soapVersion to set
	 */
	final void setSoapVersion(SoapVersion pVersion) {
		soapVersion = pVersion;
	}
	/**
	 * @return the soapVersion
	 */
	public final SoapVersion getSoapVersion() {
		return soapVersion;
	}
	/**
	 * @return the port type
	 */
	public final Service getPortType() {
		return portType;
	}
	/**
	 * @return the port of a service of the definitions whose binding is this one
	 */
	public final Part getTransport() {
		return getDefinitions().findPort(this);
	}
	/**
	 * @return an iterator on operations
	 * @see java.util.List#iterator()
	 */
	public final Iterator<Operation> iterateOperations() {
		return operations != null ? operations.iterator() : null;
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
					key = 92;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 120;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 51;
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
			chars[0] = (char) (51 ^ chars[0]);
		}
		return chars;
	}
	
}
