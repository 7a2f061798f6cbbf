/*
 * Eagerly created, process-wide registry of weak view references; register is synchronized, so
 * concurrent registrations cannot corrupt the list.
 */
package fr.pcsoft.wdjava.manager.views;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Registre des vues de dessin créées par les champs (références faibles : une vue oubliée en sort).
 */
public class ViewRegistry {

	private static final ViewRegistry instance = new ViewRegistry();

	private final ArrayList<WeakReference<View>> vues = new ArrayList<WeakReference<View>>();

	public static ViewRegistry getInstance() {
		return instance;
	}

	public synchronized void register(View vue) {
		// Entries whose view has been collected are dropped first, so the list grows only with
		// live views; registering the same view twice still adds two entries.
		for (Iterator<WeakReference<View>> it = vues.iterator(); it.hasNext();) {
			if (it.next().get() == null) {
				it.remove();
			}
		}
		vues.add(new WeakReference<View>(vue));
	}
}
