/*
 * Factory for WDNotificationAction with two callers: Android's Parcelable reading, which rebuilds
 * an instance from a Parcel or allocates a typed array, and InstanceFactory, which asks for a
 * fresh instance from the no-argument constructor.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.allocation.InstanceFactory;

final class NotificationActionCreator implements Parcelable.Creator<WDNotificationAction>, InstanceFactory<WDNotificationAction> {
    @Override // android.os.Parcelable.Creator
    public WDNotificationAction createFromParcel(Parcel in) {
        return new WDNotificationAction(in);
    }

    @Override // android.os.Parcelable.Creator
    public WDNotificationAction[] newArray(int i) {
        return new WDNotificationAction[i];
    }

    @Override // fr.pcsoft.wdjava.core.allocation.InstanceFactory
    public WDNotificationAction newInstance() {
        return new WDNotificationAction();
    }
}
