/*
 * Callback contract a field uses to report edits, visibility toggles, size, preferred-size and
 * position changes; every call passes the ChampSource that changed, so one listener can watch
 * several fields.
 */
package fr.pcsoft.wdjava.ui.champs;

/**
 * Suit les changements d'un champ (voir Champ.addChampListener).
 */
public interface ChampListener {

	void onModification(ChampSource source);

	void onVisibilityChanged(ChampSource source, boolean visible);

	void onSizeChanged(ChampSource source, int largeur, int hauteur, int demande);

	/** Vrai si l'écouteur a pris en compte la taille préférée. */
	boolean onPreferredSizeChanged(ChampSource source, int largeur, int hauteur);

	void onPositionChanged(ChampSource source, int x, int y, int demande);
}
