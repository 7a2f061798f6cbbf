package fr.pcsoft.wdjava.ws.message;

import fr.pcsoft.wdjava.core.debug.Debug;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Class representant une operation du Web Service.
 */
public class Operation implements Releasable {
	private static final String[] encryptedNames;
	static {
		encryptedNames = new String[]{
				decrypt(toChars("")),
				decrypt(toChars("")),
				decrypt(toChars(""))
		};
	}

	// Le propriétaire
	private Operation2 operation = null;
	private Binding binding = null;
	// Le nom de l'operation
	private String name = "";
	// L'action Soap
	private String soapAction = null;
	// L'entrée
	private OperationInput input = null;
	// la sortie d'info
	private Reference output = null;
	private LinkedList<Leaf> faults = null; // Les fautes de l'operation
	// Type de contenu
	private SoapStyle style = null;
	
	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}
	/**
	 * {@inheritDoc}
	 * @see fr.pcsoft.wdjava.ws.message.Releasable#release()
	 */
	@Override
	public void release() {
		operation = null;
		name = null;
		if (input != null) {
			input.release();
			input = null;
		}
		if (output != null) {
			output.release();
			output = null;
		}
		if (faults != null) {
			for (Leaf fault : faults) {
				fault.release();
			}
			faults.clear();
			faults = null;
		}
	}
	/**
	 * Constructeur
	 * @param pName
	 *            : nom de l'operation
	 */
	public Operation(String pName) {
		name = pName == null ? "" : pName;
	}

	/**
	 * @return the catalog
	 */
	@Override
	public Catalog getCatalog() {
		Catalog catalog = null;
		if (operation != null) {
			catalog = operation.getCatalog();
		}
		return catalog;
	}
	/**
	 * @return the input
	 */
	public final OperationInput getInput() {
		return input;
	}
	/**
	 * @param pBinding
	 */
	final void setBinding(Binding pBinding) {
		binding = pBinding;
	}
	/**
	 * @return the output
	 */
	public final Reference getOutput() {
		return output;
	}
	/**
	 * @param pEntree
	 *            the entree to set
	 */
	final void setInput(OperationInput pEntree) {
		input = pEntree;
	}
	/**
	 * @param pSortie
	 *            the sortie to set
	 */
	final void setOutput(Reference pSortie) {
		output = pSortie;
	}
	/**
	 * @param pOperation
	 *            the operation to set
	 */
	final void setOperation(Operation2 pOperation) {
		operation = pOperation;
	}
	/**
	 * @return the operation
	 */
	public final Operation2 getOperation() {
		return operation;
	}
	/**
	 * @param pAction
	 *            the action to set
	 */
	final void setSoapAction(String pAction) {
		soapAction = pAction;
	}
	/**
	 * @return the action
	 */
	public final String getSoapAction() {
		return soapAction;
	}

	/**
	 * @return the binding
	 */
	public final Binding getBinding() {
		return binding;
	}

	/**
	 * @return the port of the binding
	 */
	public final Part getTransport() {
		return binding.getTransport();
	}

	/**
	 * @return the style
	 */
	public SoapStyle getStyle() {
		return style == null ? binding.getStyle() : style;
	}
	/**
	 * @param pStyle
	 *            the style to set
	 */
	final void setStyle(String pStyle) {
		if (null != pStyle) {
			if (null != pStyle && pStyle.equalsIgnoreCase(encryptedNames[0])) {
				style = SoapStyle.DOCUMENT;
			} else {
				Debug.check(pStyle.equalsIgnoreCase(encryptedNames[2]), encryptedNames[1]);
				style = SoapStyle.RPC;
			}
		}
	}
	/**
	 * @param pFaults
	 *            the faults to set
	 */
	final void setFaults(Collection<Leaf> pFaults) {
		faults = new LinkedList<Leaf>(pFaults);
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
					key = 64;
					break;
				case 1:
					key = 93;
					break;
				case 2:
					key = 59;
					break;
				case 3:
					key = 73;
					break;
				default:
					key = 14;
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
			chars[0] = (char) (14 ^ chars[0]);
		}
		return chars;
	}
	
}
