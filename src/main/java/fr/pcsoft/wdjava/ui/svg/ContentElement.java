package fr.pcsoft.wdjava.ui.svg;

/**
 * Conteneur dans lequel un élément de référence ({@link UseElement}) peut être attaché.
 */
abstract class ContentElement extends Container
{
}
