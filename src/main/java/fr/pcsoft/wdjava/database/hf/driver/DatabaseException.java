/*
 * Carries a message and, optionally, a numeric code, both handed unchanged to CodedException.
 */
package fr.pcsoft.wdjava.database.hf.driver;

import fr.pcsoft.wdjava.core.exception.CodedException;

/**
 * Erreur d'un pilote de connexion SQL.
 */
public class DatabaseException extends CodedException {

	public DatabaseException(String message) {
		super(message);
	}

	public DatabaseException(String message, int code) {
		super(message, code);
	}
}
