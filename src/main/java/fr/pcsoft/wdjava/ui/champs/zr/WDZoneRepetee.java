/*
 * Keeps its rows as arrays of values, one slot per attribute in the order the attributes were
 * added, and shows them in a ListView through adaptateur, which builds each row from the fields
 * bound to the attributes. Every change to the rows calls notifyDataSetChanged so the list
 * redraws. The selected row is stored 0-based, while the public methods take 1-based row numbers.
 * A tap selects a row and, once activerEcouteurSelection has been called, runs selectionLigne; a
 * downward pull from the top of the list runs raffraichissementPTR.
 */
package fr.pcsoft.wdjava.ui.champs.zr;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.font.Font;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Zone répétée : des lignes dont chaque attribut a une valeur, montrée dans la ligne par le champ
 * associé à l'attribut. Un appui sur une ligne la sélectionne et exécute selectionLigne ; tirer la
 * liste vers le bas depuis son début exécute raffraichissementPTR.
 */
public class WDZoneRepetee extends Champ {

	/** Distance à tirer vers le bas, en dp, pour rafraîchir. */
	private static final int DISTANCE_PTR = 64;

	/**
	 * An attribute's index in this list is its slot in every row array.
	 */
	private final ArrayList<WDAttributZR> attributs = new ArrayList<WDAttributZR>();
	/**
	 * Insertion order is kept, so the fields are stacked in a row in the order they were added.
	 */
	private final LinkedHashMap<String, Champ> champs = new LinkedHashMap<String, Champ>();
	private final ArrayList<WDObjet[]> lignes = new ArrayList<WDObjet[]>();
	/**
	 * 0-based index of the selected row, -1 for none; reset whenever the rows are cleared or
	 * reordered.
	 */
	private int selection = -1;
	private boolean ecouteSelection;
	private int hauteurLigne;
	private boolean scrollRapide;
	private ListView liste;
	/**
	 * Window scale, read in creerVue and applied to row heights and field views.
	 */
	private double echelle = 1;
	/** Fonds des lignes paires et impaires (codes de couleur de l'exécution), null : sans fond. */
	private int[] fondsLignes;

	private final BaseAdapter adaptateur = new BaseAdapter() {
		@Override
		public int getCount() {
			return lignes.size();
		}

		@Override
		public Object getItem(int position) {
			return lignes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View recyclee, ViewGroup parent) {
			// Each call builds a fresh FrameLayout; recyclee is not used.
			final FrameLayout ligne = new FrameLayout(parent.getContext());
			// The row height is scaled, e.g. 40 with a scale of 1.5 gives a minimum of 60 pixels.
			ligne.setMinimumHeight((int) Math.round(hauteurLigne * echelle));
			if (fondsLignes != null) {
				// Even positions get the first color and odd ones the alternate: row 0 gets fond,
				// row 1 gets fondAlterne.
				ligne.setBackgroundColor(ColorUtils.toAndroidColor(fondsLignes[position % 2]));
			}
			final WDObjet[] valeurs = lignes.get(position);
			for (Champ champ : champs.values()) {
				final View vue = champ.construireVue(parent.getContext(), echelle);
				// Every attribute bound to this field passes its value for this row to afficher,
				// in attribute order.
				for (int i = 0; i < attributs.size(); i++) {
					if (attributs.get(i).getChampAssocie() == champ) {
						champ.afficher(vue, valeurs[i]);
					}
				}
				ligne.addView(vue);
			}
			return ligne;
		}
	};

	/** Sélection d'une ligne. */
	public void selectionLigne() {
	}

	/** Rafraîchissement demandé en tirant la liste vers le bas. */
	public WDObjet raffraichissementPTR() {
		return new WDVoid("raffraichissementPTR");
	}

	public void activerEcouteurSelection() {
		// Until this is called, selectionner only records the selection.
		ecouteSelection = true;
	}

	public void initialiserSousObjets() {
	}

	public void ajouterAttributZR(WDAttributZR attribut) {
		attribut.setZoneRepetee(this);
		attributs.add(attribut);
	}

	public void ajouterChamp(String nom, Champ champ) {
		champs.put(nom, champ);
	}

	/** Un attribut pour chaque champ de la ligne qui n'en a pas. */
	public void creerAttributAuto() {
		// Each new attribute is named after its field's key, and only fields with no attribute get
		// one, so a second call adds nothing.
		for (Map.Entry<String, Champ> champ : champs.entrySet()) {
			if (getAttribut(champ.getValue()) == null) {
				final WDAttributZR attribut = new WDAttributZR();
				attribut.setNom(champ.getKey());
				attribut.setChampAssocie(champ.getValue());
				ajouterAttributZR(attribut);
			}
		}
	}

	private WDAttributZR getAttribut(Champ champ) {
		for (WDAttributZR attribut : attributs) {
			if (attribut.getChampAssocie() == champ) {
				return attribut;
			}
		}
		return null;
	}

	public WDAttributZR getAttribut(String nom) {
		for (WDAttributZR attribut : attributs) {
			// Names match ignoring case, and the first match wins.
			if (attribut.getNom().equalsIgnoreCase(nom)) {
				return attribut;
			}
		}
		return null;
	}

	/** Ajoute une ligne : une valeur par attribut, dans l'ordre des attributs. */
	public void ajouterLigne(WDObjet[] valeurs) {
		// The row is sized to the current attribute count: missing values become WDObjet.NULL and
		// extra values are dropped, e.g. 3 attributes and 2 values give [v0, v1, NULL].
		final WDObjet[] ligne = new WDObjet[attributs.size()];
		for (int i = 0; i < ligne.length; i++) {
			ligne[i] = i < valeurs.length ? valeurs[i].getClone() : WDObjet.NULL;
		}
		lignes.add(ligne);
		adaptateur.notifyDataSetChanged();
	}

