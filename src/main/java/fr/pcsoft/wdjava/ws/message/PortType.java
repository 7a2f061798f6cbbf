package fr.pcsoft.wdjava.ws.message;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Classe PortType.
 */
public class PortType extends XmlNode {
	
	/**
	 * Les operations
	 */
	private LinkedList<MessagePart> operations = null;

	// Créé d'après une référence, sa déclaration pas encore lue
	private boolean undeclared = false;

	/**
	 * {@inheritDoc}
	 * @see fr.pcsoft.wdjava.ws.message.XmlNode#release()
	 */
	@Override
	public void release() {
		super.release();
		if (null != operations) {
			for (MessagePart oper : operations) {
				oper.release();
			}
			operations.clear();
			operations = null;
		}
	}
	/**
	 * Ajout d'iune operation. Les opérations sont ajoutées dans l'ordre
	 * d'apparition au sein du port type.
	 * 
	 * @param pOperation
	 *            l'operation
	 */
	private final void addOperation(MessagePart pOperation) {
		if (null == operations) {
			operations = new LinkedList<MessagePart>();
		}
		operations.add(pOperation);
	}
	/**
	 * @param pUndeclared
	 */
	final void setUndeclared(boolean pUndeclared) {
		undeclared = pUndeclared;
	}
	/**
	 * Constructeur
	 * 
	 * @param pElement
	 */
	public PortType(XmlQualifiedName pElement) {
		super(pElement);
	}

	/**
	 * @param pIndice
	 * @return MessagePart
	 */
	public final MessagePart getOperation(int pIndice) {
		if (null == operations || pIndice < 0 || pIndice >= operations.size()) {
			return null;
		}
		return operations.get(pIndice);
	}

	/**
	 * @param pName
	 * @return MessagePart
	 */
	final MessagePart createOperation(String pName) {
		MessagePart oper = new MessagePart(pName);
		oper.setDefinition(this);
		addOperation(oper);
		return oper;
	}

	/**
	 * @return Iterator
	 * @see java.util.List#iterator()
	 */
	public Iterator<MessagePart> iterateOperations() {
		return null != operations ? operations.iterator() : null;
	}
	/**
	 * @return the undeclared
	 */
	public final boolean isUndeclared() {
		return undeclared;
	}
	/**
	 * @return the operationCount
	 */
	public final int getOperationCount() {
		return null != operations ? operations.size() : 0;
	}
}
