/*
 * Exercises the StoragePathManager singleton under Robolectric at API 35. It first checks that the
 * instance chosen is ReflectiveWindowChecker, then that each helper gives the same result as the
 * matching Android call on the same object: AsyncTask execution, bitmap options, screen size,
 * status bar colour, decor elevation, foreground service, view layers and layout transitions,
 * scrolling, the seek bar thumb and directories. A plain Activity is built before each test; only
 * the screen size test replaces it with the simulated phone's activity.
 */
package fr.pcsoft.wdjava.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.fendenex.wm_gestion_contacts.wdgen.TelephoneSimule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** WN1-WN5 : aides de la plateforme choisies selon le niveau d'API (ici 35). */
@RunWith(RobolectricTestRunner.class)
public class PlatformHelpersTest {

	private Activity fenetre;
	/**
	 * Taken from getInstance() when each test instance is created; the first test asserts which
	 * implementation it is.
	 */
	private final StoragePathManager plateforme = StoragePathManager.getInstance();

	/**
	 * A minimal Service, so that Robolectric.setupService can create a real one for the foreground
	 * test; binding is not supported and returns null.
	 */
	public static class ServicePremierPlan extends Service {
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}

	@Before
	public void activite() {
		// setup() takes the activity through create, start and resume, so its window and decor
		// view exist for the decoration test.
		fenetre = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void aideChoisieSelonLeNiveau() throws Exception {
		assertTrue(plateforme instanceof ReflectiveWindowChecker);
		// Doubles its only argument, so running it with 21 must give 42, showing that executeTask
		// passes the parameter and runs the task.
		final AsyncTask<Integer, Void, Integer> tache = new AsyncTask<Integer, Void, Integer>() {
			@Override
			protected Integer doInBackground(Integer... nombres) {
				return nombres[0] * 2;
			}
		};
		plateforme.executeTask(tache, 21);
		// The timeout makes a task that never ran fail with a TimeoutException instead of blocking
		// the test.
		assertEquals(42, (int) tache.get(5, TimeUnit.SECONDS));
		final BitmapFactory.Options options = new BitmapFactory.Options();
		plateforme.setInMutable(options, true);
		assertTrue(options.inMutable);
	}

	@Test
	public void tailleDeLEcran() {
		// La taille est celle de l'écran de l'activité de la fenêtre en cours.
		TelephoneSimule.preparer();
		// Replaces the plain activity from the @Before method, since getScreenSize reads the
		// current window's activity.
		fenetre = TelephoneSimule.demarrer();
		final Point reelle = new Point();
		fenetre.getWindowManager().getDefaultDisplay().getRealSize(reelle);
		// true must match getRealSize, the full display; false must match getSize, the usable
		// area.
		assertEquals(reelle, plateforme.getScreenSize(true));
		final Point utile = new Point();
		fenetre.getWindowManager().getDefaultDisplay().getSize(utile);
		assertEquals(utile, plateforme.getScreenSize(false));
	}

	@Test
	public void decorationDeLaFenetre() {
		final Window fenetreAndroid = fenetre.getWindow();
		// An opaque colour must set the status bar colour and the flag that lets the window draw
		// the system bar backgrounds; the value -2 must clear that flag, as the next assert
		// checks.
		plateforme.applyStatusBarColor(fenetreAndroid, 0xFFFF0000);
		assertEquals(0xFFFF0000, fenetreAndroid.getStatusBarColor());
		assertTrue((fenetreAndroid.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
		plateforme.applyStatusBarColor(fenetreAndroid, -2);
		assertEquals(0, fenetreAndroid.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// A non-zero elevation is set first, so that the zero read afterwards proves
		// flattenDecorView changed it.
		fenetreAndroid.getDecorView().setElevation(4);
		plateforme.flattenDecorView(fenetre);
		assertEquals(0f, fenetreAndroid.getDecorView().getElevation(), 0f);
	}

	@Test
	public void notificationDeServiceAuPremierPlan() {
		final Service service = Robolectric.setupService(ServicePremierPlan.class);
		final Notification notification = new Notification.Builder(service, "canal").build();
		// The exact Notification instance and id 7 must reach the service, as read back from its
		// shadow; the "canal" channel is needed only by Notification.Builder.
		plateforme.startForeground(service, 7, notification);
		assertSame(notification, shadowOf(service).getLastForegroundNotification());
		assertEquals(7, shadowOf(service).getLastForegroundNotificationId());
		plateforme.stopForeground(service, 7);
		assertTrue(shadowOf(service).isForegroundStopped());
	}

	@Test
	public void aidesDesVues() throws Exception {
		final FrameLayout vue = new FrameLayout(fenetre);
		// The software layer is read through the helper's getLayerType and the hardware layer
		// directly on the view, which covers the getter and both setters.
		plateforme.setSoftwareLayer(vue);
		assertEquals(View.LAYER_TYPE_SOFTWARE, plateforme.getLayerType(vue));
		plateforme.setHardwareLayer(vue);
		assertEquals(View.LAYER_TYPE_HARDWARE, vue.getLayerType());
		plateforme.enableLayoutTransition(vue);
		assertNotNull(vue.getLayoutTransition());
		// After disabling, the view's LayoutTransition is null, not merely inactive.
		plateforme.disableLayoutTransition(vue);
		assertEquals(null, vue.getLayoutTransition());
		// An empty FrameLayout that has not been laid out has nothing to scroll, so scrolling down
		// (direction 1) is false.
		assertFalse(plateforme.canScrollVertically(vue, 1));
		final SeekBar curseur = new SeekBar(fenetre);
		// Must be the same Drawable instance that SeekBar.getThumb() returns.
		assertSame(curseur.getThumb(), plateforme.getThumbDrawable(curseur));
		// The helper returns the external cache directory, not Context.getCacheDir().
		assertEquals(fenetre.getExternalCacheDir(), plateforme.getCacheDir(fenetre));
		assertEquals(fenetre.getApplicationInfo().nativeLibraryDir, plateforme.getNativeLibraryDir());
		// Le drapeau lu par réflexion et le réglage sécurisé ont des noms cachés : faux ici.
		assertFalse(plateforme.hasReflectiveFlag(fenetre));
		assertFalse(plateforme.isSettingEnabled());
	}
}
