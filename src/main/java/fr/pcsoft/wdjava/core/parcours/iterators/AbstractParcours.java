package fr.pcsoft.wdjava.core.parcours.iterators;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

public abstract class AbstractParcours
	implements IWDParcours
{
	protected WDObjet startObjet = null;
	protected WDObjet endObjet = null;
	protected WDObjet filterObjet = null;
	protected WDObjet stepObjet = null;
	protected long count = 0;
	protected boolean forward = true;
	private boolean started = false;
	protected boolean descending = false;

	protected AbstractParcours(final WDObjet start, final WDObjet end, final WDObjet step, final WDObjet filter, final boolean forward,
	                           final boolean descending)
	{
		this.startObjet = start;
		this.endObjet = end;
		this.stepObjet = step;
		this.forward = forward;
		this.descending = descending;
		this.filterObjet = filter;
		initialize();
		resetState();
	}

	@Override
	public void release()
	{
		startObjet = null;
		endObjet = null;
		stepObjet = null;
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
