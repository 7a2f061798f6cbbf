/*
 * A marker interface that extends Node2 and adds no members.
 */
package fr.pcsoft.wdjava.ui.svg;

interface Renderable extends Node2
{

}
