/*
 * Holds one menu option's label, enabled, visible and checked states and action-bar settings, and
 * applies them to an Android MenuItem when its menu is filled. When chosen, it runs
 * selectionOptionMenu inside a processing context opened for the window given to setFenetre.
 */
package fr.pcsoft.wdjava.ui.menu;

import android.view.Menu;
import android.view.MenuItem;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Option de menu. Son traitement (selectionOptionMenu) s'exécute quand elle est choisie, si
 * activerEcouteurSelectionMenu a été appelé.
 */
public class WDOptionMenu extends WDObjet {

	private WDFenetre fenetre;
	private String libelle = "";
	private boolean active = true;
	private boolean visible = true;
	private boolean cochee;
	private boolean dansActionBar;
	private int iconePredefinie = -1;
	private boolean ecoute;

	public WDOptionMenu(boolean avecInitialiseur) {
	}

	public WDOptionMenu(boolean avecInitialiseur, boolean menuPrincipal) {
	}

	/** Traitement de sélection de l'option. */
	public void selectionOptionMenu() {
	}

	public void initialiserObjet() {
	}

	public void setFenetre(WDFenetre fenetre) {
		this.fenetre = fenetre;
	}

	public void setConteneurMenu(WDMenu menu) {
	}

	public void setQuid(long quid) {
	}

	public void setNom(String nom) {
	}

	public void setType(int type) {
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	/** Etat 0 : active ; les autres états la grisent. */
	public void setEtat(int etat) {
		// Only 0 enables the option; any other value, such as 1 or 2, disables it.
		active = etat == 0;
	}

	public void setImage(String image) {
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setCochee(boolean cochee) {
		this.cochee = cochee;
	}

	public void setNumero(int numero) {
	}

	public void setAffichageDansActionBar(boolean dansActionBar) {
		this.dansActionBar = dansActionBar;
	}

	public void setIconePredefinie(int icone) {
		iconePredefinie = icone;
	}

	public void activerEcouteurSelectionMenu() {
		ecoute = true;
	}

	void ajouterA(Menu menu, int id) {
		// The id is also used as the order, so items appear in the sequence of the ids their menu
		// passes.
		final MenuItem item = menu.add(Menu.NONE, id, id, libelle);
		item.setVisible(visible);
		item.setEnabled(active);
		// A checked option is made checkable; an unchecked one is left non-checkable.
		if (cochee) {
			item.setCheckable(true).setChecked(true);
		}
		if (dansActionBar) {
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			// Icons are set only for action-bar options, and only the values 4 and 10 map to
			// platform drawables; any other value, including the default -1, leaves no icon.
			switch (iconePredefinie) {
				case 4:
					item.setIcon(android.R.drawable.ic_menu_add);
					break;
				case 10:
					item.setIcon(android.R.drawable.ic_menu_search);
					break;
			}
		}
	}

	void selectionner() {
		// Until activerEcouteurSelectionMenu has been called, a selection does nothing.
		if (!ecoute) {
			return;
		}
		WDAppelContexte.getContexte().debutTraitement(fenetre, this, 0);
		// finTraitement sits in finally, so the context opened by debutTraitement is closed even
		// when the handler throws.
		try {
			selectionOptionMenu();
		}
		finally {
			WDAppelContexte.getContexte().finTraitement();
		}
	}

	@Override
	public String getString() {
		return libelle;
	}
}
