// Stand-in for the HF engine's native access (the engine's library called through JNI), which can't be
// had here. Not a product feature: every call fails with the JNI error the engine gives when its library
// is absent, so the code that calls it (queries and files without a connection) runs to its error path.
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.jni.WDJNIException;

public class AccesHFNatif {

	private static final AccesHFNatif instance = new AccesHFNatif();
	private static final String MESSAGE = "Moteur HF natif absent.";

	private String messageErreur = "";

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

	public long fetchRecords(long fichier, long rubrique, long nb, int mode) throws WDJNIException {
		throw absent();
	}

	public long getRecordCount(long fichier) throws WDJNIException {
		throw absent();
	}

	public boolean isCountAvailable(long fichier) throws WDJNIException {
		throw absent();
	}

	public boolean isKeyUsable(long fichier, long rubrique) throws WDJNIException {
		throw absent();
	}
}
