/*
 * Element that holds a Target2 it refers to, with getter and setter.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Elément qui désigne une cible.
 */
interface Referencable
{
	Target2 getTarget();

	void setTarget(Target2 target);
}
