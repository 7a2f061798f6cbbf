package fr.pcsoft.wdjava.core.serial.binary;

import java.io.DataOutput;

/**
 * Ecriture binaire des membres d'un objet sérialisé.
 */
public interface SerialWriter extends DataOutput {
}
