/*
 * Beacon-module exception whose getErrorCode returns 0 unless it was built with the (code,
 * message) constructor, which stores the given code.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.exception.WdBaseException;

public class BeaconException extends WdBaseException {
    private int code = 0;

    public BeaconException(String message) {
        super(message);
    }

    public BeaconException(String message, String detail) {
        super(message, detail);
    }

    public BeaconException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override // fr.pcsoft.wdjava.core.exception.WdBaseException
    public int getErrorCode() {
        return this.code;
    }
}
