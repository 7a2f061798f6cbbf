package fr.pcsoft.wdjava.ui.cache;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * <p>ViewportCache définit un cache de CachedImageCanvas évoluant selon une plage d'indices
 * de points de vue virtuels.</p>
 * 
 * <p>Les entrées qui sortent de la plage peuvent être conservées dans un pool de références soft
 * afin d'être réutilisées.</p>
 *
 * <p>La classe fournit des méthodes pour configurer et gérer le cache :</p>
 * <ul>
 * <li>Ajustement de la plage d'indices pour correspondre à un nouveau point de vue virtuel.</li>
 * <li>Nettoyage partiel ou complet des rendus stockés.</li>
 * <li>Recyclage des entrées pour limiter les allocations inutiles.</li>
 * <li>Suppression sélective d'éléments selon leur indice dans le cache.</li>
 * <li>Insertion d'un élément à une position donnée du cache.</li>
 * </ul>
 */

public class ViewportCache {
	
	/**
	 * Défini l'index de la première entrée du canevas virtuel couvert par ce ViewportCache.
	 */
	private int firstIndex = -1;
	private int lastIndex = -1;
	private ArrayList<CachedImageCanvas> entries = new ArrayList<CachedImageCanvas>(8);

	private LinkedList<SoftReference<CachedImageCanvas>> softPool = new LinkedList<SoftReference<CachedImageCanvas>>();
	CachedImageCanvas parent=null;

	/**
	 * Permet de supprimer au vol la donnée de la position indicé par index sans rechargement des éléments de celle-ci.
	 * @param index
	 */
	public final void removeAt(int index) {
		if (index>lastIndex) {
			return;
		}
		if (index<firstIndex) {
			// Juste shift à gauche...
			firstIndex--;
			lastIndex--;
		} else if (entries!=null && ((index-=firstIndex)>=0 && index < entries.size())) {
			// Suppression de l'entrée dans le cache.
			CachedImageCanvas removed = entries.remove(index);
			if (removed!=null) {
				recycle(removed);
			}
			lastIndex--;
		}
	}

	/**
	 * Permet de nettoyer les données de toutes les entrées de ce ViewportCache.
	 */
	public final void clear() {
		lastIndex =firstIndex =-1;
		if (entries!=null) {
			for (CachedImageCanvas cached : entries) {
				if (cached!=null) {
					cached.clear();
				}
			}
			entries.clear();
		}
		// On nettoye aussi les soft références ainsi que le pool.
		releasePool();
	}

	/**
	 * Permet de charger l'entrée correspondante à l'index 'index'.
	 * @param index
	 */
	public final void loadAt(int index) {
		if (index<firstIndex) {
			return;
		}
		if (index>lastIndex) {
			return;
		}
		CachedImageCanvas cached = getEntry(index);
		if (cached!=null) {
			cached.clearAll();
		}
	}

	/**
	 * Permet de définir un nouveau viewport de cache.
	 * <p>
	 * On essaie de réutiliser au maximum le cache existant le cas où les anciens et les nouveaux index serait cohérent.
	 * @param first Premier index de l'entrée
	 * @param last Dernier index de l'entrée
	 */
	public final void setRange(int first, int last) {
		int nbEntries;
		if (last<firstIndex || first>lastIndex) {
			// On limite toujours la quantité d'objet cacher.
			nbEntries = Math.max(0, (last-first))+1;
			while (entries.size()>nbEntries) {
				CachedImageCanvas removed = entries.remove(0);
				if (removed!=null) {
					removed.clear();
				}
			}
			for (CachedImageCanvas cached : entries) {
				if (cached!=null) {
					// On conserve toujours le cache...
					cached.clearAll();
				}
			}
			while (entries.size()<nbEntries) {
				entries.add(obtainEntry());				
			}
			// On va nettoyer les soft références.
			if (softPool!=null) {
				SoftReference<CachedImageCanvas> ref;
				for (Iterator<SoftReference<CachedImageCanvas>> iterator = softPool.iterator(); iterator.hasNext(); ) {
					ref = iterator.next();
					CachedImageCanvas cached = ref!=null ? ref.get():null;
					if (cached!=null) {
						cached.clear();
					}
				}
				softPool.clear();
			}
		} else {
			// On va faire un recyclage.
			int count;
			if (firstIndex<first) {
				count = Math.min(first-firstIndex, entries.size());
				for (int i=0;i<count; i++) {
					CachedImageCanvas rem=entries.remove(0);
					if (rem!=null) {
						recycle(rem);
					}
				}
			} else if (firstIndex>first) {
				count = first;
				for (int i=count;i<firstIndex; i++) {
					// Nouvelle entrée à faire.
					entries.add(0,obtainEntry());
				}
			}
			if (lastIndex>last) {
				nbEntries = entries.size();
				count = Math.min(lastIndex-last, nbEntries);
				nbEntries--;
				for (int i=0;i<count; i++) {
					CachedImageCanvas rem=entries.remove(nbEntries);
					if (rem!=null) {
						recycle(rem);
					}
					nbEntries--;
				}
			} else if (lastIndex<last) {
				count = last;
				for (int i=lastIndex;i<count; i++) {
					entries.add(obtainEntry());
				}
			}
		}
		firstIndex = first;
		lastIndex = last;
	}

