/*
 * The target writes its members through the inherited DataOutputStream into an in-memory byte
 * stream, and the collected bytes are stored in the variable as a buffer.
 */
package fr.pcsoft.wdjava.core.serial.binary;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serial.Persistable;
import fr.pcsoft.wdjava.core.serial.SerialException;
import fr.pcsoft.wdjava.core.serial.Serializer;
import fr.pcsoft.wdjava.core.types.WDBuffer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Sérialisation binaire : l'objet écrit ses membres, la cible reçoit un buffer.
 */
public class DefaultSerializer extends DataOutputStream implements Serializer, SerialWriter {

	public DefaultSerializer() {
		super(new ByteArrayOutputStream());
	}

	@Override
	public void serializeInto(Persistable source, WDObjet cible) throws SerialException {
		try {
			source.serialize(this);
			flush();
		}
		catch (IOException e) {
			// A write failure becomes a SerialException that carries only the message, and the
			// variable is left unchanged.
			throw new SerialException(e.getMessage());
		}
		// Bytes build up across calls, so release must run between two serializations or the
		// second buffer also holds the first object's bytes.
		cible.setValeur(new WDBuffer(((ByteArrayOutputStream) out).toByteArray()));
	}

	@Override
	public void release() {
		((ByteArrayOutputStream) out).reset();
	}

	@Override
	public String getFormatName() {
		return "binaire";
	}
}
