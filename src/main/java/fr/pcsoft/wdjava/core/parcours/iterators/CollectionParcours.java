/*
 * Index-based traversal over an IWDCollection: the size comes from getNbElementTotal cast to int,
 * and elements come from getElementByIndice. When the start object is a WDValueHolder and a key
 * object is given, each refresh writes the current holder's value into the key instead of doing
 * the default refresh.
 */
package fr.pcsoft.wdjava.core.parcours.iterators;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDValueHolder;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

public class CollectionParcours
                extends IndexedParcours
{
	protected IWDCollection collection;
	private final boolean sourceWrapped;

	@Override
	protected void refreshCurrent()
	{
		// Si debut wrappé alors on tient compte de la position du fin aussi
		if (cleObjet != null && sourceWrapped)
		{
			cleObjet.setValeur(((WDValueHolder) currentObjet).getHeldValue());
		}
		else
		{
			super.refreshCurrent();
		}
	}

	@Override
	public WDObjet getElementAt(final int index)
	{
		WDObjet value = null;
		// Out-of-range indexes, negative ones included, return null without querying the
		// collection.
		if (index >= 0 && index < getSize())
		{
			value = collection.getElementByIndice(index);
		}
		return value;
	}

	@Override
	public int getSize()
	{
		return (int) collection.getNbElementTotal();
	}

	public CollectionParcours(final IWDCollection source, final WDObjet start, final WDObjet end, final WDObjet step,
	                          final boolean forward,
	                          final boolean parValeur)
	{
		super(start, end, step, null, forward, parValeur);
		this.collection = source;
		// Set after super returns, so this is still false while the base constructor runs its
		// hooks.
		this.sourceWrapped = start != null && WDValueHolder.class.isAssignableFrom(start.getClass());
	}

	@Override
	public final WDObjet getSource()
	{
		return (WDObjet) collection;
	}

	@Override
	public void release()
	{
		super.release();
		this.collection = null;
	}

}
