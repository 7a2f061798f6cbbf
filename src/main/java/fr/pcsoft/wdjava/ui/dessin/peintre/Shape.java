package fr.pcsoft.wdjava.ui.dessin.peintre;

/**
 * Forme à dessiner (PrintDriver.drawShape).
 */
public interface Shape {
}
