/*
 * Maps thirteen node-level EWDPropriete constants to case numbers 1 to 13 through an
 * ordinal-indexed array, from text and name through the properties requested by the node's
 * collection classes.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Table de correspondance entre les propriétés et les cas du switch.
 */
class WDXMLNoeudPropertyOrdinals
{
	/**
	 * Unlisted properties read 0, and the numbering differs from WDXMLNodePropertyOrdinals, where
	 * PROP_NOM is 3 rather than 2, so a case number only has meaning within its own table.
	 */
	static final int[] ordinals = new int[EWDPropriete.values().length];
	static
	{
		// Each try stands alone, so a constant missing at run time drops only its own entry
		// through NoSuchFieldError.
		try
		{
			ordinals[EWDPropriete.PROP_TEXTE.ordinal()] = 1;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_NOM.ordinal()] = 2;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_SOURCEXML.ordinal()] = 3;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_TYPE.ordinal()] = 4;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_NAMESPACE.ordinal()] = 5;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_OCCURRENCE.ordinal()] = 6;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_EXISTE.ordinal()] = 7;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			// Cases 8 to 13 cover PROP_NOEUDFILS, PROP_ATTRIBUT, PROP_NAMESPACEDECLARE,
			// PROP_NOEUDPARNOM, PROP_NOEUDHOMONYME and PROP_ATTRIBUTPARNOM, the ids the node's
			// collection properties request.
			ordinals[EWDPropriete.PROP_NOEUDFILS.ordinal()] = 8;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_ATTRIBUT.ordinal()] = 9;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_NAMESPACEDECLARE.ordinal()] = 10;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_NOEUDPARNOM.ordinal()] = 11;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_NOEUDHOMONYME.ordinal()] = 12;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_ATTRIBUTPARNOM.ordinal()] = 13;
		}
		catch(NoSuchFieldError e)
		{
		}
	}
}
