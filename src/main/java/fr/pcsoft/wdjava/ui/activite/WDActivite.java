package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.permission.PermissionManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.menu.WDMenu;

/**
 * Activité Android d'une fenêtre : elle crée la fenêtre, montre son menu principal (options et
 * barre d'action) et les menus contextuels de ses champs, et prévient la fenêtre de sa fermeture.
 */
public abstract class WDActivite extends Activity {

	private WDFenetre fenetre;
	private WDMenu menuContextuel;

	protected abstract WDFenetre getFenetre();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.init(this);
		fenetre = getFenetre();
		fenetre.creer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		fenetre.onRepriseActivite();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (fenetre.getMenuPrincipal() != null) {
			fenetre.getMenuPrincipal().remplir(menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return fenetre.getMenuPrincipal() != null && fenetre.getMenuPrincipal().selectionner(item)
				|| super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View vue, ContextMenu.ContextMenuInfo info) {
		menuContextuel = fenetre.getMenuContextuel(vue);
		if (menuContextuel != null) {
			menuContextuel.remplir(menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return menuContextuel != null && menuContextuel.selectionner(item) || super.onContextItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int code, String[] permissions, int[] resultats) {
		PermissionManager.onRequestPermissionsResult(code, permissions, resultats);
	}

	@Override
	public void finish() {
		super.finish();
		if (fenetre != null && fenetre.getActivite() == this) {
			fenetre.onFermeture();
		}
	}
}
