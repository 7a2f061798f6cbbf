/*
 * A test object that persists itself in two formats. In JSON it writes nom, age and note, plus a
 * nested ami when one is set. In binary it writes only nom and age, as a UTF string followed by an
 * int. Deserialisation fills the existing member objects in place rather than creating new ones,
 * so ami must already hold an object before reading for its field to be read.
 */
package fr.pcsoft.wdjava.core.serial;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serial.binary.SerialReader;
import fr.pcsoft.wdjava.core.serial.binary.SerialWriter;
import fr.pcsoft.wdjava.core.serial.json.JsonDeserializer;
import fr.pcsoft.wdjava.core.serial.json.JsonSerializer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVariable;

import java.io.IOException;

/** Objet sérialisable des tests : comme une classe du code, il écrit et relit ses membres. */
public class Personne extends WDObjet implements Persistable {
	public final WDChaine nom = new WDChaine();
	public final WDEntier4 age = new WDEntier4();
	public final WDVariable note = new WDVariable();
	public WDObjet ami;

	public void serialize(JsonSerializer s) throws SerialException {
		s.beginObject();
		s.writeObjectField("nom", nom);
		s.writeObjectField("age", age);
		// A void note is written as JSON null, and SerialFormatsTest checks this with isNull.
		s.writeObjectField("note", note.isVoid() ? null : note);
		if (ami != null) {
			s.writeObjectField("ami", ami);
		}
		s.endObject();
	}

	public void deserialize(JsonDeserializer d) throws SerialException {
		// The key is "NOM" while serialize writes "nom", yet the round-trip test recovers the
		// name, so readField matches keys regardless of case.
		d.readField("NOM", nom);
		d.readField("age", age);
		d.readField("note", note);
		if (ami != null) {
			// A null ami skips the field entirely, so the caller must supply a target object for
			// the nested data to be read.
			d.readField("ami", ami);
		}
	}

	/**
	 * The write order here must match deserialize exactly: string first, then int. The binary form
	 * has no field names to realign on.
	 */
	public void serialize(SerialWriter w) throws IOException {
		w.writeUTF(nom.getString());
		w.writeInt(age.getInt());
	}

	public void deserialize(SerialReader r) throws SerialException {
		try {
			nom.setValeur(r.readUTF());
			age.setValeur(r.readInt());
		}
		catch (IOException e) {
			// Only the message of the IOException is kept in the SerialException.
			throw new SerialException(e.getMessage());
		}
	}
}
