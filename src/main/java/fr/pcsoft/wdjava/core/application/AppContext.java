package fr.pcsoft.wdjava.core.application;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;

/**
 * Contexte de l'application en cours : le Context Android et le projet lancé.
 */
public class AppContext {

	private static AppContext instance;

	private final Context context;
	private WDProjet projet;

	private AppContext(Context context) {
		this.context = context;
	}

	public static AppContext getInstance() {
		return instance;
	}

	/** Appelé au lancement par l'activité de démarrage ou la première activité créée. */
	public static void init(Context context) {
		if (instance == null) {
			instance = new AppContext(context.getApplicationContext());
		}
	}

	public Context getContext() {
		return context;
	}

	public Resources getResources() {
		return context.getResources();
	}

	public ContentResolver getContentResolver() {
		return context.getContentResolver();
	}

	public String getPackageName() {
		return context.getPackageName();
	}

	public WDProjet getProjet() {
		return projet;
	}

	public WDProjet createProject(Class<? extends WDProjet> classeProjet) {
		try {
			projet = classeProjet.newInstance();
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return projet;
	}
}
