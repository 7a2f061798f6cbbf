/*
 * Base activity for a window: subclasses supply the window, onCreate creates it in this activity,
 * and later callbacks pass resume, menus and permission results on to it. The main menu fills the
 * options menu, and a context menu is kept from its creation until one of its items is picked.
 * Results for the three listed request codes are broadcast again, and finish tells the window it
 * is closing.
 */
package fr.pcsoft.wdjava.ui.activite;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.permission.PermissionManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.menu.WDMenu;

/**
 * Activité Android d'une fenêtre : elle crée la fenêtre, montre son menu principal (options et
 * barre d'action) et les menus contextuels de ses champs, et prévient la fenêtre de sa fermeture.
 */
public abstract class WDActivite extends AppCompatActivity {

	// Action et extras de la diffusion qui relaie le résultat d'une activité lancée par le framework :
	// ce sont des chaînes cachées chez les récepteurs qui l'attendent (vides ici, comme elles).
	private static final String ACTION_RESULTAT = "";
	private static final String EXTRA_DONNEES = "";
	private static final String EXTRA_CODE = "";

	/**
	 * Set in onCreate; the later callbacks assume it is not null.
	 */
	private WDFenetre fenetre;
	private WDMenu menuContextuel;

	protected abstract WDFenetre getFenetre();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialized before the window is created, so creer runs with the application context
		// already in place.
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
		// Returns true so the menu is shown even when no main menu filled it.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items the main menu does not handle, and every item when there is no main menu, go to
		// the default handling.
		return fenetre.getMenuPrincipal() != null && fenetre.getMenuPrincipal().selectionner(item)
				|| super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View vue, ContextMenu.ContextMenuInfo info) {
		// Kept for onContextItemSelected so that the selection happens in the same menu that was
		// filled; null when the view has no menu.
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

	/**
	 * Résultat d'une activité lancée pour la reconnaissance vocale (4102), le choix d'un média (4104)
	 * ou la saisie d'un rendez-vous (4106) : il est diffusé au récepteur que la tâche qui l'attend a
	 * inscrit, avec le code de résultat, l'Uri et les extras des données.
	 */
	@Override
	protected void onActivityResult(int requete, int resultat, Intent donnees) {
		super.onActivityResult(requete, resultat, donnees);
		if (requete != 4102 && requete != 4104 && requete != 4106) {
			return;
		}
		final Intent relais = new Intent(ACTION_RESULTAT);
		// Without data, only the result code is sent.
		if (donnees != null) {
			relais.putExtras(donnees);
			relais.putExtra(EXTRA_DONNEES, donnees.getData());
		}
		relais.putExtra(EXTRA_CODE, resultat);
		sendBroadcast(relais);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish; the window is told only while it is still bound to this
		// activity.
		if (fenetre != null && fenetre.getActivite() == this) {
			fenetre.onFermeture();
		}
	}
}
