/*
 * Index-based walk over getSize elements, forward or reverse, for subclasses that supply
 * getElementAt. The first and next methods only move the index; onAdvance then loads the element
 * at that index into the walk variable and refreshes the key and the counter.
 */
package fr.pcsoft.wdjava.core.parcours.iterators;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDValueHolder;

/**
 * Parcours par position d'une source de getSize() éléments. La variable de parcours (début) désigne
 * l'élément courant, la clé (fin) reçoit sa position (1 pour le premier) et le compteur (pas) le
 * nombre d'éléments parcourus.
 */
public abstract class IndexedParcours extends AbstractParcours {

	protected WDObjet currentObjet;
	private int index;

	protected IndexedParcours(final WDObjet start, final WDObjet end, final WDObjet step, final WDObjet filter,
	                          final boolean forward, final boolean parValeur) {
		super(start, end, step, filter, forward, parValeur);
	}

	public abstract WDObjet getElementAt(int index);

	public abstract int getSize();

	// Appelées par le constructeur de AbstractParcours : la source n'est pas encore connue.
	@Override
	protected void initialize() {
		currentObjet = null;
	}

	@Override
	protected void resetState() {
		index = -1;
	}

	@Override
	protected boolean firstForward() {
		// Starting before 0 lets nextForward take the first step. With 3 elements the index runs
		// 0, 1, 2, a fourth call returns false, and an empty source returns false at once.
		index = -1;
		return nextForward();
	}

	@Override
	protected boolean nextForward() {
		if (index + 1 >= getSize()) {
			return false;
		}
		index++;
		return true;
	}

	@Override
	protected boolean firstReverse() {
		// Starting at getSize lets nextReverse step through 2, 1, 0 for 3 elements; at index 0, or
		// with an empty source, the walk ends.
		index = getSize();
		return nextReverse();
	}

	@Override
	protected boolean nextReverse() {
		if (index <= 0) {
			return false;
		}
		index--;
		return true;
	}

	@Override
	protected void onAdvance() {
		final WDObjet element = getElementAt(index);
		// A holder variable receives the element and stays the current object; any other variable
		// is replaced by the element itself.
		if (variableObjet instanceof WDValueHolder) {
			((WDValueHolder) variableObjet).setHeldValue(element);
			currentObjet = variableObjet;
		}
		else {
			currentObjet = element;
		}
		refreshCurrent();
	}

	protected void refreshCurrent() {
		if (cleObjet != null) {
			// The key is 1-based: the element at index 2 gives key 3, in either direction.
			cleObjet.setValeur(index + 1);
		}
		if (compteurObjet != null) {
			compteurObjet.setValeur(count);
		}
	}

	@Override
	public WDObjet getVariableParcours() {
		return currentObjet;
	}

	@Override
	public Object getElementCourant() {
		return currentObjet;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public void finParcours() {
		release();
	}
}
