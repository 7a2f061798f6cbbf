/*
 * Base of a window field. Generated code feeds design values through the setters, then
 * construireVue builds the Android view from creerVue and places it by those values scaled by a
 * factor, where anchor bits can stretch the width or height to the parent. Listeners hear about
 * size, position and visibility changes of that view through hooks that addChampListener installs
 * on it. Processing runs between debutTraitement and finTraitement of the window's call context.
 * Lookups climb from the field to its window, and many design setters accept their values and drop
 * them.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.ElementUI;
import fr.pcsoft.wdjava.ui.UIElement;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.menu.WDMenuContextuel;

import java.util.ArrayList;
import java.util.List;

/**
 * Champ d'une fenêtre : ses propriétés de conception (position, taille, ancrage, état, menu
 * contextuel) et la vue Android qui le montre. Les propriétés sans effet sur la vue Android
 * (identifiant, bulle, note, ordre de tabulation, ...) sont acceptées et ignorées.
 */
public abstract class Champ extends WDObjet implements ElementUI, ChampSource {

	/** Numéro du traitement de clic. */
	public static final int TRT_CLIC = 18;

	/**
	 * Anchor bits: 8 stretches the width and 2 the height to MATCH_PARENT; an anchor of 10
	 * stretches both, and 8 alone only the width.
	 */
	private static final int ANCRAGE_LARGEUR = 8;
	private static final int ANCRAGE_HAUTEUR = 2;

	protected WDFenetre fenetre;
	protected String nom = "";
	protected String libelle = "";
	/**
	 * Design position and size, before construireVue scales them by its factor.
	 */
	protected int x, y, largeur, hauteur;
	private int ancrage;
	private boolean visible = true;
	private boolean actif = true;
	private WDMenuContextuel menuContextuel;
	/**
	 * Null until construireVue; each call to it replaces this with a new view.
	 */
	protected View vue;
	/** Vue dont les changements sont suivis pour les écouteurs. */
	private View vueSuivie;
	private final List<ChampListener> listeners = new ArrayList<ChampListener>();
	private long quid;
	private String checksum = "";
	private boolean persistant;
	private String nomNoeudPersistance = "";
	/**
	 * Stays -1 until setNomNoeudPersistance is called.
	 */
	private int typeSupportPersistance = -1;

	/** Crée la vue Android du champ. */
	protected abstract View creerVue(Context context);

