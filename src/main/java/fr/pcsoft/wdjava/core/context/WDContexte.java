/*
 * Tracks what generated code is running: a stack of handler entries, each with its window, element
 * and event number, plus the open windows in opening order and one pending non-fatal error. Every
 * debutTraitement or push must be matched by finTraitement or pop, because the top of the stack
 * decides the current window and element. When no entry names a window, the current window falls
 * back to the last one opened.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale;
import fr.pcsoft.wdjava.ui.PCodeElement;
import fr.pcsoft.wdjava.ui.UIElement;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Contexte d'exécution : la pile des traitements en cours (fenêtre, élément, numéro d'événement) et les fenêtres ouvertes. Hors de tout traitement, la fenêtre en cours est la dernière
 * ouverte.
 */
public class WDContexte {

	/**
	 * One stack entry; its fields never change after creation.
	 */
	private static class Traitement {
		final WDFenetre fenetre;
		final WDObjet element;
		final int evenement;

		Traitement(WDFenetre fenetre, WDObjet element, int evenement) {
			this.fenetre = fenetre;
			this.element = element;
			this.evenement = evenement;
		}
	}

	/**
	 * Used as a stack: push and peek work at the head, so peek gives the innermost handler and
	 * iteration runs from innermost to outermost.
	 */
	private final ArrayDeque<Traitement> traitements = new ArrayDeque<Traitement>();
	private final ArrayList<WDFenetre> fenetresOuvertes = new ArrayList<WDFenetre>();
	// Erreur non fatale signalée qui attend d'être lue
	private WDErreurNonFatale erreurNonFatale = null;

	/** Début d'un traitement : fenetre ou element null gardent ceux du traitement appelant. */
	public void debutTraitement(WDFenetre fenetre, WDObjet element, int evenement) {
		final Traitement appelant = traitements.peek();
		if (fenetre == null) {
			// Example: a handler in window F calls code entered with a null window, and the new
			// entry also points to F.
			fenetre = appelant != null ? appelant.fenetre : null;
		}
		if (element == null && appelant != null) {
			element = appelant.element;
		}
		traitements.push(new Traitement(fenetre, element, evenement));
	}

	public void finTraitement() {
		// With no entry left, pop throws NoSuchElementException.
		traitements.pop();
	}

	/** Début du traitement de ce numéro sur le champ (voir debutTraitement). */
	public void push(int evenement, PCodeElement champ) {
		// The control must also be a WDObjet, or the cast fails.
		debutTraitement(null, (WDObjet) champ, evenement);
	}

	public void pop() {
		finTraitement();
	}

	/** Le projet en cours d'exécution. */
	public WDProjet getProject() {
		return AppContext.getInstance().getProjet();
	}

	public WDFenetre getFenetreEnCours() {
		final Traitement traitement = traitements.peek();
		if (traitement != null && traitement.fenetre != null) {
			return traitement.fenetre;
		}
		// The most recently opened window, or null when none is open.
		return fenetresOuvertes.isEmpty() ? null : fenetresOuvertes.get(fenetresOuvertes.size() - 1);
	}

	/** Le champ dont le traitement s'exécute. */
	public WDObjet getElementEnCours() {
		final Traitement traitement = traitements.peek();
		return traitement != null ? traitement.element : null;
	}

	public boolean isInEvent(int evenement, UIElement element) {
		// Scans every pending entry, not only the innermost, and compares the element by identity.
		for (Iterator<Traitement> it = traitements.iterator(); it.hasNext();) {
			final Traitement traitement = it.next();
			if (traitement.evenement == evenement && traitement.element == element) {
				return true;
			}
		}
		return false;
	}

	public void ouvertureFenetre(WDFenetre fenetre) {
		// Removing first moves a reopened window to the end, so it appears only once and becomes
		// the fallback current window.
		fenetresOuvertes.remove(fenetre);
		fenetresOuvertes.add(fenetre);
	}

	public void fermetureFenetre(WDFenetre fenetre) {
		fenetresOuvertes.remove(fenetre);
	}

	public Iterator<WDFenetre> getWindowIterator() {
		// Iterates over a copy, so windows may open or close during the loop.
		return new ArrayList<WDFenetre>(fenetresOuvertes).iterator();
	}

	/** Vrai si une erreur non fatale attend d'être lue ; effacer : elle est oubliée. */
	public boolean hasError(boolean effacer) {
		final boolean erreur = erreurNonFatale != null;
		if (effacer) {
			erreurNonFatale = null;
		}
		return erreur;
	}

	/** L'erreur non fatale qui attend, oubliée une fois lue ; null sans erreur. */
	public WDErreurNonFatale getNonFatalError() {
		final WDErreurNonFatale erreur = erreurNonFatale;
		erreurNonFatale = null;
		return erreur;
	}

	public void setNonFatalError(WDErreurNonFatale erreur) {
		erreurNonFatale = erreur;
	}

	public boolean isFenetreOuverte() {
		return !fenetresOuvertes.isEmpty();
	}
}
