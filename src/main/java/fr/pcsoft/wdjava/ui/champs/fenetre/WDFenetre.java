/*
 * Base window of generated code, holding its fields by name, its menus, its action bar and the
 * state it shares with the Android activity that shows it. ouvrir stores the parent and the
 * parameters, then starts the activity. The activity calls creer, which builds the fields and
 * views, restores persisted values and runs declarerGlobale then init inside a processing context.
 * The window counts as open from creer until onFermeture, which saves persisted values, informs
 * the window listeners, and then runs the parent's fermetureFenetreFille or ends the project when
 * no window remains open.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.persistence.PersistenceBackend;
import fr.pcsoft.wdjava.persistence.PersistenceManager;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.ActiviteContexte;
import fr.pcsoft.wdjava.ui.activite.EcouteurActivite;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.animation.ActivityTransitions;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.PositionedLayout;
import fr.pcsoft.wdjava.ui.font.DefaultFont;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.font.Font;
import fr.pcsoft.wdjava.ui.menu.WDMenuContextuel;
import fr.pcsoft.wdjava.ui.menu.WDMenuPrincipal;
import fr.pcsoft.wdjava.ui.theme.ThemeHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Fenêtre du code généré. Son activité (classe interne WDActiviteFenetre) la crée et l'affiche :
 * champs, menus et barre d'action, puis code de déclaration (declarerGlobale) et d'initialisation.
 * Une fenêtre fille ouverte par ouvreFille reçoit ses paramètres dans declarerGlobale ; à sa
 * fermeture, sa fenêtre mère exécute fermetureFenetreFille.
 */
public abstract class WDFenetre extends Champ implements ActiviteContexte {

	/** Sépare les deux nombres d'une taille ou d'une position enregistrée. */
	private static final String SEPARATEUR_PERSISTANCE = ",";

	/**
	 * Keeps insertion order: views are added and persistence is read in that order, and
	 * getPremierChamp returns the first field added. Adding an existing name replaces its field at
	 * the same position.
	 */
	private final LinkedHashMap<String, Champ> champs = new LinkedHashMap<String, Champ>();
	private WDActionBar actionBar;
	private WDMenuPrincipal menuPrincipal;
	private String titre = "";
	private Integer couleurFond;
	/**
	 * Non-null only between creer and onFermeture; estOuverte, getEchelle and setVeilleActive
	 * depend on it.
	 */
	private WDActivite activite;
	/**
	 * Parent whose fermetureFenetreFille runs when this window closes; null for the first window.
	 */
	private WDFenetre mere;
	/**
	 * Empty until ouvrir stores the caller's parameters, which creer then passes to
	 * declarerGlobale.
	 */
	private WDObjet[] parametres = new WDObjet[0];
	/**
	 * Busy indicator created in creer, so setSablierVisible needs creer to have run.
	 */
	private ProgressBar sablier;
	private int idTheme;
	private int animationFenetre;
	private final ArrayList<EcouteurActivite> ecouteursActivite = new ArrayList<EcouteurActivite>();
	private final ArrayList<WindowListener> ecouteurs = new ArrayList<WindowListener>();

	protected abstract void creerChamps();

	public abstract WDProjet getProjet();

	public abstract IWDEnsembleElement getEnsemble();

	/** Nom du gabarit de la fenêtre. */
	public abstract String getNomGabarit();

	/** 0 : sans barre d'action. */
	public abstract int getModeActionBar();

	public abstract boolean isMaximisee();

	public abstract boolean isGabaritSombre();

	public abstract boolean isIgnoreModeNuit();

	/** Vrai si la fenêtre montre une barre d'action (son thème en a une). */
	public boolean isAvecActionBarExt() {
		return getModeActionBar() != 0;
	}

	/** Thème choisi pour l'activité de la fenêtre (ThemeHelper). */
	public void setIdThemeActivity(int idTheme) {
		this.idTheme = idTheme;
	}

	@Override
	public boolean isFenetre() {
		return true;
	}

	@Override
	public boolean isChamp() {
		return false;
	}

	/** Code d'initialisation de la fenêtre. */
	public void init() {
	}

	/** Code de déclaration : reçoit les paramètres de l'ouverture. */
	public void declarerGlobale(WDObjet[] parametres) {
	}

	/** Une fenêtre fille vient de se fermer. */
	public void fermetureFenetreFille() {
	}

	public void activerEcoute() {
	}

	public WDFenetre getWDFenetreThis() {
		return this;
	}

	public void initExecProcLocale(String nomProcedure) {
		// Must be paired with finExecProcLocale, which ends the processing context started here.
		WDAppelContexte.getContexte().debutTraitement(this, null, 0);
	}

	public void finExecProcLocale() {
		WDAppelContexte.getContexte().finTraitement();
	}

	/** Vrai de sa création par son activité à sa fermeture. */
	public boolean estOuverte() {
		return activite != null;
	}

	/** Erreur si la fenêtre n'est pas ouverte. */
	public void checkOuverture() {
		if (activite == null) {
			WDErreurManager.raiseError("La fenêtre " + nom + " n'est pas ouverte.");
		}
	}

