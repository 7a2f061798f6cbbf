/*
 * Runs generic traversals over a ParcoursSource to test elements for a truth value, compute a sum,
 * average, minimum or maximum, fold values through a callback, or apply an action to each element.
 * Every method asks the source for an ascending traversal of its source object with parValeur
 * false and no key, counter or filter. It then reads getVariableParcours while testParcours is
 * true. It calls finParcours in a finally block, so the traversal ends even when a callback or
 * operator throws.
 */
package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBaseType;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.ProcedureRef;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;

public class ParcoursUtils
{
	/**
	 * Message texts used by aggregate: index 1 formats the type error for sum and average, and
	 * index 0 goes to Debug.fail for an unknown mode.
	 */
	private static final String[] encodedStrings = {decryptChars(toXorChars("")),
	        decryptChars(toXorChars(""))};

	/**
	 * With all false this answers whether any element's truth equals expectedTrue, and with all
	 * true whether every one does. Truth means non-null, non-void and getBoolean true, after
	 * mapping through proc when one is given. For [true, false] with expectedTrue true, "any"
	 * returns true at the first element and "every" returns false at the second.
	 */
	public static boolean exists(final ParcoursSource source, final ProcedureRef proc, final boolean expectedTrue, final boolean all)
	{
		// On peut nous fournir un delegué
		final WDCallback delegue = proc != null ? WDCallback.create(proc,
		-1,
		true) : null;

		// On créé le parcours générique
		final IWDParcours parcours = source.createParcours(source.getSourceObjet(), null, null, null, true, false);
		try
		{
			while (parcours.testParcours())
			{
				// On va lire les élements
				final WDObjet objVal = delegue != null ? delegue.execute(new WDObjet[] { parcours.getVariableParcours() }) : parcours.getVariableParcours();
				if ((objVal != null && !objVal.isVoid() && objVal.getBoolean()) == expectedTrue)
				{
					if (!all)
					{
						return true;
					}
				}
				else if (all)
				{
					return false;
				}
			}
			// Reached without an early return: an empty source or no match gives false for "any",
			// and no mismatch gives true for "every".
			return all;
		}
		finally
		{
			parcours.finParcours();
		}
	}

	public static WDObjet aggregate(final ParcoursSource source, final int mode)
	{
		final WDObjet target = source.getSourceObjet();

		// Vérification des types
		if (mode == ParcoursSource.MODE_SUM || mode == ParcoursSource.MODE_AVERAGE)
		{
			if (target.checkType(WDBaseType.class) == null)
			{
				WDErreurManager.raiseError(LocalizedResources.getFormattedText(
						encodedStrings[1],
						target.getNomType()));
			}
		}

		// On créé le parcours générique
		final IWDParcours parcours = source.createParcours(target, null, null, null, true, false);
		// An empty traversal returns the source object itself. Otherwise the first element seeds
		// value and later ones are combined with it, so average over [2, 4, 6] sums to 12 with
		// count 3 and returns 12 / 3 = 4.
		WDObjet value = target;
		int count = 0;
		try
		{
			while (parcours.testParcours())
			{
				// On va lire les élements
				WDObjet objVal = parcours.getVariableParcours();
				if (count++ != 0)
				{
					switch (mode)
					{
						case ParcoursSource.MODE_SUM:
							value = value.opPlus(objVal);
							break;
						case ParcoursSource.MODE_AVERAGE:
							value = value.opPlus(objVal);
							break;
						case ParcoursSource.MODE_MIN:
						case ParcoursSource.MODE_MAX:
							if (count > 0)
							{
								boolean bChange;
								// A new element replaces the current extreme only when it is
								// strictly smaller for MIN or strictly larger for MAX, so ties
								// keep the earlier element; MIN over [5, 3, 8] keeps 5, switches
								// to 3, then keeps 3.
								if (target.isChaine())
								{
									final int iRes = StringUtils.compare(objVal.getString(), value.getString(),
											8);
									bChange = iRes < 0 && mode == ParcoursSource.MODE_MIN;
									if (!bChange)
									{
										bChange = iRes > 0 && mode == ParcoursSource.MODE_MAX;
									}
								}
								else
								{
									bChange = mode == ParcoursSource.MODE_MIN && objVal.opInf(value) || mode == ParcoursSource.MODE_MAX
											&& objVal.opSup(value);
								}
								if (bChange)
								{
									value = objVal;
								}
							}
							break;
						default:
							Debug.fail(encodedStrings[0]);
							value = value.opPlus(objVal);
							break;
					}
				}
				else
				{
					value = objVal;
				}
			}
			if (mode == ParcoursSource.MODE_AVERAGE && count > 0)
			{
				value = value.opDiv(count);
			}
		}
		finally
		{
			parcours.finParcours();
		}
		return value;
	}

	/**
	 * Each step passes (element, accumulator) to function and keeps its result as the new
	 * accumulator. A null initialValue starts from the source object, and an empty source returns
	 * the starting value unchanged.
	 */
	public static WDObjet fold(final ParcoursSource source, final ProcedureRef function, final WDObjet initialValue)
	{
		// On travaille en mode delegué
		final WDCallback func = WDCallback.create(function,
		-1,
		true);

		// On a pas de valeur initiale => On prend l'objet source
		WDObjet value = initialValue != null ? initialValue : source.getSourceObjet();

		// On créé le parcours générique
		final IWDParcours parcours = source.createParcours(source.getSourceObjet(), null, null, null, true, false);
		try
		{
			while (parcours.testParcours())
			{
				// On va lire les élements
				value = func.execute(new WDObjet[] { parcours.getVariableParcours(), value });
			}
		}
		finally
		{
			parcours.finParcours();
		}
		return value;
	}

	/**
	 * The results returned by action are discarded.
	 */
	public static void forEach(final ParcoursSource source, final ProcedureRef action)
	{
		// On travaille en mode delegué
		final WDCallback func = WDCallback.create(action,
		-1,
		true);

		// On créé le parcours générique
		final IWDParcours parcours = source.createParcours(source.getSourceObjet(), null, null, null, true, false);
		try
		{
			while (parcours.testParcours())
			{
				// On va lire les élements
				func.execute(new WDObjet[] { parcours.getVariableParcours() });
			}
		}
		finally
		{
			parcours.finParcours();
		}
	}

	private static char[] toXorChars(final String stringToTest)
	{
		final char temp[] = stringToTest.toCharArray();
		if (temp.length == 1)
		{
			temp[0] ^= 58;
		}
		return temp;
	}

	private static String decryptChars(final char temp[])
	{
		final int length = temp.length;
		for (int i = 0; length > i; i++)
		{
			final char c = temp[i];
			int j = i % 5;
			int k;
			switch (j)
			{
				default:
					k = 58;
					break;
				case 0:
					k = 26;
					break;
				case 1:
					k = 97;
					break;
				case 2:
					k = 32;
					break;
				case 3:
					k = 10;
					break;
			}
			j = c ^ k;
			temp[i] = (char) j;
		}
		return (new String(temp)).intern();
	}

}
