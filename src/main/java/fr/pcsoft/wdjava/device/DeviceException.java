package fr.pcsoft.wdjava.device;

import fr.pcsoft.wdjava.core.exception.WdBaseException;

/**
 * La classe <code>DeviceException</code> est une exception spécifique permettant de gérer
 * les erreurs provenant des périfériques présents sur le smartphone ou tablette.
 *
 */
public class DeviceException extends WdBaseException {

	/**
	 * Le code erreur propre au périfériques (0 par défaut).
	 */
	private int errorCode = 0;


	/**
	 * Construction d'une exception sur un périfériques avec le code erreur et le message associé.
	 *
	 * @param code le code erreur correspondant à l'erreur du périfériques.
	 * @param message le message associé à l'erreur.
	 */
	public DeviceException(int code, String message) {
		super(message);
		errorCode = code;
	}

	/**
	 * Construction d'une exception sur un périfériques avec un message simple.
	 * Le code erreur sera par défaut à 0.
	 *
	 * @param message le message associé à l'erreur.
	 */
	public DeviceException(String message) {
		super(message);
	}


	/**
	 * Construction d'une exception sur un périfériques avec un titre et un message.
	 *
	 * @param title le titre du message associé à l'erreur.
	 * @param message le message associé à l'erreur.
	 */
	public DeviceException(String title, String message) {
		super(title,message);
	}

	@Override
	public final int getErrorCode() {
		return errorCode;
	}
}