	public Font creerPolice_GEN(String nom, double taille, int style) {
		return new DefaultFont(nom, taille, style);
	}

	public void ajouter(String nom, Champ champ) {
		champs.put(nom, champ);
	}

	public Champ getChamp(String nom) {
		return champs.get(nom);
	}

	/** Le premier champ de la fenêtre, null si elle n'en a pas. */
	public Champ getPremierChamp() {
		// Iteration of the LinkedHashMap starts at the earliest field inserted.
		return champs.isEmpty() ? null : champs.values().iterator().next();
	}

	/** Menu contextuel du champ dont la vue est donnée. */
	public WDMenuContextuel getMenuContextuel(View vueChamp) {
		// Matches views by identity and returns null when no field owns the view.
		for (Champ champ : champs.values()) {
			if (champ.getVue() == vueChamp) {
				return champ.getMenuContextuel();
			}
		}
		return null;
	}

	public void ajouterEcouteurFenetre(WindowListener ecouteur) {
		ecouteurs.add(ecouteur);
	}

	public void supprimerEcouteurFenetre(WindowListener ecouteur) {
		ecouteurs.remove(ecouteur);
	}

	public void ajouterActionBar(WDActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public WDActionBar getActionBar() {
		return actionBar;
	}

	public void ajouterMenuPrincipal(WDMenuPrincipal menu) {
		menuPrincipal = menu;
	}

	public WDMenuPrincipal getMenuPrincipal() {
		return menuPrincipal;
	}

	/** Les menus contextuels sont désignés par les champs qui les ouvrent (setMenuContextuel). */
	public void ajouterMenuContextuel(WDMenuContextuel menu) {
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	/** Couleur de fond, en code de couleur de l'exécution. */
	public void setCouleurFond(int couleur) {
		couleurFond = couleur;
	}

	public void setMenuContextuelSysteme() {
	}

	public void setCouleur(int couleur) {
	}

	public void setPositionFenetre(int position) {
	}

	public void setGFI(boolean gfi) {
	}

	/** Type de la transition qui ouvre l'activité de la fenêtre (ActivityTransitions). */
	public void setAnimationFenetre(int animation) {
		animationFenetre = animation;
	}

	public void setImageFond(String image, int mode, int x, int y) {
	}

	public void setCouleurTexteAutomatique(int couleur) {
	}

	public void setCouleurBarreSysteme(int couleur) {
	}

	public void setCopieEcranAutorisee(boolean autorisee) {
	}

	@Override
	protected View creerVue(Context context) {
		final FrameLayout racine = new PositionedLayout(context);
		if (couleurFond != null) {
			racine.setBackgroundColor(ColorUtils.toAndroidColor(couleurFond));
		}
		return racine;
	}

	/** Facteur entre les pixels de conception et ceux de l'écran. */
	public double getEchelle() {
		// Screen density divided by the project's design DPI: a 480 dpi screen with a 160 dpi
		// design gives 3.0. It reads the activity's resources, so the window must be open.
		return activite.getResources().getDisplayMetrics().densityDpi
				/ (double) getProjet().getInfoPlateforme(EWDInfoPlateforme.DPI_ECRAN);
	}

	/** Ouvre la fenêtre depuis un contexte Android ; mere est null pour la première fenêtre. */
	public void ouvrir(Context depuis, WDFenetre mere, WDObjet[] parametres) {
		this.mere = mere;
		this.parametres = parametres;
		final Intent intent = new Intent();
		// The activity is the WDActiviteFenetre class nested in the concrete window class, such as
		// MaFenetre$WDActiviteFenetre.
		intent.setClassName(depuis, getClass().getName() + "$WDActiviteFenetre");
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not itself an activity.
		if (!(depuis instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		depuis.startActivity(intent);
	}

	/** Création par l'activité : champs, vues, déclaration puis initialisation. */
	public void creer(WDActivite activite) {
		this.activite = activite;
		// The call context learns of this window before any of its fields are created.
		WDAppelContexte.getContexte().ouvertureFenetre(this);
		creerChamps();
		initialiserObjet();
		// Runs after initialiserObjet, so persisted size, position and field values replace the
		// initial ones, and before any view is built.
		restaurerPersistance();
		ThemeHelper.applyTheme(activite, this);
		activite.setTitle(titre);
		// The root becomes vue, and every field view is then built into it at the scale from
		// getEchelle, which needs activite set above.
		final FrameLayout racine = (FrameLayout) creerVue(activite);
		vue = racine;
		final double echelle = getEchelle();
		for (Champ champ : champs.values()) {
			racine.addView(champ.construireVue(activite, echelle));
			// Only fields with a context menu are registered with the activity for one.
			if (champ.getMenuContextuel() != null) {
				activite.registerForContextMenu(champ.getVue());
			}
		}
		// Added after all fields so it draws on top of them, centered and hidden until
		// setSablierVisible shows it.
		sablier = new ProgressBar(activite);
		sablier.setIndeterminate(true);
		sablier.setVisibility(View.GONE);
		racine.addView(sablier, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
		activite.setContentView(racine);
		ActivityTransitions.applyTransition(this, animationFenetre);
		setVeilleActive(AppContext.getInstance().isVeilleActive());
		if (actionBar != null) {
			actionBar.installer(activite);
		}
		// Declaration and initialization run inside one processing context on this window, and
		// finally ends that context even when either throws.
		WDAppelContexte.getContexte().debutTraitement(this, null, 0);
		try {
			declarerGlobale(parametres);
			// When declarerGlobale has already finished the activity, init is skipped.
			if (!activite.isFinishing()) {
				init();
			}
		}
		finally {
			WDAppelContexte.getContexte().finTraitement();
		}
	}

	public WDActivite getActivite() {
		return activite;
	}

	@Override
	public WDFenetre getFenetre() {
		return this;
	}

	public void ajouterEcouteurActivite(EcouteurActivite ecouteur) {
		ecouteursActivite.add(ecouteur);
	}

	public void supprimerEcouteurActivite(EcouteurActivite ecouteur) {
		ecouteursActivite.remove(ecouteur);
	}

	/** L'activité de la fenêtre revient au premier plan : les écouteurs en sont prévenus. */
	public void onRepriseActivite() {
		// Iterates over a copy so that a listener may add or remove listeners during its callback
		// without a ConcurrentModificationException.
		for (EcouteurActivite ecouteur : new ArrayList<EcouteurActivite>(ecouteursActivite)) {
			ecouteur.onReprise(activite);
		}
	}

	/** Veille de l'écran permise (true) ou empêchée tant que la fenêtre est affichée. */
	public void setVeilleActive(boolean veilleActive) {
		// Before creer or after closing there is no window to flag, and the call does nothing.
		if (activite != null) {
			if (veilleActive) {
				activite.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			else {
				activite.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
	}

	/** Vrai si la fenêtre est ouverte et que sa vue est affichée. */
	public boolean estOuverteEtAffichee() {
		return activite != null && vue != null && vue.isShown();
	}

	public void setSablierVisible(boolean visible) {
		sablier.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Ferme la fenêtre (WDAPIFenetre.ferme). */
	public void fermer() {
		// Only asks the activity to finish; cleanup happens in onFermeture when the ending
		// activity calls it.
		activite.finish();
	}

	/** Appelé par l'activité qui se termine : la fenêtre mère en est informée. */
	public void onFermeture() {
		// Saves persisted values first, while the window's size, position and field values are
		// still intact.
		enregistrerPersistance();
		// Cleared before the listeners and the parent run, so they see this window as closed.
		activite = null;
		WDAppelContexte.getContexte().fermetureFenetre(this);
		for (WindowListener ecouteur : new ArrayList<WindowListener>(ecouteurs)) {
			ecouteur.onWindowClosed(this);
		}
		if (mere != null) {
			// The parent's handling runs in its own processing context, ended in finally even when
			// it throws.
			WDAppelContexte.getContexte().debutTraitement(mere, null, 0);
			try {
				mere.fermetureFenetreFille();
			}
			finally {
				WDAppelContexte.getContexte().finTraitement();
			}
		}
		else if (!WDAppelContexte.getContexte().isFenetreOuverte()) {
			// A window with no parent that leaves no other window open ends the project.
			getProjet().terminer();
		}
	}

	/** Une fenêtre persistante reprend la taille et la position enregistrées, ses champs persistants leur valeur. */
	private void restaurerPersistance() {
		if (isPersistant()) {
			final WDEntier4[] tailles = PersistenceManager.getInstance().readWindowSizes(this);
			// tailles holds width, height, x and y, and each pair is applied only when both of its
			// values are present.
			if (tailles != null && tailles[0] != null && tailles[1] != null) {
				largeur = tailles[0].getInt();
				hauteur = tailles[1].getInt();
			}
			if (tailles != null && tailles[2] != null && tailles[3] != null) {
				x = tailles[2].getInt();
				y = tailles[3].getInt();
			}
		}
		for (Champ champ : champs.values()) {
			if (champ.isPersistant()) {
				final String valeur = PersistenceManager.getInstance().readDefaultField(champ);
				if (valeur != null) {
					// A field keeps its initial value unless a value was stored for it.
					champ.setValeur(valeur);
				}
			}
		}
	}

	/** A la fermeture, enregistre ce que restaurerPersistance reprendra. */
	private void enregistrerPersistance() {
		if (isPersistant()) {
			final PersistenceBackend support = PersistenceManager.getInstance();
			// Writes the size as largeur,hauteur (for example 800,600) and the position as x,y,
			// followed by 1 or 0 for maximized and the checksum.
			support.writeLayoutFive(support.buildNodeKey(this), largeur + SEPARATEUR_PERSISTANCE + hauteur,
					x + SEPARATEUR_PERSISTANCE + y, isMaximisee() ? "1" : "0", getChecksum());
		}
		for (Champ champ : champs.values()) {
			if (champ.isPersistant()) {
				// Each persistent field is saved as its string value, which restaurerPersistance
				// reads back on the next creer.
				PersistenceManager.getInstance().writeDefaultField(champ, champ.getString());
			}
		}
	}
}
