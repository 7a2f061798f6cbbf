/*
 * Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so the two must stay in step if a field is ever added.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Format d'une notification. Aucune de ses propriétés n'est lue par le runtime présent : il ne
 * transporte rien dans un Parcel.
 */
public class WDNotificationFormat extends WDObjet implements Parcelable {

	public static final Parcelable.Creator<WDNotificationFormat> CREATOR = new NotificationFormatCreator();

	public WDNotificationFormat() {
	}

	WDNotificationFormat(Parcel parcel) {
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
