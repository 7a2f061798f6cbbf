/*
 * Describes a notification category as language properties and converts it both ways with an
 * Android NotificationChannel. toNotificationChannel maps priority to channel importance and
 * fromChannel maps it back, but the two mappings are not exact inverses. Properties go through
 * NotificationPropertyMap.ordinalMap, which turns the property ordinal into cases 1 to 10, and the
 * whole state travels through a Parcel.
 */
package fr.pcsoft.wdjava.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Catégorie de notifications : un canal de notification d'Android, dont elle a les propriétés
 * (NotificationPropertyMap). Sa priorité va de -2 à 2, comme celle d'une notification.
 */
public class WDNotificationCategorie extends WDObjet implements Parcelable {

	public static final Parcelable.Creator<WDNotificationCategorie> CREATOR = new NotificationCategorieCreator();

	private String identifiant = "";
	private String nom = "";
	private String description = "";
	private String son = "";
	private int priorite = 0;
	private int couleurLed = 0;
	private boolean vibration = false;
	private boolean affichageLed = false;
	/**
	 * Badge and lock-screen visibility default to true; the other flags default to false, the
	 * priority to 0 and the texts to empty.
	 */
	private boolean badgeActif = true;
	private boolean visibleSurEcranVerrouillage = true;

	public WDNotificationCategorie() {
	}

	/**
	 * Fields are read in the order writeToParcel writes them, so both must change together.
	 */
	WDNotificationCategorie(Parcel parcel) {
		identifiant = parcel.readString();
		nom = parcel.readString();
		description = parcel.readString();
		son = parcel.readString();
		priorite = parcel.readInt();
		couleurLed = parcel.readInt();
		vibration = parcel.readInt() != 0;
		affichageLed = parcel.readInt() != 0;
		badgeActif = parcel.readInt() != 0;
		visibleSurEcranVerrouillage = parcel.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(identifiant);
		parcel.writeString(nom);
		parcel.writeString(description);
		parcel.writeString(son);
		parcel.writeInt(priorite);
		parcel.writeInt(couleurLed);
		parcel.writeInt(vibration ? 1 : 0);
		parcel.writeInt(affichageLed ? 1 : 0);
		parcel.writeInt(badgeActif ? 1 : 0);
		parcel.writeInt(visibleSurEcranVerrouillage ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** Le canal de la catégorie ; une priorité de 1 ou 2 donne l'importance haute. */
	public NotificationChannel toNotificationChannel() {
		// Importance is priorite + 3, capped at 4: -2 gives 1, 0 gives 3, and 1 or 2 both give 4.
		final NotificationChannel canal = new NotificationChannel(identifiant, nom, Math.min(priorite + 3, 4));
		canal.setDescription(description);
		// An empty sound leaves the channel's sound unset here; any other text is parsed as a Uri
		// and paired with the default audio attributes.
		if (!son.isEmpty()) {
			canal.setSound(Uri.parse(son), Notification.AUDIO_ATTRIBUTES_DEFAULT);
		}
		canal.setLightColor(couleurLed);
		canal.enableLights(affichageLed);
		canal.enableVibration(vibration);
		canal.setShowBadge(badgeActif);
		// Lock-screen visibility is either public or secret, with nothing in between.
		canal.setLockscreenVisibility(visibleSurEcranVerrouillage ? Notification.VISIBILITY_PUBLIC : Notification.VISIBILITY_SECRET);
		return canal;
	}

	public static WDNotificationCategorie fromChannel(NotificationChannel canal) {
		final WDNotificationCategorie categorie = new WDNotificationCategorie();
		categorie.identifiant = canal.getId();
		categorie.nom = String.valueOf(canal.getName());
		categorie.description = canal.getDescription() != null ? canal.getDescription() : "";
		categorie.son = canal.getSound() != null ? canal.getSound().toString() : "";
		// Reverses the importance mapping with a floor of -2: importance 4 gives 1, not 2, and
		// importance 0 or 1 gives -2, so a priority of 2 comes back as 1 after a round trip.
		categorie.priorite = Math.max(canal.getImportance() - 3, -2);
		categorie.couleurLed = canal.getLightColor();
		categorie.vibration = canal.shouldVibrate();
		categorie.affichageLed = canal.shouldShowLights();
		categorie.badgeActif = canal.canShowBadge();
		// Any visibility other than secret, private included, reads back as visible.
		categorie.visibleSurEcranVerrouillage = canal.getLockscreenVisibility() != Notification.VISIBILITY_SECRET;
		return categorie;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// Cases 1 to 10 follow the field order: identifier, name, description, sound, priority,
		// LED color, vibration, LED display, badge and lock-screen visibility. setProp uses the
		// same numbering.
		switch (NotificationPropertyMap.ordinalMap[propriete.ordinal()]) {
			case 1:
				return new WDChaine(identifiant);
			case 2:
				return new WDChaine(nom);
			case 3:
				return new WDChaine(description);
			case 4:
				return new WDChaine(son);
			case 5:
				return new WDEntier4(priorite);
			case 6:
				return new WDEntier4(couleurLed);
			case 7:
				return new WDBooleen(vibration);
			case 8:
				return new WDBooleen(affichageLed);
			case 9:
				return new WDBooleen(badgeActif);
			case 10:
				return new WDBooleen(visibleSurEcranVerrouillage);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (NotificationPropertyMap.ordinalMap[propriete.ordinal()]) {
			case 1:
				identifiant = valeur.getString();
				break;
			case 2:
				nom = valeur.getString();
				break;
			case 3:
				description = valeur.getString();
				break;
			case 4:
				son = valeur.getString();
				break;
			case 5:
				priorite = valeur.getInt();
				break;
			case 6:
				couleurLed = valeur.getInt();
				break;
			case 7:
				vibration = valeur.getBoolean();
				break;
			case 8:
				affichageLed = valeur.getBoolean();
				break;
			case 9:
				badgeActif = valeur.getBoolean();
				break;
			case 10:
				visibleSurEcranVerrouillage = valeur.getBoolean();
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}
}
