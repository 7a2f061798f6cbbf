package fr.pcsoft.wdjava.core.source;

/**
 * Origine d'une erreur (par exemple la version d'Android qui manque à une fonctionnalité).
 */
public interface ErrorSource {
}
