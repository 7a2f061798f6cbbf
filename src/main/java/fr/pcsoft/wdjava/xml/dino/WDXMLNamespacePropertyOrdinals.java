package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Table de correspondance entre les propriétés et les cas du switch.
 */
class WDXMLNamespacePropertyOrdinals
{
	static final int[] ordinals = new int[EWDPropriete.values().length];
	static
	{
		try
		{
			ordinals[EWDPropriete.PROP_NOM.ordinal()] = 1;
		}
		catch(NoSuchFieldError e1)
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_URI.ordinal()] = 2;
		}
		catch(NoSuchFieldError e2)
		{

		}
	}
}
