package fr.pcsoft.wdjava.ui.svg;

/**
 * Chemin de découpe : le seul fils qu'accepte une forme ({@link AbstractShape}).
 */
class ClipPath extends Container
{
}
