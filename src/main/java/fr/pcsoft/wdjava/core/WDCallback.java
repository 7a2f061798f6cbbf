package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Appel d'une procédure du code par son nom. Une procédure "Nom" est la méthode publique fWD_nom
 * (casse indifférente) de l'objet qui la porte ; ses paramètres sont des WDObjet.
 */
public class WDCallback {

	private Object proprietaire;
	private final Method methode;

	private WDCallback(Object proprietaire, Method methode) {
		this.proprietaire = proprietaire;
		this.methode = methode;
	}

	/**
	 * @param nbParametres nombre de paramètres de la procédure, -1 pour ne pas le vérifier.
	 * @param erreurSiAbsente true pour lever une erreur si la procédure n'existe pas (sinon null).
	 */
	public static WDCallback create(ProcedureRef procedure, int nbParametres, boolean erreurSiAbsente) {
		final WDCallback callback = chercher(procedure.getProprietaire(), procedure.getNom(), nbParametres);
		if (callback == null && erreurSiAbsente) {
			WDErreurManager.raiseError("La procédure " + procedure.getNom() + " n'existe pas.");
		}
		return callback;
	}

	/** La procédure de la collection, ou null si elle n'en a pas de ce nom avec ce nombre de paramètres. */
	public static WDCallback find(WDCollProc collection, String nom, int nbParametres) {
		return chercher(collection, nom, nbParametres);
	}

	private static WDCallback chercher(Object proprietaire, String nom, int nbParametres) {
		final String nomMethode = "fWD_" + nom;
		for (Method methode : proprietaire.getClass().getMethods()) {
			if (methode.getName().equalsIgnoreCase(nomMethode)
					&& (nbParametres < 0 || methode.isVarArgs() || methode.getParameterCount() == nbParametres)) {
				return new WDCallback(Modifier.isStatic(methode.getModifiers()) ? null : proprietaire, methode);
			}
		}
		return null;
	}

	/** L'appel n'est plus fait : l'objet qui porte la procédure est libéré. */
	public void release() {
		proprietaire = null;
	}

	/** Exécute la procédure ; son résultat, ou null si elle n'en renvoie pas. */
	public WDObjet execute(WDObjet[] parametres) {
		final Object[] arguments;
		if (methode.isVarArgs() && methode.getParameterCount() == 1) {
			arguments = new Object[] { parametres };
		}
		else if (methode.getParameterCount() == parametres.length) {
			arguments = parametres;
		}
		else {
			WDErreurManager.raiseError("La procédure " + methode.getName() + " attend " + methode.getParameterCount() + " paramètre(s), "
					+ parametres.length + " reçu(s).");
			return null;
		}
		try {
			final Object resultat = methode.invoke(proprietaire, arguments);
			return resultat instanceof WDObjet ? (WDObjet) resultat : null;
		}
		catch (InvocationTargetException e) {
			final Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		}
		catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
