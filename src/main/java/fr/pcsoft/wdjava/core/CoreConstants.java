package fr.pcsoft.wdjava.core;

/**
 * Constantes du framework.
 */
public class CoreConstants {

	/** Encadre le numéro de série en tête d'une ligne de bulle d'aide de graphe : SERIES_TAG + numéro + SERIES_TAG + texte. */
	public static final String SERIES_TAG = "\u0001";
}
