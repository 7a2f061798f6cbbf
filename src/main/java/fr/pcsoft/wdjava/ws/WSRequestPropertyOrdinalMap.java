/*
 * Maps the ordinals of five request properties to the dense codes 1 to 5. Every other property
 * reads as 0, and lookups index the array by ordinal().
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

class WSRequestPropertyOrdinalMap
{
	static final int [] ordinals = new int[EWDPropriete.values().length]; 
	static {
		ordinals[EWDPropriete.PROP_SOURCEXML.ordinal()] = 1;
		ordinals[EWDPropriete.PROP_DUREENONREPONSE.ordinal()] = 2;
		ordinals[EWDPropriete.PROP_CERTIFICATCLIENT.ordinal()] = 3;
		ordinals[EWDPropriete.PROP_MOTDEPASSECERTIFICATCLIENT.ordinal()] = 4;
		ordinals[EWDPropriete.PROP_ENTETEHTTP.ordinal()] = 5;
	}
}
