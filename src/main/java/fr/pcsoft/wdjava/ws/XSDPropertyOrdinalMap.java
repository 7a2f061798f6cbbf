package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

class XSDPropertyOrdinalMap
{
	// Ces méthodes définissent des maps de correspondance entre les ordinaux des propriétés du langages
	// et une séquence continue commençant à 1
	static final int [] ordinals = new int[EWDPropriete.values().length]; 
	
	static {
		
		// Valeur
		ordinals[EWDPropriete.PROP_VALEUR.ordinal()] = 1;
		// Existe
		ordinals[EWDPropriete.PROP_EXISTE.ordinal()] = 2;
		
	}
	
}
