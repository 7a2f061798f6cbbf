package fr.pcsoft.wdjava.ui.champs.container;

/**
 * Champ qui contient d'autres champs : une vue HTML placée dans un tel champ n'a pas de contrôles
 * de zoom.
 */
public interface ContainerControl {
}
