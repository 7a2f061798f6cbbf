// Stand-in for the HF engine's native access (the engine's library called through JNI), which can't be
// had here. Not a product feature: every call fails with the JNI error the engine gives when its library
// is absent, so the code that calls it (queries and files without a connection) runs to its error path.
// The access of a file with a connection hands the paged list's counts and batch fetches on to the rows
// that the connection's driver read for the file.
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.jni.WDJNIException;

public class AccesHFNatif {

	private static final AccesHFNatif instance = new AccesHFNatif(null);
	private static final String MESSAGE = "Moteur HF natif absent.";

	private String messageErreur = "";
	// Fichier d'une connexion dont les lignes sont comptées par lots, et nombre de lignes déjà rendues
	private final SelectDescriptor fichier;
	private long lues = 0;

	AccesHFNatif(SelectDescriptor fichier) {
		this.fichier = fichier;
	}

	public static AccesHFNatif getInstance() {
		return instance;
	}

	public String getMessageErreur() {
		return messageErreur;
	}

	private WDJNIException absent() {
		messageErreur = MESSAGE;
		return new WDJNIException(MESSAGE);
	}

	public int getIdRequete(String nomRequete) throws WDJNIException {
		throw absent();
	}

	public DefinitionRubrique[] getDefinitionsRubriques(int idRequete) throws WDJNIException {
		throw absent();
	}

	public boolean executer(long contexte, long ressource, int mode, String sql) throws WDJNIException {
		throw absent();
	}

	public boolean executer(long contexte, long ressource, int mode, String sql, WDCallback debut, WDCallback fin) throws WDJNIException {
		throw absent();
	}

	public boolean executer(long contexte, long ressource, int mode, WDObjet[] parametres) throws WDJNIException {
		throw absent();
	}

	public boolean executer(long contexte, long ressource, int mode, WDObjet[] parametres, WDCallback debut, WDCallback fin) throws WDJNIException {
		throw absent();
	}

	// Lot suivant (mode 2 : le premier) des lignes qui suivent la première : leur nombre, au plus nb.
	public long fetchRecords(long contexte, long rubrique, long nb, int mode) throws WDJNIException {
		if (fichier == null) {
			throw absent();
		}
		if (mode == 2) {
			lues = 1;
		}
		final long lot = Math.max(0, Math.min(nb, getRecordCount(contexte) - lues));
		lues += lot;
		return lot;
	}

	public long getRecordCount(long contexte) throws WDJNIException {
		if (fichier == null) {
			throw absent();
		}
		return fichier.count(0, "", null, true);
	}

	public boolean isCountAvailable(long contexte) throws WDJNIException {
		if (fichier == null) {
			throw absent();
		}
		return true;
	}

	public boolean isKeyUsable(long contexte, long rubrique) throws WDJNIException {
		if (fichier == null) {
			throw absent();
		}
		return true;
	}
}
