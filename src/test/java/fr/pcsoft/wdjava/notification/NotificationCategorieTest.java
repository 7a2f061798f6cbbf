/*
 * Checks WDNotificationCategorie and WDNotificationAction. Properties are set with setProp, a
 * category is converted to a NotificationChannel and back with fromChannel, and both types are
 * written through one Parcel. Priority, lock-screen visibility and vibration map onto the
 * channel's importance, visibility and vibration flag.
 */
package fr.pcsoft.wdjava.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Parcel;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Une catégorie de notifications est un canal ; catégories et actions passent par un Parcel. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCategorieTest {

	@Test
	public void uneCategorieEstUnCanal() {
		final WDNotificationCategorie categorie = new WDNotificationCategorie();
		categorie.setProp(EWDPropriete.PROP_IDENTIFIANT, new WDChaine("alertes"));
		categorie.setProp(EWDPropriete.PROP_NOM, new WDChaine("Alertes"));
		// Priority 2 becomes IMPORTANCE_HIGH on the channel.
		categorie.setProp(EWDPropriete.PROP_PRIORITE, new WDEntier4(2));
		// A category hidden on the lock screen gives VISIBILITY_SECRET.
		categorie.setProp(EWDPropriete.PROP_VISIBLESURECRANVERROUILLAGE, new WDBooleen(false));
		categorie.setProp(EWDPropriete.PROP_VIBRATION, new WDBooleen(true));
		final NotificationChannel canal = categorie.toNotificationChannel();
		assertEquals("alertes", canal.getId());
		assertEquals(NotificationManager.IMPORTANCE_HIGH, canal.getImportance());
		assertEquals(Notification.VISIBILITY_SECRET, canal.getLockscreenVisibility());
		assertTrue(canal.shouldVibrate());

		// The importance is changed on the channel itself, so fromChannel must read the channel:
		// IMPORTANCE_MIN comes back as priority -2.
		canal.setImportance(NotificationManager.IMPORTANCE_MIN);
		final WDNotificationCategorie lue = WDNotificationCategorie.fromChannel(canal);
		assertEquals("Alertes", lue.getProp(EWDPropriete.PROP_NOM).getString());
		assertEquals(-2, lue.getProp(EWDPropriete.PROP_PRIORITE).getInt());
		// The other properties survive the round trip unchanged.
		assertFalse(lue.getProp(EWDPropriete.PROP_VISIBLESURECRANVERROUILLAGE).getBoolean());
		assertTrue(lue.getProp(EWDPropriete.PROP_VIBRATION).getBoolean());
	}

	@Test
	public void categoriesEtActionsDansUnParcel() {
		final WDNotificationCategorie categorie = new WDNotificationCategorie();
		categorie.setProp(EWDPropriete.PROP_DESCRIPTION, new WDChaine("Rendez-vous du jour"));
		categorie.setProp(EWDPropriete.PROP_BADGEACTIF, new WDBooleen(false));
		final WDNotificationAction action = new WDNotificationAction();
		action.setProp(EWDPropriete.PROP_LIBELLEACTION, new WDChaine("Répondre"));
		action.setProp(EWDPropriete.PROP_LIBELLEQUESTION, new WDChaine("Votre réponse ?"));
		// Both objects go into one parcel in sequence, and the position is reset to 0 before
		// reading. They must be read back in the same order, because each createFromParcel
		// consumes only its own part.
		final Parcel parcel = Parcel.obtain();
		categorie.writeToParcel(parcel, 0);
		action.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		final WDNotificationCategorie categorieLue = WDNotificationCategorie.CREATOR.createFromParcel(parcel);
		final WDNotificationAction actionLue = WDNotificationAction.CREATOR.createFromParcel(parcel);
		assertEquals("Rendez-vous du jour", categorieLue.getProp(EWDPropriete.PROP_DESCRIPTION).getString());
		assertFalse(categorieLue.getProp(EWDPropriete.PROP_BADGEACTIF).getBoolean());
		assertEquals("Répondre", actionLue.getProp(EWDPropriete.PROP_LIBELLEACTION).getString());
		assertEquals("Votre réponse ?", actionLue.getProp(EWDPropriete.PROP_LIBELLEQUESTION).getString());
		// Les tableaux de catégories sont remplis par leur allocateur.
		assertTrue(new NotificationCategorieAllocator().creerInstance() instanceof WDNotificationCategorie);
	}
}
