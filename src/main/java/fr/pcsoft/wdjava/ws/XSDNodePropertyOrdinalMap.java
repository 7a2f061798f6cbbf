package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

class XSDNodePropertyOrdinalMap {
	
	// Ces méthodes définissent des maps de correspondance entre les ordinaux des propriétés du langages
	// et une séquence continue commençant à 1
	static final int [] ordinals = new int[EWDPropriete.values().length]; 
	
	static {
		
		// Valeur
		ordinals[EWDPropriete.PROP_VALEUR.ordinal()] = 1;
		// Existe
		ordinals[EWDPropriete.PROP_EXISTE.ordinal()] = 2;
		// occurrence
		ordinals[EWDPropriete.PROP_OCCURRENCE.ordinal()] = 3;
		// type
		ordinals[EWDPropriete.PROP_TYPE.ordinal()] = 4;
		// Innerxml
		ordinals[EWDPropriete.PROP_INNERXML.ordinal()] = 5;
		// membres
		ordinals[EWDPropriete.PROP_MEMBRES.ordinal()] = 6;
		// frere
		ordinals[EWDPropriete.PROP_FRERE.ordinal()] = 7;
		// attributs
		ordinals[EWDPropriete.PROP_ATTRIBUTS.ordinal()] = 8;
		
	}

}
