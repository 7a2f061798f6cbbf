/*
 * Signals that a required Android permission is missing or was refused, and carries the message.
 */
package fr.pcsoft.wdjava.core.application.permission;

import fr.pcsoft.wdjava.core.exception.WdBaseException;

/**
 * Une permission nécessaire n'est pas accordée.
 */
public class PermissionException extends WdBaseException {

	public PermissionException(String message) {
		super(message);
	}
}
