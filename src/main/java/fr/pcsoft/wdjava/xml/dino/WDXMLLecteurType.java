/*
 * Describes the keyed cursor property of a WDXMLLecteur, creating keys as WDEntier4 and elements
 * as new WDXMLLecteur. The property id and JNI identifier are both read from the reader given to
 * the constructor, and the type name is built once at class load and trimmed by LocalizedResources
 * when requested.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.poo.KeyedPropertyType;
import fr.pcsoft.wdjava.core.types.WDEntier4;

class WDXMLLecteurType extends KeyedPropertyType {

	final WDXMLLecteur lecteur;

	@Override
	public WDObjet getElement(String nom) {
		return null;
	}

	@Override
	public WDObjet getElement(String nom, boolean bCreation) {
		return null;
	}

	@Override
	protected int getPropertyId() {
		return lecteur.resolvePropertyId(EWDPropriete.PROP_CURSEUR);
	}

	@Override
	public long getIdentifiantJNI() {
		// Read from the reader on each call, so it follows whatever identifier the reader holds at
		// that moment.
		return lecteur.jniIdentifier;
	}

	@Override
	public WDObjet createElement() {
		return new WDXMLLecteur();
	}

	@Override
	public WDObjet createKey() {
		return new WDEntier4();
	}

	@Override
	public Class getElementClass() {
		return WDXMLLecteur.class;
	}

	WDXMLLecteurType(WDXMLLecteur lecteur) {
		this.lecteur = lecteur;
	}

	/**
	 * Computed once during class initialization; toScrambledChars runs first, then unscramble.
	 */
	private static final String typeName = unscramble(toScrambledChars(""));
	private static char[] toScrambledChars(String string) {
	char[] chars = string.toCharArray();
		// Only a one-character input gets this extra XOR; any other length passes through
		// unchanged.
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x0025);
		}
			return chars;
	}
	// Decodes the string with a repeating five-value XOR key
	private static String unscramble(char[] chars) {
		int i = 0;
		int length = chars.length;
		while (length > i) {
		char character = chars[i];
		// Position 7 gives 7 % 5 = 2, so it uses 18; position 10 starts over with 110.
		character = (char) (character ^ ((i % 5) == 0 ? 110: (i % 5) == 1 ? 83: (i % 5) == 2 ? 18: (i % 5) == 3 ? 107: 37));
		chars[i] = character;
		i++;
		}
		// Interning lets equal strings share one instance.
		return new String(chars).intern();
	}
	@Override
	public int getTypeElement() {
		return 111;
	}

	@Override
	public String getNomType() {
		return LocalizedResources.trimKey(typeName);
	}

}
