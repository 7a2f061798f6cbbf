/*
 * Holds a notification's content as language properties, turns it into an Android Notification,
 * and travels between components as a Parcel. buildNotification assigns the identifier on first
 * display and asks NotificationHelper for the channel. onCancelled resets the identifier, so the
 * next build assigns one again. getProp and setProp map each property to a field, wrapping values
 * in WDChaine, WDEntier4 or WDBooleen.
 */
package fr.pcsoft.wdjava.notification;

import android.app.Notification;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;

/**
 * Notification du langage, affichée, modifiée et supprimée par NotificationHelper. Son identifiant
 * vaut -1 tant qu'elle n'est pas affichée. Elle paraît dans le canal de sa catégorie, ou dans celui
 * partagé par les notifications de sa priorité (-2 à 2). Le code la remplit par ses propriétés.
 */
public class WDNotification extends WDObjet implements NotificationProvider, Parcelable {

	public static final Parcelable.Creator<WDNotification> CREATOR = new NotificationCreator();

	/**
	 * Last identifier handed out, shared by all instances; it is incremented before use, so the
	 * first one is 1.
	 */
	private static int dernierId = 0;

	int id = -1;
	String titre = "";
	String message = "";
	int priorite = 0;
	WDNotificationCategorie categorie;
	int couleurLed = 0;
	boolean affichageLed = false;
	boolean vibration = false;
	Uri son;

	public WDNotification() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes, so a field added to one must be added to
	 * the other at the same place.
	 */
	WDNotification(Parcel parcel) {
		id = parcel.readInt();
		titre = parcel.readString();
		message = parcel.readString();
		priorite = parcel.readInt();
		// A 0/1 flag precedes the category, so a null category comes back as null.
		categorie = parcel.readInt() != 0 ? WDNotificationCategorie.CREATOR.createFromParcel(parcel) : null;
		couleurLed = parcel.readInt();
		affichageLed = parcel.readInt() != 0;
		vibration = parcel.readInt() != 0;
		final String uri = parcel.readString();
		son = uri != null ? Uri.parse(uri) : null;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(id);
		parcel.writeString(titre);
		parcel.writeString(message);
		parcel.writeInt(priorite);
		parcel.writeInt(categorie != null ? 1 : 0);
		if (categorie != null) {
			categorie.writeToParcel(parcel, flags);
		}
		parcel.writeInt(couleurLed);
		parcel.writeInt(affichageLed ? 1 : 0);
		parcel.writeInt(vibration ? 1 : 0);
		// The sound travels as its string form; null stays null, and any other value is parsed
		// back into a Uri.
		parcel.writeString(son != null ? son.toString() : null);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public WDNotificationCategorie getCategory() {
		return categorie;
	}

	public int getPriority() {
		return priorite;
	}

	public int getLedColor() {
		return couleurLed;
	}

	public boolean isLedEnabled() {
		return affichageLed;
	}

	public boolean isVibrationEnabled() {
		return vibration;
	}

	public Uri getSound() {
		return son;
	}

	@Override
	public int getNotificationId() {
		return id;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
			case PROP_TITRE:
				return new WDChaine(titre);
			case PROP_MESSAGE:
				return new WDChaine(message);
			case PROP_PRIORITE:
				return new WDEntier4(priorite);
			case PROP_CATEGORIE:
				// Returns the category object itself, possibly null, not a new wrapper.
				return categorie;
			case PROP_COULEURLED:
				return new WDEntier4(couleurLed);
			case PROP_AFFICHAGELED:
				return new WDBooleen(affichageLed);
			case PROP_VIBRATION:
				return new WDBooleen(vibration);
			case PROP_SON:
				return new WDChaine(son != null ? son.toString() : "");
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
			case PROP_TITRE:
				titre = valeur.getString();
				break;
			case PROP_MESSAGE:
				message = valeur.getString();
				break;
			case PROP_PRIORITE:
				priorite = valeur.getInt();
				break;
			case PROP_CATEGORIE:
				categorie = valeur.checkType(WDNotificationCategorie.class);
				break;
			case PROP_COULEURLED:
				couleurLed = valeur.getInt();
				break;
			case PROP_AFFICHAGELED:
				affichageLed = valeur.getBoolean();
				break;
			case PROP_VIBRATION:
				vibration = valeur.getBoolean();
				break;
			case PROP_SON:
				// An empty string clears the sound; any other text is parsed as a Uri.
				son = valeur.getString().isEmpty() ? null : Uri.parse(valeur.getString());
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	/** Supprimée : elle pourra être affichée de nouveau. */
	public void onCancelled() {
		id = -1;
	}

	/**
	 * La notification Android, dans son canal (créé au besoin, Android 8 et plus). Une notification pas encore affichée
	 * prend l'identifiant donné, ou le suivant si c'est -1.
	 */
	@Override
	public Notification buildNotification(int idNotification) {
		if (id == -1) {
			// Example: a new notification built with -1 while dernierId is 4 gets 5; built with
			// 12, it gets 12 and dernierId stays 4. Later builds keep the same id until
			// onCancelled.
			id = idNotification != -1 ? idNotification : ++dernierId;
		}
		final AppContext app = AppContext.getInstance();
		final Notification.Builder builder = new Notification.Builder(app.getContext()).setSmallIcon(app.getProjet().getIdIconeApplication())
				.setContentTitle(titre).setContentText(message).setPriority(priorite);
		if (vibration) {
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
		}
		if (affichageLed) {
			// The LED blinks in couleurLed, 300 ms on and 300 ms off.
			builder.setLights(couleurLed, 300, 300);
		}
		builder.setSound(son);
		// The channel is requested on every version, but its id is applied only from Android 8.
		final String canal = NotificationHelper.createChannel(this);
		if (PlatformUtils.isAtLeast(AndroidVersion.OREO)) {
			builder.setChannelId(canal);
		}
		return builder.build();
	}
}
