package fr.pcsoft.wdjava.ui.svg;

/**
 * Conteneur que désignent les éléments de référence qui y sont attachés ({@link UseElement}).
 */
interface Target2
{
}
