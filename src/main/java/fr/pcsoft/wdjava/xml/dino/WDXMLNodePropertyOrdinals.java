/*
 * Maps eight EWDPropriete constants, from depth through cursor, to case numbers 1 to 8 in an array
 * indexed by each constant's ordinal.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Table de correspondance entre les propriétés et les cas du switch.
 */
class WDXMLNodePropertyOrdinals
{
	/**
	 * Sized to the whole enum so any property ordinal is a valid index, and unmapped entries stay
	 * 0, a value no case uses.
	 */
	static final int[] ordinals = new int[EWDPropriete.values().length];
	static
	{
		// Each lookup sits in its own try, so a constant absent at run time raises
		// NoSuchFieldError and drops only its own entry.
		try
		{
			ordinals[EWDPropriete.PROP_PROFONDEUR.ordinal()] = 1;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_TYPE.ordinal()] = 2;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_NOM.ordinal()] = 3;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_VALEUR.ordinal()] = 4;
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
			ordinals[EWDPropriete.PROP_ATTRIBUT.ordinal()] = 6;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_NAMESPACEDECLARE.ordinal()] = 7;
		}
		catch(NoSuchFieldError e)
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_CURSEUR.ordinal()] = 8;
		}
		catch(NoSuchFieldError e)
		{
		}
	}

}
