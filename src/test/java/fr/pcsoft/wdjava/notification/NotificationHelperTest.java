/*
 * Exercises NotificationHelper against Robolectric's shadow of the real NotificationManager. Each
 * test builds WDNotification or WDNotificationCategorie objects through setProp, hands them to the
 * helper, and then reads back what the shadow holds. Setup initialises AppContext and creates a
 * project before any helper call, then empties the manager so that every size() count starts from
 * zero. Channels, the light alert, removal at shutdown and the Parcel round trip are each checked
 * in a separate test.
 */
package fr.pcsoft.wdjava.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.os.Parcel;

import com.fendenex.wm_gestion_contacts.wdgen.GWDPWM_Gestion_Contacts;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

/** Notifications, canaux, alerte lumineuse, nettoyage en fin d'application, Parcel. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

	/**
	 * Taken from the project context; the assertions inspect its shadow, not the manager itself.
	 */
	private NotificationManager manager;

	@Before
	public void application() {
		AppContext.init(RuntimeEnvironment.getApplication());
		// createProject must follow init, because the next line takes the notification service
		// from the instance's context.
		AppContext.getInstance().createProject(GWDPWM_Gestion_Contacts.class);
		manager = AppContext.getInstance().getContext().getSystemService(NotificationManager.class);
		// Removes anything already posted, so the counts checked below cover only this test's
		// notifications.
		manager.cancelAll();
	}

	private ShadowNotificationManager notifications() {
		return shadowOf(manager);
	}

	/** Notification remplie par ses propriétés, comme le code la remplit (..Titre, ..Message). */
	private static WDNotification notification(String titre, String message) {
		final WDNotification notification = new WDNotification();
		notification.setProp(EWDPropriete.PROP_TITRE, titre);
		notification.setProp(EWDPropriete.PROP_MESSAGE, message);
		return notification;
	}

	/**
	 * The priority set here is later checked both as the channel importance and when the channel
	 * is read back as a category.
	 */
	private static WDNotificationCategorie categorie(String identifiant, String nom, int priorite) {
		final WDNotificationCategorie categorie = new WDNotificationCategorie();
		categorie.setProp(EWDPropriete.PROP_IDENTIFIANT, new WDChaine(identifiant));
		categorie.setProp(EWDPropriete.PROP_NOM, new WDChaine(nom));
		categorie.setProp(EWDPropriete.PROP_PRIORITE, new WDEntier4(priorite));
		return categorie;
	}

	@Test
	public void afficherModifierSupprimer() throws Exception {
		final WDNotification rappel = notification("Rappel", "Réunion");
		final WDNotification autre = notification("Autre", "");
		NotificationHelper.showWDNotification(rappel);
		NotificationHelper.showWDNotification(autre);
		// Chaque notification a son identifiant : la seconde ne remplace pas la première.
		assertNotEquals(-1, rappel.getNotificationId());
		assertNotEquals(rappel.getNotificationId(), autre.getNotificationId());
		assertEquals(2, notifications().size());

		rappel.setProp(EWDPropriete.PROP_MESSAGE, "Réunion à 15 h");
		rappel.setProp(EWDPropriete.PROP_PRIORITE, 1);
		// Showing the same object again reuses its id, so the count stays at 2 and the posted
		// notification takes the new message and priority.
		NotificationHelper.showWDNotification(rappel);
		assertEquals(2, notifications().size());
		final Notification modifiee = notifications().getNotification(rappel.getNotificationId());
		assertEquals("Rappel", modifiee.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Réunion à 15 h", modifiee.extras.getString(Notification.EXTRA_TEXT));
		// Priority property 1 maps to PRIORITY_HIGH on the posted notification.
		assertEquals(Notification.PRIORITY_HIGH, modifiee.priority);

		// The id is kept before cancelling, so the lookup below uses the id the notification had
		// while it was shown.
		final int id = rappel.getNotificationId();
		NotificationHelper.cancelNotification(rappel);
		assertNull(notifications().getNotification(id));
		assertEquals(1, notifications().size());
		// Once a notification is cancelled, cancelling or updating it again throws
		// NotificationException instead of doing nothing.
		assertThrows(NotificationException.class, () -> NotificationHelper.cancelNotification(rappel));
		assertThrows(NotificationException.class, () -> NotificationHelper.updateNotification(rappel));
	}

	@Test
	public void canauxDesCategories() throws Exception {
		final WDNotification notification = notification("Rappel", "");
		notification.setProp(EWDPropriete.PROP_CATEGORIE, categorie("rappels", "Rappels", 1));
		NotificationHelper.showWDNotification(notification);
		// The category becomes the notification's channel: the channel id is the category
		// identifier, and priority 1 gives IMPORTANCE_HIGH.
		assertEquals("rappels", notifications().getNotification(notification.getNotificationId()).getChannelId());
		assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("rappels").getImportance());
		WDNotificationCategorie lue = null;
		// getChannels turns registered channels back into categories; lue stays null when no
		// identifier matches, which makes the next assertion fail.
		for (WDNotificationCategorie categorie : NotificationHelper.getChannels()) {
			if (categorie.getProp(EWDPropriete.PROP_IDENTIFIANT).getString().equals("rappels")) {
				lue = categorie;
			}
		}
		assertEquals("Rappels", lue.getProp(EWDPropriete.PROP_NOM).getString());
		assertEquals(1, lue.getProp(EWDPropriete.PROP_PRIORITE).getInt());
		NotificationHelper.deleteChannel("rappels");
		assertNull(manager.getNotificationChannel("rappels"));
		// Deleting an unknown channel throws rather than being ignored.
		assertThrows(NotificationException.class, () -> NotificationHelper.deleteChannel("absent"));
	}

	@Test
	public void alerteLumineuseQuiSEfface() {
		// Takes a colour, a duration in milliseconds and a flag; the alert is posted under the
		// fixed id -5182.
		NotificationHelper.showNotification(0x0000FF, 500, true);
		final Notification alerte = notifications().getNotification(-5182);
		assertNotNull(alerte);
		assertEquals(300, alerte.ledOffMS);
		// Advancing the main looper past the 500 ms duration runs the delayed removal of the
		// alert.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertNull(notifications().getNotification(-5182));
	}

	@Test
	public void laFinDeLApplicationRetireLesNotifications() throws Exception {
		NotificationHelper.showWDNotification(notification("a", ""));
		NotificationHelper.showWDNotification(notification("b", ""));
		assertEquals(2, notifications().size());
		// shutdown removes every notification the helper posted, so the count drops from 2 to 0.
		AppContext.getInstance().shutdown();
		assertEquals(0, notifications().size());
	}

	@Test
	public void notificationDansUnParcel() {
		final WDNotification notification = notification("Rappel", "Réunion");
		// The fields are set directly, bypassing setProp, so the Parcel code is checked on the raw
		// fields, including a negative priority.
		notification.categorie = categorie("rappels", "Rappels", -1);
		notification.vibration = true;
		final Parcel parcel = Parcel.obtain();
		notification.writeToParcel(parcel, 0);
		// The position is rewound to 0 before reading; otherwise createFromParcel would start
		// reading at the end of the written data.
		parcel.setDataPosition(0);
		final WDNotification copie = WDNotification.CREATOR.createFromParcel(parcel);
		assertEquals("Réunion", copie.message);
		// The copy reports -1, the id of a notification that was never shown.
		assertEquals(-1, copie.getNotificationId());
		assertEquals(true, copie.isVibrationEnabled());
		assertEquals("Rappels", copie.getCategory().getProp(EWDPropriete.PROP_NOM).getString());
		assertEquals(-1, copie.getCategory().getProp(EWDPropriete.PROP_PRIORITE).getInt());
	}
}
