package fr.pcsoft.wdjava.ui.cadre;

/**
 * Cadre d'un champ : bordure et fond, dessinés par le gabarit ou par une image découpée en neuf.
 */
public class Cadre {
}
