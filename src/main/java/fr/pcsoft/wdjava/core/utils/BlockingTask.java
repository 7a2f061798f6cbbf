/*
 * Starts the operation with launch, then pumps the current thread's event loop until finish or
 * setError is called, so whatever delivers the outcome must run through that loop. The result and
 * error are cleared at the start of every execute, so one instance can be run again.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.ui.utils.EventLoop;

/**
 * Tâche qui lance une opération (launch : une activité dont un récepteur attend le résultat, ...)
 * puis attend, en traitant les messages de son thread, que le résultat ou l'erreur lui soit remis.
 */
public abstract class BlockingTask {

	private Object resultat;
	private Exception erreur;
	private boolean terminee;

	protected abstract void launch();

	protected void setResult(Object resultat) {
		this.resultat = resultat;
	}

	/** L'opération a échoué : l'attente s'arrête et execute lève cette erreur. */
	protected void setError(Exception erreur) {
		this.erreur = erreur;
	}

	public Object getResult() {
		return resultat;
	}

	/** Fin de l'opération : son résultat ou son erreur a été remis. */
	public void finish() {
		terminee = true;
	}

	/** Lance l'opération et attend sa fin. */
	public void execute() throws Exception {
		terminee = false;
		resultat = null;
		erreur = null;
		launch();
		// setResult alone does not end this wait and finish must follow it, whereas setError ends
		// it by itself.
		while (!terminee && erreur == null) {
			EventLoop.processEvents(-1);
		}
		if (erreur != null) {
			throw erreur;
		}
	}
}
