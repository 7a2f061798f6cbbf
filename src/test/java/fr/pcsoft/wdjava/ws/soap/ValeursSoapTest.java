/*
 * Checks how single SOAP values read XML text into language objects and write them back, how ISO
 * 8601 durations are parsed, and how a composite value takes its fields from a ksoap2clone
 * response. Each TypedValue comes from createFor with an element kind. It is fed text through
 * matches or a language object through setWDObjet, and read back through getWDObjet or getRaw.
 */
package fr.pcsoft.wdjava.ws.soap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.ws.message.value.ElementKind;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

/** Valeurs SOAP simples, durées ISO 8601 et valeurs structurées lues dans une réponse. */
@RunWith(RobolectricTestRunner.class)
public class ValeursSoapTest {

	@Test
	public void valeursSimples() {
		final TypedValue entier = TypedValue.createFor(ElementKind.getTypeFromString("int"));
		// The blanks around 42 must not stop the read.
		entier.matches(" 42 ");
		assertEquals(42, entier.getWDObjet().getInt());
		final TypedValue reel = TypedValue.createFor(ElementKind.DOUBLE);
		reel.setWDObjet(new WDReel(1.5));
		assertEquals(1.5, reel.getRaw());
		final TypedValue booleen = TypedValue.createFor(ElementKind.BOOLEAN);
		// The XML Schema boolean form 1 reads as true.
		booleen.matches("1");
		assertTrue(booleen.getWDObjet().getBoolean());
		final TypedValue binaire = TypedValue.createFor(ElementKind.BASE64_BINARY);
		binaire.matches("AQID/w==");
		// The last expected byte, 0xFF, shows as -1 because Java bytes are signed.
		assertArrayEquals(new byte[] { 1, 2, 3, -1 }, (byte[]) binaire.getRaw());
		final TypedValue date = TypedValue.createFor(ElementKind.DATE);
		date.matches("2024-03-05Z");
		// The Z zone is dropped and the date comes back as yyyymmdd without dashes; writing
		// 20231231 back gives the dashed XML form.
		assertEquals("20240305", date.getWDObjet().getString());
		date.setWDObjet(new WDChaine("20231231"));
		assertEquals("2023-12-31", date.getRaw());
		final TypedValue heure = TypedValue.createFor(ElementKind.TIME);
		heure.matches("10:20:30.5");
		// The one-digit fraction .5 is written back padded to milliseconds, as .500.
		assertEquals("10:20:30.500", heure.getRaw());
		heure.matches(null);
		// Reading null clears the value rather than failing.
		assertEquals("", heure.getRaw());
		// Vide tant qu'aucune valeur n'est lue ni affectée.
		assertTrue(TypedValue.createFor(ElementKind.STRING).isEmpty());
		assertFalse(entier.isEmpty());
	}

	@Test
	public void dureesIso8601() {
		final IsoDuration duree = new IsoDuration();
		duree.matches("P1Y2M3DT4H5M6.5S");
		final WDDuree valeur = (WDDuree) duree.getWDObjet();
		// A year counts 360 days and a month 30, so 1Y2M3D gives 360 + 60 + 3 = 423 days.
		assertEquals(360 + 2 * 30 + 3, valeur.getDays());
		assertEquals(4, valeur.getHours());
		assertEquals(5, valeur.getMinutes());
		assertEquals(6, valeur.getSeconds());
		// 6.5S splits into 6 whole seconds and 500 milliseconds.
		assertEquals(500, valeur.getMilliseconds());
		duree.matches("-P1D");
		assertTrue(((WDDuree) duree.getWDObjet()).isNegative());
		// The minus before P sets the sign and is kept when the duration is written back.
		assertTrue(duree.toString().startsWith("-P"));
		// Unité de temps avant T : durée nulle, sans erreur.
		duree.matches("P1H");
		assertEquals(0, ((WDDuree) duree.getWDObjet()).getHours());
	}

	@Test
	public void valeurStructureeDepuisUneReponse() {
		final CompositeValue valeur = new CompositeValue(3);
		valeur.addField(champ(ElementKind.STRING, "texte"));
		valeur.addField(champ(ElementKind.INTEGER, "nombre"));
		valeur.addField(champ(ElementKind.LONG, "grand"));
		final SoapObject reponse = new SoapObject("urn:echo", "EchoResponse");
		// addProperty returns the object, so the calls chain; nombre appears twice, the first time
		// as text that is not a number.
		reponse.addProperty(info("texte"), "a").addProperty(info("nombre"), "douze").addProperty(info("nombre"), "2");
		assertTrue(valeur.matches(reponse.addProperty(info("grand"), "pas un nombre")));
		assertEquals("a", valeur.findField("texte", false).getRaw());
		// Both nombre properties are kept as occurrences of the one field.
		assertEquals(2, valeur.countOccurrences("nombre", false));
		// Un texte qui n'est pas un nombre se lit 0, comme une valeur vide.
		assertEquals(0, valeur.getProperty(1));
		// A LONG field gives a Long, so the expected value is written 0L.
		assertEquals(0L, valeur.findField("grand", false).getRaw());
		assertEquals(2, valeur.getProperty(3));
		final Vector<Object> tableau = new Vector<Object>();
		tableau.add(reponse);
		final CompositeValue copie = new CompositeValue(1);
		copie.addField(champ(ElementKind.STRING, "texte"));
		// A Vector holding the response is read like the response itself.
		assertTrue(copie.matches(tableau));
		assertEquals("a", copie.findField("texte", false).getRaw());
	}

	/**
	 * setText gives the field the name under which it is matched to response properties and found
	 * by findField.
	 */
	private static SoapValue champ(ElementKind type, String nom) {
		final SoapValue champ = TypedValue.createFor(type);
		champ.setText(nom);
		return champ;
	}

	private static PropertyInfo info(String nom) {
		final PropertyInfo info = new PropertyInfo();
		info.name = nom;
		return info;
	}
}
