/*
 * Keeps a service's ports as Operation2 objects in a map keyed by operation name. createPort
 * builds each port and links it back to this service before storing it. findPort looks a port up
 * by name and, when an input or output is given, checks that name against the port's own. release
 * releases every port and drops the map.
 */
package fr.pcsoft.wdjava.ws.message;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Classe Service.
 */
public class Service extends XmlNode {
	/**
	 * Les ports
	 */
	private Map<String, Operation2> portTypes = null;

	// Créé d'après une référence, sa déclaration pas encore lue
	private boolean undeclared = false;

	/**
	 * @param pName
	 * @return Port
	 */
	final Operation2 createPort(String pName) {
		Operation2 port = new Operation2(pName);
		port.setPortType(this);
		addPort(port);
		return port;
	}

	/**
	 * Ajoute un port au service.
	 * 
	 * @param pPort
	 *            le port
	 */
	private final void addPort(Operation2 pPort) {
		if (null == portTypes) {
			portTypes = new HashMap<String, Operation2>();
		}
		// A port whose operation name is already in the map replaces the earlier entry.
		portTypes.put(pPort.getOperationName(), pPort);
	}

	/**
	 * @param pPortName
	 * @param pInput
	 * @param pOutput
	 * @return Port
	 */
	public Operation2 findPort(String pPortName, Named pInput, Described pOutput) {
		Operation2 port = null;
		
		if ( null != portTypes ) {
			Service2 input = null;
			Endpoint output = null;
			for (Operation2 p : portTypes.values()) {
				if  (p.getOperationName().equals(pPortName)) {
					port = p;
					if (null != pInput) {
						input = port.getInput();
						// The port is rejected when it has no input, or when the names differ,
						// unless the port's input name is empty and pInput is named like the
						// port's full name.
						if (null == input || !pInput.getName().equals(input.getName())
								&& (!input.getName().equals("") || !pInput.getName().equals(port.getFullName()))) {
							port = null;
						}
					}
					if (null != port && null != pOutput) {
						output = port.getOutput();
						if (null == output || !pOutput.getName().equals(output.getName())
								&& (!output.getName().equals("") || !pOutput.getName().equals(port.getResponseName()))) {
							port = null;
						}
					}
					// A rejected match leaves port null, so the loop goes on with the remaining
					// entries.
					if (null != port) {
						break;
					}
				}
			}
		}
		return port;
	}
	/**
	 * @see fr.pcsoft.wdjava.ws.message.XmlNode#release()
	 */
	@Override
	public void release() {
		super.release();
		if ( null != portTypes ) {
			for (Operation2 p : portTypes.values()) {
				p.release();
			}
			portTypes.clear();
			portTypes = null;
		}
	}
	/**
	 * Constructeur
	 * 
	 * @param pElement
	 */
	public Service(XmlQualifiedName pElement) {
		super(pElement);
	}
	/**
	 * @param pUndeclared
	 */
	final void setUndeclared(boolean pUndeclared) {
		undeclared = pUndeclared;
	}
	/**
	 * @return boolean
	 */
	public final boolean isUndeclared() {
		return undeclared;
	}
}
