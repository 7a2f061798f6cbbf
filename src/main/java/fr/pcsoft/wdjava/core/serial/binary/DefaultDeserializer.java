/*
 * Points the inherited DataInputStream at the variable's bytes on each call, then lets the target
 * read its own members through this reader.
 */
package fr.pcsoft.wdjava.core.serial.binary;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serial.Deserializer;
import fr.pcsoft.wdjava.core.serial.Persistable;
import fr.pcsoft.wdjava.core.serial.SerialException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Désérialisation binaire : l'objet lit ses membres dans les octets de la variable.
 */
public class DefaultDeserializer extends DataInputStream implements Deserializer, SerialReader {

	public DefaultDeserializer() {
		// There is no underlying stream until deserializeInto sets one.
		super(null);
	}

	@Override
	public void deserializeInto(WDObjet donnees, Persistable cible) throws SerialException {
		in = new ByteArrayInputStream(donnees.getDonneeBinaire());
		cible.deserialize(this);
	}
}
