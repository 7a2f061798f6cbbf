/*
 * Context menu that sets its title as the header of a ContextMenu, unless the title is empty,
 * before the options are added.
 */
package fr.pcsoft.wdjava.ui.menu;

import android.view.ContextMenu;
import android.view.Menu;

/**
 * Menu contextuel d'un champ, ouvert par un appui long ou par WDAPIMenu.ouvreMenuContextuel.
 */
public class WDMenuContextuel extends WDMenu {

	private String titre = "";

	public void setTitreMenu(String titre) {
		this.titre = titre;
	}

	@Override
	public void remplir(Menu menu) {
		if (!titre.isEmpty() && menu instanceof ContextMenu) {
			((ContextMenu) menu).setHeaderTitle(titre);
		}
		super.remplir(menu);
	}
}
