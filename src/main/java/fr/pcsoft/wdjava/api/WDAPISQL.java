/*
 * Holds the language's SQL variables as shared static objects: the references never change, so all
 * callers read and update the same values.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Variables SQL.* du langage, mises à jour par la connexion SQL en cours.
 */
public class WDAPISQL {

	public static final WDObjet MesErreur = new WDChaine();
	public static final WDObjet Erreur = new WDChaine();
	public static final WDObjet Base = new WDChaine();
	public static final WDObjet Connexion = new WDEntier4();
}
