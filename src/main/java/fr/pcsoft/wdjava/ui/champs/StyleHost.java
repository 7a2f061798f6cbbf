package fr.pcsoft.wdjava.ui.champs;

/**
 * Hôte des styles d'un champ : ce qui les applique (StyleUpdater).
 */
public interface StyleHost {
}
