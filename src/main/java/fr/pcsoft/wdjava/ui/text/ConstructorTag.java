package fr.pcsoft.wdjava.ui.text;

/**
 * Type marqueur servant à appeler les constructeurs privés depuis le paquetage.
 */
class ConstructorTag
{
	
}
