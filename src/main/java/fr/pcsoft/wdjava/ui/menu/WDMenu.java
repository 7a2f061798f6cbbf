/*
 * Collects a window's menu options in the order they are added and maps them onto an Android Menu.
 * remplir adds each option with an id taken from its rank, and selectionner maps a chosen MenuItem
 * back to that option by the same rule.
 */
package fr.pcsoft.wdjava.ui.menu;

import android.view.Menu;
import android.view.MenuItem;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.font.Font;

import java.util.ArrayList;

/**
 * Menu d'une fenêtre : ses options, dans l'ordre où elles sont ajoutées.
 */
public abstract class WDMenu extends WDObjet {

	protected WDFenetre fenetre;
	private final ArrayList<WDOptionMenu> options = new ArrayList<WDOptionMenu>();

	public void initialiserObjet() {
	}

	public void setFenetre(WDFenetre fenetre) {
		this.fenetre = fenetre;
	}

	public void setQuid(long quid) {
	}

	public void setNom(String nom) {
	}

	public void setType(int type) {
	}

	public void setStyleOptionRepos(int couleur, int couleurFond, Font police) {
	}

	public void setStyleOptionSurvol(int couleur, int couleurFond, Font police) {
	}

	public void ajouterMenu(WDOptionMenu option) {
		options.add(option);
	}

	/** Ajoute les options au menu Android ; l'identifiant d'un élément est le rang de son option. */
	public void remplir(Menu menu) {
		for (int i = 0; i < options.size(); i++) {
			// Ids are the rank plus one: the option at index 2 gets id 3.
			options.get(i).ajouterA(menu, i + 1);
		}
	}

	public boolean selectionner(MenuItem item) {
		// Undoes the plus-one offset; an id outside 1 to size, such as one from another menu,
		// gives false and runs nothing.
		final int rang = item.getItemId() - 1;
		if (rang < 0 || rang >= options.size()) {
			return false;
		}
		options.get(rang).selectionner();
		return true;
	}
}
