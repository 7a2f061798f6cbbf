/*
 * Design-platform measurements that a project reports through getInfoPlateforme: screen size,
 * density, bar heights.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Mesures de la plateforme de conception, données par le projet (WDProjet.getInfoPlateforme).
 */
public enum EWDInfoPlateforme {
	HAUTEUR_BARRE_SYSTEME,
	LARGEUR_ECRAN,
	HAUTEUR_ECRAN,
	DPI_ECRAN,
	HAUTEUR_BARRE_TITRE,
	HAUTEUR_ACTION_BAR,
	HAUTEUR_BARRE_BAS
}
