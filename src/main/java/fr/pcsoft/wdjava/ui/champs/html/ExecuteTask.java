/*
 * Runnable that resolves a procedure name sent by page JavaScript and calls it with string
 * parameters. It searches the current window first and then the global procedures, matching on the
 * parameter count.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Appel, sur le thread de l'interface, d'une procédure de l'application demandé par le JavaScript
 * de la page : une procédure de la fenêtre en cours, sinon une procédure globale, avec les
 * paramètres en chaînes.
 */
class ExecuteTask implements Runnable {

	final WDWebView.JSInterface source;
	private final String nom;
	private final String[] parametres;

	ExecuteTask(WDWebView.JSInterface source, String nom, String[] parametres) {
		this.source = source;
		this.nom = nom;
		this.parametres = parametres;
	}

	@Override
	public void run() {
		// With no current window, only the global procedures are searched.
		final WDFenetre fenetre = WDAppelContexte.getContexte().getFenetreEnCours();
		// The lookup uses both the name and the parameter count, so a window procedure with
		// another count falls through to a global one of that name.
		WDCallback procedure = fenetre != null ? WDCallback.create(new ProcedureRef(fenetre, nom), parametres.length, false) : null;
		if (procedure == null) {
			procedure = AppContext.getInstance().getProjet().getProcedureGlobale(nom, parametres.length);
		}
		if (procedure == null) {
			// An unknown name is reported and no procedure runs.
			WDErreurManager.signalError("La procédure " + nom + " n'existe pas.");
			return;
		}
		final WDObjet[] valeurs = new WDObjet[parametres.length];
		for (int i = 0; i < parametres.length; i++) {
			// Every argument arrives as a WDChaine built from the string that the page sent.
			valeurs[i] = new WDChaine(parametres[i]);
		}
		procedure.execute(valeurs);
	}
}
