package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Cadre à dessiner (PrintDriver.drawFrame).
 */
public interface Frame {
}
