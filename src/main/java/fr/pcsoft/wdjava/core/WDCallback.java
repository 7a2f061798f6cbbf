/*
 * Resolves a procedure of the language, by name and parameter count, to a public Java method found
 * through reflection, and later invokes it with WDObjet arguments. Every static finder goes
 * through chercher, which builds the method name, scans the owner's public methods and keeps the
 * first match; a static method keeps no owner. All execute overloads end in execute(WDObjet[]),
 * which fits the argument array to the method's shape and rethrows what the procedure throws.
 * After release, every execute returns null without invoking anything.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Appel d'une procédure du code par son nom. Une procédure "Nom" est la méthode publique fWD_nom
 * (casse indifférente) de l'objet qui la porte ; ses paramètres sont des WDObjet.
 */
public class WDCallback {

	/** Option d'execute : la procédure ne reçoit que les premiers paramètres qu'elle déclare. */
	private static final int PARAMETRES_DECLARES = 2;

	/**
	 * Receiver given to invoke; it is null for a static method and after release.
	 */
	private Object proprietaire;
	private boolean libere;
	private final Method methode;
	private final String nom;

	private WDCallback(Object proprietaire, Method methode, String nom) {
		this.proprietaire = proprietaire;
		this.methode = methode;
		this.nom = nom;
	}

	/**
	 * @param nbParametres nombre de paramètres de la procédure, -1 pour ne pas le vérifier.
	 * @param erreurSiAbsente true pour lever une erreur si la procédure n'existe pas (sinon null).
	 */
	public static WDCallback create(ProcedureRef procedure, int nbParametres, boolean erreurSiAbsente) {
		// The ProcedureRef must give a non-null owner, because chercher calls getClass on it.
		final WDCallback callback = chercher(procedure.getProprietaire(), procedure.getNom(), nbParametres);
		// When the procedure is missing and no error is wanted, null goes back to the caller
		// without any report.
		if (callback == null && erreurSiAbsente) {
			WDErreurManager.raiseError("La procédure " + procedure.getNom() + " n'existe pas.");
		}
		return callback;
	}

	/** La procédure de la collection, ou null si elle n'en a pas de ce nom avec ce nombre de paramètres. */
	public static WDCallback find(WDCollProc collection, String nom, int nbParametres) {
		return chercher(collection, nom, nbParametres);
	}

	/**
	 * La procédure globale de ce nom (getName), cherchée dans les collections du projet quand
	 * proprietaire est null ; null si elle n'existe pas.
	 */
	public static WDCallback fromName(String nom, int nbParametres, Object proprietaire, int options) {
		// An explicit owner skips the project search entirely, so only that object's methods are
		// considered.
		if (proprietaire != null) {
			return chercher(proprietaire, nom, nbParametres);
		}
		// Collections are searched in the order they were added to the project, and the first
		// match wins; with no project yet the result is null.
		final WDProjet projet = AppContext.getInstance().getProjet();
		if (projet != null) {
			for (WDCollProc collection : projet.getCollections()) {
				final WDCallback callback = chercher(collection, nom, nbParametres);
				if (callback != null) {
					return callback;
				}
			}
		}
		return null;
	}

	/** Paramètre chaîne d'une procédure. */
	public static WDObjet toWDObjet(String valeur) {
		return new WDChaine(valeur);
	}

	private static WDCallback chercher(Object proprietaire, String nom, int nbParametres) {
		// Example: nom "Calcul" looks for fWD_Calcul, and fWD_calcul matches as well because the
		// comparison below ignores case.
		final String nomMethode = "fWD_" + nom;
		for (Method methode : proprietaire.getClass().getMethods()) {
			// A negative count accepts any arity, and a varargs method accepts any count.
			// getMethods returns public methods only, inherited ones included, in no guaranteed
			// order, so which of several overloads is picked is not fixed.
			if (methode.getName().equalsIgnoreCase(nomMethode)
					&& (nbParametres < 0 || methode.isVarArgs() || methode.getParameterCount() == nbParametres)) {
				// For a static method the receiver is dropped, so invoke later gets null as its
				// target.
				return new WDCallback(Modifier.isStatic(methode.getModifiers()) ? null : proprietaire, methode, nom);
			}
		}
		return null;
	}

	/** Nom de la procédure, que fromName retrouve. */
	public String getName() {
		return nom;
	}

	/** Nombre de paramètres que la procédure déclare. */
	public int getParameterCount() {
		return methode.getParameterCount();
	}

	/** L'appel n'est plus fait : l'objet qui porte la procédure est libéré. */
	public void release() {
		// The flag, and not the null owner, is what stops later calls, since a static method has a
		// null owner from the start.
		libere = true;
		proprietaire = null;
	}

	public WDObjet execute() {
		return execute(new WDObjet[0]);
	}

	/** Exécute la procédure avec un paramètre chaîne. */
	public WDObjet execute(String parametre) {
		return execute(new WDObjet[] { toWDObjet(parametre) });
	}

	/** Exécute la procédure ; avec PARAMETRES_DECLARES, les paramètres en trop sont ignorés. */
	public WDObjet execute(int options, WDObjet[] parametres) {
		// Example: a two-parameter method called with four values and this option gets only the
		// first two. Without the option the mismatch is reported by execute(WDObjet[]); varargs
		// methods are never trimmed.
		if ((options & PARAMETRES_DECLARES) != 0 && !methode.isVarArgs() && parametres.length > methode.getParameterCount()) {
			parametres = Arrays.copyOf(parametres, methode.getParameterCount());
		}
		return execute(parametres);
	}

	/** Exécute la procédure ; son résultat, ou null si elle n'en renvoie pas. */
	public WDObjet execute(WDObjet[] parametres) {
		// A released callback does nothing and yields null, whatever the arguments.
		if (libere) {
			return null;
		}
		final Object[] arguments;
		// A sole varargs parameter receives the whole array as its one argument. A varargs method
		// with fixed parameters before it falls through to the exact-length check instead.
		if (methode.isVarArgs() && methode.getParameterCount() == 1) {
			arguments = new Object[] { parametres };
		}
		else if (methode.getParameterCount() == parametres.length) {
			// The array itself becomes the argument list, so the method receives the caller's
			// WDObjet instances.
			arguments = parametres;
		}
		else {
			WDErreurManager.raiseError("La procédure " + methode.getName() + " attend " + methode.getParameterCount() + " paramètre(s), "
					+ parametres.length + " reçu(s).");
			return null;
		}
		try {
			// invoke also needs each argument to fit its declared parameter type; otherwise it
			// throws IllegalArgumentException, which is not caught here.
			final Object resultat = methode.invoke(proprietaire, arguments);
			// A void method, or one returning a non-WDObjet value, yields null.
			return resultat instanceof WDObjet ? (WDObjet) resultat : null;
		}
		catch (InvocationTargetException e) {
			// Unchecked exceptions and errors from the procedure are rethrown as they are; only
			// checked ones are wrapped in IllegalStateException.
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
