/*
 * Base of the generated project class. The subclass registers its procedure collections, windows,
 * global variables and resource files in the lists and maps kept here, and answers the abstract
 * settings. lancer runs startup in a fixed order that ends by opening the first registered window.
 * terminer runs the collections' termination code and then notifies the AppContext listeners.
 * Procedure lookups search the collections in registration order and return the first match.
 */
package fr.pcsoft.wdjava.core.application;

import android.content.Context;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.resource.ResourceLoader;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Classe projet du code généré : elle déclare les fenêtres, les collections de procédures, les
 * variables globales et les ressources, et décrit l'application.
 */
public abstract class WDProjet implements IWDEnsembleElement {

	private final ArrayList<WDCollProc> collections = new ArrayList<WDCollProc>();
	/**
	 * Insertion-ordered, so the first window added is the one lancer opens. Adding a name again
	 * replaces that window but keeps its original position.
	 */
	private final LinkedHashMap<String, WDFenetre> fenetres = new LinkedHashMap<String, WDFenetre>();
	/**
	 * Keyed case-sensitively, unlike collection names.
	 */
	private final HashMap<String, WDObjet> variablesGlobales = new HashMap<String, WDObjet>();
	private int[] paletteCouleurGabarit;

	public void setLangueProjet(int[] langues, int[] alphabets, int langueAffichage, boolean langueSysteme) {
		// Only the display language is stored, in AppContext, which must already exist.
		AppContext.getInstance().setLanguageCode(langueAffichage);
	}

	public void ajouterCollectionProcedures(WDCollProc collection) {
		collections.add(collection);
	}

	public List<WDCollProc> getCollections() {
		// Returns the live list, not a copy, so callers see later additions.
		return collections;
	}

	/** La collection de procédures de ce nom (casse indifférente), ou null. */
	public WDCollProc getCollectionByName(String nom) {
		for (WDCollProc collection : collections) {
			// Example: "COL_Global" finds a collection named "col_global"; the first match in
			// registration order wins.
			if (collection.getNomCollection().equalsIgnoreCase(nom)) {
				return collection;
			}
		}
		return null;
	}

	/** La procédure de ce nom et de ce nombre de paramètres dans l'une des collections, ou null. */
	public WDCallback getProcedureGlobale(String nom, int nbParametres) {
		for (WDCollProc collection : collections) {
			final WDCallback procedure = WDCallback.find(collection, nom, nbParametres);
			if (procedure != null) {
				return procedure;
			}
		}
		return null;
	}

	/**
	 * Option linguistique du projet pour la langue donnée : 0 le masque d'affichage des dates, 1 celui des heures
	 * (le projet n'en donne pas : celui du langage, heures et minutes).
	 */
	public Object getOptionLinguistique(int option, int langue) {
		// Any option other than 0 returns the hour mask, and the language argument never changes
		// the result.
		return option == 0 ? getFormatMasqueDate() : "HH:mm";
	}

	public void setPaletteCouleurGabarit(int[] palette) {
		paletteCouleurGabarit = palette;
	}

	public int[] getPaletteCouleurGabarit() {
		// Null until setPaletteCouleurGabarit is called; the array is kept as given, so the
		// caller's later changes show here.
		return paletteCouleurGabarit;
	}

	public void ajouterFenetre(String nom, WDFenetre fenetre) {
		fenetres.put(nom, fenetre);
	}

	public void ajouterVariableGlobale(String nom, WDObjet valeur) {
		variablesGlobales.put(nom, valeur);
	}

	/** Variable globale du projet de ce nom, null s'il n'y en a pas. */
	public WDObjet getVariableGlobale(String nom) {
		// A name that was never registered gives null, which WDIndirection passes on.
		return variablesGlobales.get(nom);
	}

	public void ajouterFichierAssocie(String chemin, int idRessource, String cheminExtraction) {
		ResourceLoader.registerResource(chemin, idRessource, cheminExtraction);
	}

	/** Déclare les fichiers associés au projet (ajouterFichierAssocie). */
	protected void declarerRessources() {
	}

	/** Code d'initialisation du projet, exécuté avant l'ouverture de la première fenêtre. */
	public void trtInitProjet() {
	}

	/**
	 * Lancement : langue et messages, ressources, collections de procédures, code d'initialisation,
	 * puis ouverture de la première fenêtre déclarée.
	 */
	public void lancer(Context depuis) {
		// Order matters: language files first, then the resources the subclass declares, then the
		// collections, and only then the init code.
		LocalizedResources.loadProjectFile();
		declarerRessources();
		initCollections();
		trtInitProjet();
		// Opens the first registered window with no parameters; with no window registered, next
		// throws NoSuchElementException.
		fenetres.values().iterator().next().ouvrir(depuis, null, new WDObjet[0]);
	}

	/** Fin de l'application : la dernière fenêtre est fermée. */
	public void terminer() {
		terminaisonCollections();
		// The collections' termination code runs before the listeners are told of the shutdown.
		AppContext.getInstance().shutdown();
	}

	public abstract int getInfoPlateforme(EWDInfoPlateforme info);

	public abstract void initCollections();

	public abstract void terminaisonCollections();

	public abstract String getAdresseEmail();

	public abstract String getFichierWDM();

	public abstract String getFormatMasqueDate();

	public abstract int getIdIconeApplication();

	public abstract int getIdNomApplication();

	public abstract String getJourSemaine();

	public abstract String getMoisAnnee();

	public abstract String getMotDePasseAnalyse();

	public abstract String getNomAPK();

	public abstract String getNomAnalyse();

	public abstract String getNomConfiguration();

	public abstract String getNomProjet();

	public abstract String getNomSociete();

	public abstract String getPackageRacine();

	public abstract String getVersionApplication();

	public abstract boolean isActiveThemeMaterialDesign();

	public abstract boolean isAffectationTableauParCopie();

	public abstract boolean isAssistanceAutoHFActive();

	public abstract boolean isCreationAutoFichierDonnees();

	public abstract boolean isIgnoreErreurCertificatHTTPS();

	public abstract boolean isModeAnsi();

	public abstract boolean isModeGestionFichierMultiUtilisateur();

	public abstract boolean isUniteAffichageLogique();
}