	public void supprimerTout() {
		lignes.clear();
		selection = -1;
		adaptateur.notifyDataSetChanged();
	}

	/** Trie les lignes selon un attribut : texte dans l'ordre alphabétique, nombres par valeur. */
	public void trier(WDAttributZR attribut) {
		// The attribute's index picks the same column in every row.
		final int colonne = attributs.indexOf(attribut);
		final Collator collator = Collator.getInstance();
		Collections.sort(lignes, new Comparator<WDObjet[]>() {
			@Override
			public int compare(WDObjet[] ligne1, WDObjet[] ligne2) {
				final WDObjet valeur1 = ligne1[colonne], valeur2 = ligne2[colonne];
				// If either side is text, both are compared as strings with the locale's Collator;
				// otherwise WDObjet.compareTo orders them.
				return valeur1.isChaine() || valeur2.isChaine()
						? collator.compare(valeur1.getString(), valeur2.getString()) : valeur1.compareTo(valeur2);
			}
		});
		// The row order has changed, so the old index no longer points at the selected row.
		selection = -1;
		adaptateur.notifyDataSetChanged();
	}

	/** Valeur d'un attribut dans une ligne (1 pour la première). */
	public WDObjet getValeur(int ligne, WDAttributZR attribut) {
		// Row 1 is index 0.
		return lignes.get(ligne - 1)[attributs.indexOf(attribut)];
	}

	WDObjet getValeurSelectionnee(WDAttributZR attribut) {
		// With no selected row, the error is raised before any row is read.
		if (selection < 0) {
			WDErreurManager.raiseError("Aucune ligne n'est sélectionnée dans " + nom + ".");
		}
		return getValeur(selection + 1, attribut);
	}

	/** Sélectionne une ligne (1 pour la première) et exécute son traitement de sélection. */
	public void selectionner(int ligne) {
		// Converted to the 0-based index; the list's tap handler passes position + 1.
		selection = ligne - 1;
		if (ecouteSelection) {
			executerTraitement(0, new Runnable() {
				@Override
				public void run() {
					selectionLigne();
				}
			});
		}
	}

	@Override
	protected View creerVue(Context context) {
		// The scale is read when the view is built, so the rows follow the window's scale.
		echelle = fenetre.getEchelle();
		liste = new ListView(context);
		liste.setAdapter(adaptateur);
		// setScrollRapide must be called before the view is built, since the flag is read only
		// here.
		liste.setFastScrollEnabled(scrollRapide);
		liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View vue, int position, long id) {
				selectionner(position + 1);
			}
		});
		// 64 dp converted to pixels, e.g. 128 at a density of 2.
		final float distance = DISTANCE_PTR * context.getResources().getDisplayMetrics().density;
		liste.setOnTouchListener(new View.OnTouchListener() {
			private float debut = -1;

			@Override
			public boolean onTouch(View vue, MotionEvent evenement) {
				switch (evenement.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						// A pull counts only if it starts with the list at its top; otherwise -1
						// marks that there is no pull.
						debut = liste.canScrollVertically(-1) ? -1 : evenement.getY();
						break;
					case MotionEvent.ACTION_UP:
						// The refresh runs when the finger moved down by at least the distance
						// between press and release.
						if (debut >= 0 && evenement.getY() - debut >= distance) {
							executerTraitement(0, new Runnable() {
								@Override
								public void run() {
									raffraichissementPTR();
								}
							});
						}
						debut = -1;
						break;
				}
				// Returning false lets the ListView still scroll and handle taps.
				return false;
			}
		});
		return liste;
	}

	public void setRectCompPrincipal(int x, int y, int largeur, int hauteur) {
		// Only the height is kept, as the minimum row height.
		hauteurLigne = hauteur;
	}

	public void setScrollRapide(boolean scrollRapide, WDAttributZR attribut) {
		this.scrollRapide = scrollRapide;
	}

	public void setValeurInitiale(String valeur) {
	}

	public void setModeAscenseur(int vertical, int horizontal) {
	}

	public void setModeSelection(int mode) {
	}

	public void setSaisieEnCascade(boolean cascade) {
	}

	public void setEnregistrementSortieLigne(boolean enregistrement) {
	}

	public void setParamAffichage(int mode, int nbColonnes, int nbLignes, int largeur, int hauteur) {
	}

	public void setBtnEnrouleDeroule(boolean bouton) {
	}

	public void setDeplacementParDnd(int mode) {
	}

	public void setSwipe(int mode, String imageGauche, boolean b1, boolean b2, String imageDroite, boolean b3, boolean b4) {
	}

	public void setRecyclageChamp(boolean recyclage) {
	}

	public void setStyleLibelle(int couleur, Font police, int couleurFond, int options, int couleurOmbre) {
	}

	public void setCadreExterieur(Cadre cadre, int gauche, int haut, int droite, int bas) {
	}

	public void setStyleSeparateurVerticaux(boolean visible, int couleur) {
	}

	public void setStyleSeparateurHorizontaux(int style, int couleur) {
	}

	public void setDessinerLigneVide(boolean dessiner) {
	}

	public void setPullToRefresh(String libelle, int couleur) {
	}

	public void setCouleurCellule(int fond, int fondAlterne, int texteSelection, int fondSelection, int fondSurvol) {
		// Only the two row backgrounds are kept; adaptateur uses them on alternate rows.
		fondsLignes = new int[] {fond, fondAlterne};
	}

	public void setCadreFondLigne(Cadre cadre) {
	}

	public void setImagePlusMoins(String image) {
	}
}
