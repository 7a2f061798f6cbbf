/*
 * Keeps saved record positions in one static list whose index is the identifier handed out, and
 * routes errors from the native HF access to WDErreurManager. sauverPosition appends a slot and
 * returns its index; restorePosition and releasePosition read and clear slots. All three are
 * synchronized on the class, so the list and its indices stay consistent across threads.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.util.ArrayList;

/**
 * Services HF communs : positions gardées des fichiers et erreurs de l'accès HF natif.
 */
public class WDHF_Manager {

	// Positions gardées : { fichier, ligne en cours, trouvé }
	private static final ArrayList<Object[]> positions = new ArrayList<Object[]>();

	static synchronized int sauverPosition(SelectDescriptor fichier, Object[] ligne, boolean trouve) {
		// The found flag is boxed to Boolean, which restorePosition casts back.
		positions.add(new Object[] { fichier, ligne, trouve });
		return positions.size() - 1;
	}

	/**
	 * Rend au fichier l'enregistrement gardé sous cet identifiant, qui est libéré (sauf avec l'option 2,
	 * qui le garde) ; faux si l'identifiant ne garde rien.
	 */
	public static synchronized boolean restorePosition(int identifiant, int options) {
		// The slot is read before any release, so it is still restored even though its slot is
		// cleared just below.
		final Object[] position = identifiant >= 0 && identifiant < positions.size() ? positions.get(identifiant) : null;
		if (options != 2) {
			releasePosition(identifiant);
		}
		if (position != null) {
			((SelectDescriptor) position[0]).restaurer((Object[]) position[1], (Boolean) position[2]);
		}
		return position != null;
	}

	/**
	 * La ligne gardée sous cet identifiant devient l'enregistrement en cours du fichier. Son état, sélectionnée (2)
	 * ou non (0), ne la libère pas : l'élément de liste qui la porte la garde.
	 */
	public static void setRowState(int identifiant, int etat) {
		restorePosition(identifiant, 2);
	}

	/** Libère la position gardée sous cet identifiant. */
	public static synchronized void releasePosition(int identifiant) {
		if (identifiant >= 0 && identifiant < positions.size()) {
			positions.set(identifiant, null);
		}
		// Trailing null slots are trimmed, so the next save reuses them. With [a, b, c], releasing
		// 1 leaves [a, null, c]; then releasing 2 empties both tail slots and leaves [a], so the
		// next save returns 1. Earlier identifiers never shift.
		while (!positions.isEmpty() && positions.get(positions.size() - 1) == null) {
			positions.remove(positions.size() - 1);
		}
	}

	/** Fichier ou requête décrit sous ce nom ; une erreur s'il ne l'est pas. */
	public static SelectDescriptor getDescriptor(String nom) {
		final SelectDescriptor fichier = WDHF_Contexte.getInstance().getFichier(nom);
		if (fichier == null) {
			throw new WDException("Le fichier " + nom + " n'est pas décrit.");
		}
		return fichier;
	}

	public static void traiterException(WDJNIException exception, AccesHFNatif acces) {
		WDErreurManager.raiseError(exception.getMessage());
	}

	public static void traiterErreur(AccesHFNatif acces) {
		WDErreurManager.raiseError(acces.getMessageErreur());
	}
}
