package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * <b>Interface représentant une source de données parcourable.</b>
 * <p>
 * <ul>
 * <li>Possède la méthode permettant de créer un itérateur
 * <li>Possède la méthode permettant d'avoir la source de donnée de
 * l'itérateur
 * </ul>
 *
 */
public interface ParcoursSource
{
	public static final int MODE_SUM = 1;
	public static final int MODE_AVERAGE = 2;
	public static final int MODE_MAX = 4;
	public static final int MODE_MIN = 3;

	public WDObjet getSourceObjet();

	public IWDParcours createParcours(WDObjet variable, WDObjet cle, WDObjet compteur, WDObjet filtre, boolean ascendant, boolean parValeur);

	public WDObjet getDefaultObjet();
}
