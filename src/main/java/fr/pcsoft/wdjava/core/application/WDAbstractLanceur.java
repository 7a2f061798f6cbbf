/*
 * Launcher activity: it sets up the application context, resets the call context, creates and
 * launches the subclass's project, then finishes itself.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;

/**
 * Activité de lancement déclarée dans le manifeste : elle crée le projet, le lance (ce qui ouvre la
 * première fenêtre) puis se termine.
 */
public abstract class WDAbstractLanceur extends Activity {

	public abstract Class<? extends WDProjet> getClasseProjet();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.init(this);
		WDAppelContexte.reinitialiser();
		// Order matters, because createProject needs the instance that init creates. finish runs
		// once lancer has opened the first window, so the launcher leaves the back stack.
		AppContext.getInstance().createProject(getClasseProjet()).lancer(this);
		finish();
	}
}
