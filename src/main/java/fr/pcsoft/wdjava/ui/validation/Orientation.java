/*
 * Sets how a bubble's elements are laid out.
 */
package fr.pcsoft.wdjava.ui.validation;

/**
 * Disposition des éléments d'une bulle ({@link BubblePopup}).
 */
public enum Orientation
{
  HORIZONTAL, VERTICAL
}
