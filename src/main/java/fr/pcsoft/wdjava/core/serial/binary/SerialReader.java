package fr.pcsoft.wdjava.core.serial.binary;

import java.io.DataInput;

/**
 * Lecture binaire des membres d'un objet sérialisé.
 */
public interface SerialReader extends DataInput {
}
