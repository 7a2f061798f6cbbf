package fr.pcsoft.wdjava.xml;

public interface XmlNamespaces
{
	/**
	 * Racine des espaces de nom du W3C
	 */
	String	W3C_NS				= "http://www.w3.org";

	/**
	 * Préfixe associé à l'espace de nom du W3C
	 */
	String	W3C_PREFIX			= "";

	/**
	 * Namespace legacy pour XML Schema 2000
	 */
	String	XSD_2000_NS			= "http://www.w3.org/2000/10/XMLSchema";
	/**
	 * Préfixe ancien pour XML Schema 2000.
	 */
	String	XSD_2000_PREFIX		= "";

	/**
	 * Namespace legacy pour XML Schema 1999
	 */
	String	XSD_1999_NS			= "http://www.w3.org/1999/XMLSchema";
	/**
	 * Préfixe de XML Schema 1999
	 */
	String	XSD_1999_PREFIX		= "";

	/**
	 * Namespace pour XML Schema 2001
	 */
	String	XSD_2001_NS			= "http://www.w3.org/2001/XMLSchema";
}
