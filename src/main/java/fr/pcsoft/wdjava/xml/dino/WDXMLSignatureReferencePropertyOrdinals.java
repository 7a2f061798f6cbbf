/*
 * Maps the reference properties for hash algorithm, URI and transformation to case numbers 1 to 3,
 * and every other EWDPropriete ordinal reads 0.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Table de correspondance entre les propriétés et les cas du switch.
 */
class WDXMLSignatureReferencePropertyOrdinals
{
	static final int[] ordinals = new int[EWDPropriete.values().length];
	static
	{
		try
		{
			ordinals[EWDPropriete.PROP_ALGORITHMEHASH.ordinal()] = 1;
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
		try
		{
			ordinals[EWDPropriete.PROP_TRANSFORMATION.ordinal()] = 3;
		}
		catch(NoSuchFieldError e3)
		{

		}
	}
}
