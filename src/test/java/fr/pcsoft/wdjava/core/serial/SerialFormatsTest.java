/*
 * Round-trips Personne through the serializer and deserializer that SerialFormats creates for a
 * format code, writing to and reading from a WDChaine. The JSON text is parsed with org.json to
 * check each field, including a nested object and a null. The binary form is checked only by
 * reading it back. An invalid format code, or JSON text cut short, must raise SerialException.
 */
package fr.pcsoft.wdjava.core.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.json.JSONObject;
import org.junit.Test;

/** Sérialisation JSON (et binaire) d'objets Persistable, format choisi par SerialFormats. */
public class SerialFormatsTest {

	/**
	 * Builds a Personne with nom and age set and note left void.
	 */
	private static Personne personne(String nom, int age) {
		final Personne p = new Personne();
		p.nom.setValeur(nom);
		p.age.setValeur(age);
		return p;
	}

	@Test
	public void allerRetourJsonAvecObjetImbrique() throws Exception {
		final Personne zoe = personne("Zoé", 31);
		// The friend is wrapped in a WDInstance, and it comes out as a nested JSON object holding
		// its own nom.
		zoe.ami = new WDInstance(personne("Bob", 40));
		final WDObjet texte = new WDChaine();
		SerialFormats.createSerializer(SerialFormats.FORMAT_JSON).serializeInto(zoe, texte);
		final JSONObject json = new JSONObject(texte.getString());
		assertEquals("Zoé", json.getString("nom"));
		assertEquals(31, json.getInt("age"));
		assertTrue(json.isNull("note"));
		assertEquals("Bob", json.getJSONObject("ami").getString("nom"));

		final Personne lue = personne("", 0);
		// note is set beforehand so that the later isVoid check proves a JSON null resets the
		// member, rather than leaving the old value in place.
		lue.note.setValeur("x");
		// An empty Personne is supplied because deserialize only reads "ami" into an existing
		// object. The nested age of 40 then lands in it.
		lue.ami = new WDInstance(new Personne());
		SerialFormats.createDeserializer(SerialFormats.FORMAT_JSON).deserializeInto(texte, lue);
		assertEquals("Zoé", lue.nom.getString());
		assertEquals(31, lue.age.getInt());
		assertTrue(lue.note.isVoid());
		assertEquals(40, ((Personne) lue.ami.getValeur()).age.getInt());
	}

	@Test
	public void formatBinaireEtFormatInvalide() throws Exception {
		final WDObjet octets = new WDChaine();
		SerialFormats.createSerializer(SerialFormats.FORMAT_BINARY).serializeInto(personne("Ann", 7), octets);
		final Personne lue = new Personne();
		SerialFormats.createDeserializer(SerialFormats.FORMAT_BINARY).deserializeInto(octets, lue);
		assertEquals("Ann", lue.nom.getString());
		assertEquals(7, lue.age.getInt());
		assertThrows(SerialException.class, () -> SerialFormats.createSerializer(SerialFormats.FORMAT_INVALID));
		// "{" opens an object that never closes, so deserialisation must fail with
		// SerialException.
		assertThrows(SerialException.class, () -> SerialFormats.createDeserializer(SerialFormats.FORMAT_JSON).deserializeInto(new WDChaine("{"), new Personne()));
	}
}
