package fr.pcsoft.wdjava.core.application;

/**
 * Ensemble (projet, composant) auquel appartiennent une fenêtre ou une collection de procédures.
 */
public interface IWDEnsembleElement {
}
