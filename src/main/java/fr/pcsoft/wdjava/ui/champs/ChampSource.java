package fr.pcsoft.wdjava.ui.champs;

/**
 * Champ à l'origine d'un changement signalé à un {@link ChampListener}.
 */
public interface ChampSource {
}
