/*
 * Maps the ordinals of four response properties to the codes 1 to 4. Any other property reads as 0
 * in the array.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

class WSResponsePropertyOrdinalMap {

	static final int [] ordinals = new int[EWDPropriete.values().length]; 
	static {
		ordinals[EWDPropriete.PROP_VALEUR.ordinal()] = 1;
		ordinals[EWDPropriete.PROP_SOURCEXML.ordinal()] = 2;
		ordinals[EWDPropriete.PROP_PARTIEREPONSE.ordinal()] = 3;
		ordinals[EWDPropriete.PROP_ENTETEHTTP.ordinal()] = 4;
	}

}
