/*
 * Receives an element's text, which may arrive in several pieces.
 */
package fr.pcsoft.wdjava.ui.svg;

/**
 * Reçoit le texte d'un élément, morceau par morceau.
 */
interface TextHandler
{
	void appendText(String text);
}
