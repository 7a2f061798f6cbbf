/*
 * Maps the value, is-value, node and attribute properties to case numbers 1 to 4 in an
 * ordinal-indexed array.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Table de correspondance entre les propriétés et les cas du switch.
 */
class WDXMLValeurPropertyOrdinals
{
	static final int[] ordinals = new int[EWDPropriete.values().length];
	static
	{
		try
		{
			ordinals[EWDPropriete.PROP_VALEUR.ordinal()] = 1;
		}
		catch(NoSuchFieldError e1)
		{
		}
		try
		{
			ordinals[EWDPropriete.PROP_ESTVALEUR.ordinal()] = 2;
		}
		catch(NoSuchFieldError e2)
		{

		}
		try
		{
			ordinals[EWDPropriete.PROP_NOEUD.ordinal()] = 3;
		}
		catch(NoSuchFieldError e3)
		{

		}
		// PROP_ATTRIBUT is 4 here but 6 and 9 in the two node tables, because each table has its
		// own numbering.
		try
		{
			ordinals[EWDPropriete.PROP_ATTRIBUT.ordinal()] = 4;
		}
		catch(NoSuchFieldError e3)
		{

		}
	}
}
