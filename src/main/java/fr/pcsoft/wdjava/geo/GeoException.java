/*
 * Geolocation error carrying only a message, passed to WdBaseException.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.exception.WdBaseException;

/**
 * Erreur de géolocalisation.
 */
public class GeoException extends WdBaseException {

	public GeoException(String message) {
		super(message);
	}
}