	/** Vue du champ, placée dans son conteneur aux position et taille de conception. */
	public View construireVue(Context context, double echelle) {
		vue = creerVue(context);
		// Sizes round the scaled design values, so width 100 at factor 1.5 gives 150, unless the
		// anchor bit gives MATCH_PARENT.
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				(ancrage & ANCRAGE_LARGEUR) != 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) Math.round(largeur * echelle),
				(ancrage & ANCRAGE_HAUTEUR) != 0 ? ViewGroup.LayoutParams.MATCH_PARENT : (int) Math.round(hauteur * echelle));
		// Margins place the view in a FrameLayout parent; x 33 at factor 1.5 is 49.5, which rounds
		// to 50.
		params.leftMargin = (int) Math.round(x * echelle);
		params.topMargin = (int) Math.round(y * echelle);
		vue.setLayoutParams(params);
		// Hidden fields are GONE, so they take no space in the layout.
		vue.setVisibility(visible ? View.VISIBLE : View.GONE);
		vue.setEnabled(actif);
		return vue;
	}

	/** Montre une valeur dans une vue du champ (une ligne de zone répétée). */
	public void afficher(View vue, WDObjet valeur) {
	}

	public View getVue() {
		return vue;
	}

	/** Vue principale du champ (celle de sa valeur). */
	public View getCompPrincipal() {
		return vue;
	}

	/** Vue qui contient tout le champ, placée dans la fenêtre. */
	public View getCompConteneur() {
		return vue;
	}

	/** Vrai si le champ est affiché (lui et ses conteneurs sont visibles). */
	public boolean isVisibleExt() {
		// False before the view exists; isShown also needs the view attached and every ancestor
		// visible.
		return vue != null && vue.isShown();
	}

	/** Les écouteurs sont appelés quand la vue du champ change : sa taille ou sa position, son affichage. */
	public void addChampListener(ChampListener listener) {
		listeners.add(listener);
		// Hooks are installed only once per view. Listeners added before the view exists are
		// served once another listener is added after construireVue, and a rebuilt view gets hooks
		// on the next add.
		if (vue != null && vueSuivie != vue) {
			vueSuivie = vue;
			suivreVue(vue);
		}
	}

	private void suivreVue(final View vueCreee) {
		vueCreee.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int gauche, int haut, int droite, int bas, int ancienneGauche, int ancienHaut,
					int ancienneDroite, int ancienBas) {
				// Iterates over a copy so a listener may remove itself during the callback.
				for (ChampListener listener : new ArrayList<ChampListener>(listeners)) {
					// Widths and heights are compared, not edges: a move from 0..100 to 10..110
					// keeps width 100, so only onPositionChanged fires.
					if (droite - gauche != ancienneDroite - ancienneGauche || bas - haut != ancienBas - ancienHaut) {
						listener.onSizeChanged(Champ.this, droite - gauche, bas - haut, 0);
					}
					if (gauche != ancienneGauche || haut != ancienHaut) {
						listener.onPositionChanged(Champ.this, gauche, haut, 0);
					}
				}
			}
		});
		vueCreee.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// Shown state at the moment the hook is installed; later layouts report only changes
			// from it.
			private boolean affiche = vueCreee.isShown();

			@Override
			public void onGlobalLayout() {
				// Global layout fires on every layout pass, but listeners are told only when
				// isShown flips.
				if (vueCreee.isShown() != affiche) {
					affiche = !affiche;
					for (ChampListener listener : new ArrayList<ChampListener>(listeners)) {
						listener.onVisibilityChanged(Champ.this, affiche);
					}
				}
			}
		});
	}

	public void removeChampListener(ChampListener listener) {
		listeners.remove(listener);
	}

	public WDMenuContextuel getMenuContextuel() {
		return menuContextuel;
	}

	/** Exécute un traitement du champ dans le contexte de sa fenêtre. */
	protected void executerTraitement(int evenement, Runnable traitement) {
		// Opened for this window and field before the code runs, and closed in finally even if the
		// code throws.
		WDAppelContexte.getContexte().debutTraitement(fenetre, this, evenement);
		try {
			traitement.run();
		}
		finally {
			WDAppelContexte.getContexte().finTraitement();
		}
	}

	/** Traitement d'un événement par son numéro (WDAPIVM.executeTraitement). */
	public void executerTraitement(int evenement) {
	}

	public void initialiserObjet() {
	}

	public void terminerInitialisation() {
	}

	public void setFenetre(WDFenetre fenetre) {
		this.fenetre = fenetre;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public void setPositionInitiale(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setTailleInitiale(int largeur, int hauteur) {
		this.largeur = largeur;
		this.hauteur = hauteur;
	}

	public void setVisibleInitial(boolean visible) {
		this.visible = visible;
	}

	/** Etat 0 : actif ; les autres états (grisé, inactif, ...) ne répondent pas. */
	public void setEtatInitial(int etat) {
		// Any state other than 0, for example 1, disables the view when it is built.
		actif = etat == 0;
	}

	public void setAncrageInitial(int ancrage, int tauxX, int tauxY, int tauxLargeur, int tauxHauteur, int options) {
		// Only the anchor bits are kept; the rates and options have no effect.
		this.ancrage = ancrage;
	}

	public void setMenuContextuel(WDMenuContextuel menuContextuel) {
		this.menuContextuel = menuContextuel;
	}

	public void setQuid(long quid) {
		this.quid = quid;
	}

	public long getQUID() {
		return quid;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	/** Checksum de la description du champ : une valeur persistante n'est relue que s'il est le même. */
	public String getChecksum() {
		return checksum;
	}

	/** Un champ persistant retrouve à l'ouverture de sa fenêtre la valeur qu'il avait à sa fermeture. */
	public void setPersistant(boolean persistant) {
		this.persistant = persistant;
	}

	public boolean isPersistant() {
		return persistant;
	}

	/** Champ qui contient celui-ci ; null pour un champ posé sur sa fenêtre. */
	public Champ getSuperChamp() {
		return null;
	}

	public String getNomNoeudPersistance() {
		return nomNoeudPersistance;
	}

	public int getTypeSupportPersistance() {
		return typeSupportPersistance;
	}

	@Override
	public void setNomNoeudPersistance(String nom, int typeSupport) {
		nomNoeudPersistance = nom;
		typeSupportPersistance = typeSupport;
	}

	public void setType(int type) {
	}

	public void setBulle(String bulle) {
	}

	public void setNote(String note, String noteInterne) {
	}

	public void setCurseurSouris(int curseur) {
	}

	public void setNavigable(boolean navigable) {
	}

	public void setPlan(int plan) {
	}

	public void setTailleMin(int largeur, int hauteur) {
	}

	public void setTailleMax(int largeur, int hauteur) {
	}

	public void setAltitude(int altitude) {
	}

	public void setNumTab(int numero) {
	}

	public void setLettreAppel(int lettre) {
	}

	public void setTauxParallaxe(int tauxX, int tauxY) {
	}

	public void setPresenceLibelle(boolean presence) {
	}

	public void setParamAnimationChamp(int animation, int type, int duree) {
	}

	@Override
	public String getName() {
		// Empty until setNom is called.
		return nom;
	}

	@Override
	public boolean isFenetre() {
		return false;
	}

	@Override
	public boolean isColonne() {
		return false;
	}

	@Override
	public boolean isChamp() {
		return true;
	}

	@Override
	public UIElement getPere() {
		// The window, or null before setFenetre is called.
		return fenetre;
	}

	@Override
	public WDFenetre getFenetreMere() {
		return fenetre;
	}

	@Override
	public UIElement getObjOrParentOfType(Class classe) {
		// Returns this when it is an instance of the class, otherwise asks the window, and returns
		// null when there is no window.
		return classe.isInstance(this) ? this : fenetre != null ? fenetre.getObjOrParentOfType(classe) : null;
	}

	@Override
	public void prendreFocus() {
		if (vue != null) {
			// Has no effect before the view exists.
			vue.requestFocus();
		}
	}

	@Override
	public String getString() {
		// A field's string value is its label.
		return libelle;
	}

	@Override
	public boolean isObjetAPCode() {
		return true;
	}
}
