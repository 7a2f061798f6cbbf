/*
 * Process-wide singleton that holds the application Context, the running project and a few
 * app-level settings. init must run first, and getInstance returns null until then. init also
 * counts launches in private preferences and registers for the system's memory notices. Those
 * notices reach the ApplicationListener list through releaseResources, and shutdown notifies the
 * same list. Directory, resource and package getters delegate to the application Context.
 */
package fr.pcsoft.wdjava.core.application;

import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Contexte de l'application en cours : le Context Android et le projet lancé.
 */
public class AppContext {

	/**
	 * Set once by init and never cleared; nothing synchronizes access to it.
	 */
	private static AppContext instance;
	private static final String PREFERENCES = "fr.pcsoft.wdjava";
	private static final String LANCEMENTS = "lancements";

	/**
	 * Always the application context and never an activity, so keeping it for the life of the
	 * process does not keep a window alive.
	 */
	private final Context context;
	private WDProjet projet;
	/**
	 * Display language code, stored by WDProjet.setLangueProjet.
	 */
	private int codeLangue;
	private boolean veilleActive = true;
	/**
	 * Listeners are never removed. releaseResources and shutdown iterate over a copy, so a
	 * listener may register another during a callback.
	 */
	private final ArrayList<ApplicationListener> listeners = new ArrayList<ApplicationListener>();

	private AppContext(Context context) {
		this.context = context;
	}

	public static AppContext getInstance() {
		return instance;
	}

	/** Appelé au lancement par l'activité de démarrage ou la première activité créée. */
	public static void init(Context context) {
		// Later calls, from other activities for example, are ignored, so the launch counter grows
		// once per creation of the context.
		if (instance == null) {
			instance = new AppContext(context.getApplicationContext());
			final SharedPreferences preferences = instance.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
			// Read, increment, write: the first launch stores 1. apply writes to disk
			// asynchronously, but getLaunchCount sees the new value at once.
			preferences.edit().putInt(LANCEMENTS, preferences.getInt(LANCEMENTS, 0) + 1).apply();
			// The trim-memory and low-memory notices both lead to the same release, whatever the
			// trim level.
			instance.context.registerComponentCallbacks(new ComponentCallbacks2() {
				@Override
				public void onTrimMemory(int niveau) {
					instance.releaseResources();
				}

				@Override
				public void onLowMemory() {
					instance.releaseResources();
				}

				@Override
				public void onConfigurationChanged(Configuration configuration) {
				}
			});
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

	public PackageManager getPackageManager() {
		return context.getPackageManager();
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
		// With interne true, the receiver is registered as not exported and does not get
		// broadcasts sent by other apps.
		context.registerReceiver(recepteur, filtre, interne ? Context.RECEIVER_NOT_EXPORTED : Context.RECEIVER_EXPORTED);
	}

	/** Vrai si l'appareil est en mode nuit. */
	public boolean isNightModeActive() {
		// Keeps only the night bits of uiMode, so an undefined night state counts as not night.
		return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
	}

	/** User-Agent des requêtes HTTP : celui du système. */
	public String getUserAgent() {
		// Returns null when the JVM property is not set.
		return System.getProperty("http.agent");
	}

	public String getPackageName() {
		return context.getPackageName();
	}

	/** Titre des fenêtres de choix d'une application : aucun projet n'en donne, null. */
	public String getChooserTitle() {
		return null;
	}

	/** Date d'installation de l'application (millisecondes depuis 1970). */
	public long getInstallTime() {
		try {
			// firstInstallTime is read for the app's own package and is kept across updates.
			return getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
		}
		catch (PackageManager.NameNotFoundException e) {
			// The checked exception is rethrown unchecked instead of being turned into a value.
			throw new IllegalStateException(e);
		}
	}

	/** Nombre de lancements de l'application, compté à la création de son contexte. */
	public int getLaunchCount() {
		// Reads the counter that init incremented, so it is at least 1 once init has run.
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(LANCEMENTS, 0);
	}

	/** Préférences privées de l'application portant ce nom. */
	public SharedPreferences getSharedPreferences(String nom) {
		return context.getSharedPreferences(nom, Context.MODE_PRIVATE);
	}

	/** Nom de l'application (son libellé). */
	public String getApplicationName() {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public WDProjet getProjet() {
		return projet;
	}

	/** Nom de l'application affiché (sa ressource de nom), ou null s'il n'y en a pas. */
	public String getDisplayName() {
		// A resource id of 0 means none, and getString would fail on it. Before createProject,
		// projet is null and so is the result.
		return projet != null && projet.getIdNomApplication() != 0 ? context.getString(projet.getIdNomApplication()) : null;
	}

	/** Nom du projet. */
	public String getName() {
		return projet != null ? projet.getNomProjet() : null;
	}

	/** Vrai tant qu'une fenêtre de l'application est ouverte. */
	public boolean isActive() {
		// The answer comes from the call context's open windows, not from the Android activity
		// lifecycle.
		return WDAppelContexte.getContexte().isFenetreOuverte();
	}

	/** Fenêtres ouvertes. */
	public Iterator<WDFenetre> getWindowIterator() {
		return WDAppelContexte.getContexte().getWindowIterator();
	}

	/** Avant un appel qui crée de l'interface (boîte de dialogue...) : le thread courant reçoit une boucle de messages s'il n'en a pas. */
	public void prepareUiCall() {
		// Looper.prepare throws if called twice on one thread, hence the check. The loop is only
		// prepared, and messages are not dispatched until Looper.loop runs.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
	}

	/** Vrai si l'écran peut se mettre en veille pendant que les fenêtres sont affichées. */
	public boolean isVeilleActive() {
		return veilleActive;
	}

	public void setVeilleActive(boolean veilleActive) {
		this.veilleActive = veilleActive;
	}

	public WDProjet createProject(Class<? extends WDProjet> classeProjet) {
		try {
			// Class.newInstance needs an accessible no-argument constructor. The new project
			// replaces any previous one and is what getProjet returns from then on.
			projet = classeProjet.newInstance();
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return projet;
	}

	public boolean isProjectClass(Class classe) {
		// True for WDProjet itself and for every subclass.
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
		// getDataDir is the private root that contains the files and cache directories.
		return context.getDataDir();
	}

	/** Répertoire de l'application sur le stockage externe. */
	public File getExternalDirectory() {
		// getExternalFilesDir can return null when shared storage is unavailable.
		return context.getExternalFilesDir(null);
	}

	/** Répertoire des fichiers temporaires de l'application. */
	public File getTempDirectory() {
		return context.getCacheDir();
	}

	public void addListener(ApplicationListener listener) {
		listeners.add(listener);
	}

	/** Mémoire basse : les écouteurs inscrits libèrent leurs ressources. */
	public void releaseResources() {
		// Iterates a copy, so listeners added during the loop are first notified on the next call.
		for (ApplicationListener listener : new ArrayList<ApplicationListener>(listeners)) {
			listener.onReleaseResources();
		}
	}

	/** Fin de l'application : prévient les écouteurs inscrits. */
	public void shutdown() {
		// Listeners are notified in registration order.
		for (ApplicationListener listener : new ArrayList<ApplicationListener>(listeners)) {
			listener.onShutdown();
		}
	}
}
