/*
 * Exception for notification failures, carrying a message and, optionally, a detail text, both
 * passed on to WdBaseException.
 */
package fr.pcsoft.wdjava.notification;

import fr.pcsoft.wdjava.core.exception.WdBaseException;

public class NotificationException extends WdBaseException {
    public NotificationException(String errorMessage, String errorDetail) {
        super(errorMessage, errorDetail);
    }

    public NotificationException(String errorMessage) {
        super(errorMessage);
    }
}