	/**
	 * Permet de réutiliser l'objet cached pour recycler la surface présente dans cached.
	 * <p>
	 * L'instance est stockée dans le pool des soft cached.
	 * <p>
	 * Si le pool des soft cached n'est pas défini, on se contente juste d'un traditionnel clear.
	 * @param cached Objet à recycler.
	 */
	private final void recycle(CachedImageCanvas cached) {
		if (softPool!=null) {
			cached.clearAll();
			softPool.add(new SoftReference<CachedImageCanvas>(cached));
		} else {
			cached.clear();
		}		
	}
	/**
	 * Permet de nettoyer l'ensemble des données en cache.
	 * <p>
	 * Appel la méthode clearAll sur chacune des entrées.
	 */
	public final void clearAll() {
		if (entries!=null && !entries.isEmpty()) {
			for (CachedImageCanvas cached : entries) {
				if (cached!=null) {
					cached.clearAll();
				}
			}
		}
	}

	/**
	 * Permet de vider puis de supprimer le pool des soft cache.
	 * <p>
	 * Les entrées du cache sont conservées.
	 */
	public final void destroy() {
		releasePool();
		softPool = null;
	}

	/**
	 * Permet de charger un range d'entrée.
	 * @param start
	 * @param end
	 */
	public final void loadRange(int start, int end) {
		if (entries!=null && !entries.isEmpty()) {
			// Les indices sont ajustés par rapport au premier index.
			start = Math.max(0, start - firstIndex);
			end = Math.min(entries.size()-1, end-firstIndex);
			CachedImageCanvas cached;
			while(start<=end) {
				cached = entries.get(start);
				if (cached!=null) {
					cached.clearAll();
				}
				start++;
			}
		}
	}

	/**
	 * Permet d'ajouter un nouvel élément dans le cache à la position voulue
	 * @param index Position de l'élément.
	 */
	public final void insertAt(int index) {
		if (index>lastIndex) {
			return;
		}
		if (index<=firstIndex) {
			// Juste shift à droite...
			firstIndex++;
			lastIndex++;
		} else if (entries!=null && ((index-=firstIndex)>=0 && index < entries.size())) {
			// Suppression du dernier élément du cache.
			// Puis réinsertion à la position voulue.
			CachedImageCanvas cached = entries.remove(entries.size()-1);			
			if (cached!=null) {
				cached.clearAll();
				entries.add(index, cached);
			}
		}
	}

	/**
	 * Permet d'obtenir une entrée de cache.
	 * <p>
	 * Cette méthode peut avoir recours au pool des soft cache pour éviter une instanciation.
	 * <p>
	 * Si aucune instance ne peut être récupérée au travers du pool, une nouvelle instance est créée.
	 * @return Instance à utiliser.
	 */
	private final CachedImageCanvas obtainEntry() {
		CachedImageCanvas newEntry = null;
		if (softPool!=null && !softPool.isEmpty()) {
			SoftReference<CachedImageCanvas> ref = softPool.poll();
			while (ref!=null && (newEntry = ref.get())==null) {
				// non je ne suis plus référencé  à la poubelle...
				ref = softPool.poll();
			}
		}
		if (newEntry==null) {
			newEntry = new CachedImageCanvas(this);			
		}
		return newEntry;
	}

	/**
	 * Permet d'obtenir l'index de l'entrée search.
	 * <p>
	 * Elle doit correspondre à l'une des instances présentes dans le cache.
	 * @param search A rechercher.
	 * @return Index ou sinon -1.
	 */
	public final int indexOf(CachedImageCanvas search) {
		int i = entries.indexOf(search);
		return i>=0 ? i+firstIndex:-1;
	}

	/**
	 * Permet de vider le pool des softcache
	 */
	public final void releasePool() {
		if (softPool!=null) {
			SoftReference<CachedImageCanvas> ref;
			for (Iterator<SoftReference<CachedImageCanvas>> iterator = softPool.iterator(); iterator.hasNext(); ) {
				ref = iterator.next();
				CachedImageCanvas cached = ref!=null ? ref.get():null;
				if (cached!=null) {
					cached.clear();
				}
			}
			softPool.clear();
		}		
	}

	/**
	 * Permet de savoir si ce ViewportCache bénéficie du pool des soft cache.
	 * @return True si oui.
	 */
	public final boolean isSoftCached() {
		return softPool!=null;
	}

	/**
	 * Permet de déterminer si ce ViewportCache est rattaché à un CachedImageCanvas parent.
	 * <p>
	 * Si null pas de parent
	 * @return True si parent.
	 */
	public final boolean hasParent() {
		return parent!=null;
	}

	/**
	 * Permet d'obtenir l'entrée en cache stockée à l'index index.
	 * @param index Index de l'entrée à récupérer.
	 * @return Elément ou null si l'index est invalide.
	 */
	public final CachedImageCanvas getEntry(int index) {
		if ((index-=firstIndex) >=0 && index < entries.size()) {
			return entries.get(index);
		}
		return null;
	}

	/**
	 * Permet de détruire proprement cette instance de ViewportCache.
	 * <p>
	 * Les données sont nettoyées et les caches supprimés
	 */
	public final void dispose() {
		clear();
		entries=null;
		softPool=null;
	}

	/**
	 * On renvoie le parent rattaché à ce ViewportCache.
	 * @return le CachedImageCanvas rattaché, ou null si aucun.
	 */
	public final CachedImageCanvas getParent() {
		return parent;
	}

}
