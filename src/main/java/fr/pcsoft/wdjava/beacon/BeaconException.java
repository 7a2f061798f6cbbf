package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.exception.WdBaseException;

public class BeaconException extends WdBaseException {
    private int code = 0;

    public BeaconException(String str) {
        super(str);
    }

    public BeaconException(String str, String str2) {
        super(str, str2);
    }

    public BeaconException(int i2, String str) {
        super(str);
        this.code = i2;
    }

    @Override // fr.pcsoft.wdjava.core.exception.WdBaseException
    public int getErrorCode() {
        return this.code;
    }
}
