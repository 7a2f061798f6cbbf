package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.util.ArrayList;

/**
 * Services HF communs : positions gardées des fichiers et erreurs de l'accès HF natif.
 */
public class WDHF_Manager {

	// Positions gardées : { fichier, ligne en cours, trouvé }
	private static final ArrayList<Object[]> positions = new ArrayList<Object[]>();

	static synchronized int sauverPosition(SelectDescriptor fichier, Object[] ligne, boolean trouve) {
		positions.add(new Object[] { fichier, ligne, trouve });
		return positions.size() - 1;
	}

	/** Rend au fichier l'enregistrement gardé sous cet identifiant, qui est libéré. */
	public static synchronized void restorePosition(int identifiant, int options) {
		final Object[] position = positions.set(identifiant, null);
		if (position != null) {
			((SelectDescriptor) position[0]).restaurer((Object[]) position[1], (Boolean) position[2]);
		}
		while (!positions.isEmpty() && positions.get(positions.size() - 1) == null) {
			positions.remove(positions.size() - 1);
		}
	}

	public static void traiterException(WDJNIException exception, AccesHFNatif acces) {
		WDErreurManager.raiseError(exception.getMessage());
	}

	public static void traiterErreur(AccesHFNatif acces) {
		WDErreurManager.raiseError(acces.getMessageErreur());
	}
}
