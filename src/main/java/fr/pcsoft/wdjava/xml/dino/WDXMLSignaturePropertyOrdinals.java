/*
 * Maps seven signature properties, from normalisation and signature algorithms through key, key
 * file type, key password, key information and reference, to case numbers 1 to 7.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Table de correspondance entre les propriétés et les cas du switch.
 */
class WDXMLSignaturePropertyOrdinals {
	/**
	 * Indexed by ordinal over the whole enum, with unmapped entries left at 0.
	 */
	static final int[] ordinals = new int[EWDPropriete.values().length];
	static {
		try {
			ordinals[EWDPropriete.PROP_ALGORITHMENORMALISATION.ordinal()] = 1;
		} catch (NoSuchFieldError e1) {
		}
		try {
			ordinals[EWDPropriete.PROP_ALGORITHMESIGNATURE.ordinal()] = 2;
		} catch (NoSuchFieldError e2) {

		}
		try {
			ordinals[EWDPropriete.PROP_CLE.ordinal()] = 3;
		} catch (NoSuchFieldError e3) {

		}
		// Several catches reuse the name e3, and since each catch is its own scope this has no
		// effect.
		try {
			ordinals[EWDPropriete.PROP_TYPEFICHIERCLE.ordinal()] = 4;
		} catch (NoSuchFieldError e3) {

		}
		try {
			ordinals[EWDPropriete.PROP_MOTDEPASSECLE.ordinal()] = 5;
		} catch (NoSuchFieldError e3) {

		}
		try {
			ordinals[EWDPropriete.PROP_INFORMATIONCLE.ordinal()] = 6;
		} catch (NoSuchFieldError e3) {

		}
		try {
			ordinals[EWDPropriete.PROP_REFERENCE.ordinal()] = 7;
		} catch (NoSuchFieldError e3) {

		}
	}
}
