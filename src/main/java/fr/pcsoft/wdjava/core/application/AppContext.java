package fr.pcsoft.wdjava.core.application;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.io.File;
import java.util.ArrayList;

/**
 * Contexte de l'application en cours : le Context Android et le projet lancé.
 */
public class AppContext {

	private static AppContext instance;

	private final Context context;
	private WDProjet projet;
	private int codeLangue;
	private final ArrayList<ApplicationListener> listeners = new ArrayList<ApplicationListener>();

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

	public Object getSystemService(String nom) {
		return context.getSystemService(nom);
	}

	/**
	 * Inscrit un récepteur de diffusion.
	 *
	 * @param interne vrai pour les diffusions de l'application seule (ses PendingIntent).
	 */
	public void registerReceiver(BroadcastReceiver recepteur, IntentFilter filtre, boolean interne) {
		context.registerReceiver(recepteur, filtre, interne ? Context.RECEIVER_NOT_EXPORTED : Context.RECEIVER_EXPORTED);
	}

	/** Vrai si l'appareil est en mode nuit. */
	public boolean isNightModeActive() {
		return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
	}

	public String getPackageName() {
		return context.getPackageName();
	}

	/** Nom de l'application (son libellé). */
	public String getApplicationName() {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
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

	public boolean isProjectClass(Class classe) {
		return WDProjet.class.isAssignableFrom(classe);
	}

	/** Code de la langue d'affichage du projet (LocalizedResources.localeForCode). */
	public int getLanguageCode() {
		return codeLangue;
	}

	public void setLanguageCode(int codeLangue) {
		this.codeLangue = codeLangue;
	}

	/** Répertoire des fichiers privés de l'application. */
	public File getFilesDirectory() {
		return context.getFilesDir();
	}

	/** Répertoire où l'application écrit ses données (ses fichiers privés). */
	public File getDataDirectory() {
		return getFilesDirectory();
	}

	/** Racine du stockage interne privé de l'application. */
	public File getInternalDirectory() {
		return context.getDataDir();
	}

	/** Répertoire de l'application sur le stockage externe. */
	public File getExternalDirectory() {
		return context.getExternalFilesDir(null);
	}

	public void addListener(ApplicationListener listener) {
		listeners.add(listener);
	}

	/** Fin de l'application : prévient les écouteurs inscrits. */
	public void shutdown() {
		for (ApplicationListener listener : new ArrayList<ApplicationListener>(listeners)) {
			listener.onShutdown();
		}
	}
}
