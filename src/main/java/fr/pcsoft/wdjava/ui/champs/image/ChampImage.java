package fr.pcsoft.wdjava.ui.champs.image;

/**
 * Champ image (un Champ) : son image peut être chargée en arrière-plan.
 */
public interface ChampImage {

	/** Vrai une fois le champ libéré (sa fenêtre fermée). */
	boolean isReleased();
}
