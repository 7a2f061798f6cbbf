/*
 * Base traversal that holds the variable, key, counter and filter objects and drives iteration
 * through subclass hooks. The first testParcours call uses firstForward or firstReverse, and later
 * calls use nextForward or nextReverse, depending on direction. Each successful step increments
 * count and then calls onAdvance. reset clears count and the started flag, so the next call starts
 * over with the first-element hook.
 */
package fr.pcsoft.wdjava.core.parcours.iterators;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

public abstract class AbstractParcours
	implements IWDParcours
{
	protected WDObjet variableObjet = null;
	protected WDObjet cleObjet = null;
	protected WDObjet filterObjet = null;
	protected WDObjet compteurObjet = null;
	protected long count = 0;
	protected boolean forward = true;
	private boolean started = false;
	protected boolean parValeur = false;

	/**
	 * start is stored as the variable, end as the key and step as the counter. initialize and
	 * resetState run here, before any subclass constructor body, so subclass fields are still
	 * unset inside those overrides.
	 */
	protected AbstractParcours(final WDObjet start, final WDObjet end, final WDObjet step, final WDObjet filter, final boolean forward,
	                           final boolean parValeur)
	{
		this.variableObjet = start;
		this.cleObjet = end;
		this.compteurObjet = step;
		this.forward = forward;
		this.parValeur = parValeur;
		this.filterObjet = filter;
		initialize();
		resetState();
	}

	@Override
	public void release()
	{
		variableObjet = null;
		cleObjet = null;
		compteurObjet = null;
	}

	@Override
	public boolean testParcours()
	{
		boolean dataExist;

		if (!started)
		{
			started = true;
			dataExist = forward ? firstForward() : firstReverse();
		}
		else
		{
			dataExist = forward ? nextForward() : nextReverse();
		}

		// Le prochain élément existe toujours ?
		if (dataExist)
		{
			// On compte le nombre d'éléments parcourus (partie commune à tous
			// les types)
			count++;
			onAdvance();
		}

		return dataExist;
	}

	protected abstract boolean nextForward();

	protected abstract boolean firstForward();

	protected abstract boolean nextReverse();

	protected abstract boolean firstReverse();

	protected abstract void initialize();

	protected abstract void onAdvance();

	protected abstract void resetState();

	@Override
	public void reset()
	{
		// On recommence le parcours
		this.count = 0;
		this.started = false;
		// Réinitialisation de la méthode décendante
		resetState();
	}

	@Override
	public int getIndex()
	{
		throw new java.lang.UnsupportedOperationException();
	}
}
