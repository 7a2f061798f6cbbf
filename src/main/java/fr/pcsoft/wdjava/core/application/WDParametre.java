/*
 * Adapts the arguments received by generated procedures. String parameters get a fresh object,
 * class parameters are unwrapped and type-checked, and the parameters of deferred calls are
 * copied.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Réception des paramètres des procédures du code généré.
 */
public class WDParametre {

	private static final int TYPE_CHAINE = 19;

	/** Paramètre d'un type simple : la procédure reçoit une valeur de ce type. */
	public static WDObjet traiterParametre(WDObjet valeur, int numero, boolean local, int type) {
		// Type code 19 builds a new WDChaine from the argument's text, so assigning the parameter
		// leaves the caller's variable unchanged. Other simple types pass through as the same
		// object.
		if (type == TYPE_CHAINE) {
			return new WDChaine(valeur.getString());
		}
		return valeur;
	}

	/** Paramètres d'une procédure appelée plus tard (minuterie) : elle reçoit les valeurs qu'ils ont maintenant. */
	public static void traiterParametreTraitementNonBloquant(WDObjet[] parametres) {
		for (int i = 0; i < parametres.length; i++) {
			// getValeur first unwraps a holder, then getClone makes a shallow copy, so later
			// changes to the caller's variables do not reach the deferred call. The array is
			// overwritten in place.
			parametres[i] = parametres[i].getValeur().getClone();
		}
	}

	/** Paramètre objet : la procédure reçoit l'objet passé, qui doit être de la classe attendue. */
	public static WDObjet traiterParametreClasse(WDObjet valeur, int numero, boolean local, Class classe, int typeWL) {
		final WDObjet objet = valeur.getValeur();
		// The check applies to the unwrapped object, so a holder wrapping an instance of the right
		// class passes.
		if (!classe.isInstance(objet)) {
			WDErreurManager.raiseError("Paramètre " + numero + " : " + objet.getNomType() + " reçu, " + classe.getSimpleName() + " attendu.");
		}
		return objet;
	}
}
