/*
 * Values of the fill-rule attribute, named as written in documents.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Règle de remplissage d'une forme (attribut fill-rule).
 */
enum FillMode
{
	nonzero, evenodd
}
