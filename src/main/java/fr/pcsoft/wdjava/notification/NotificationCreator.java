/*
 * Builds WDNotification objects either empty, through newInstance, or restored from a Parcel, and
 * allocates typed arrays for Android's Parcelable reading.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.allocation.InstanceFactory;

final class NotificationCreator implements Parcelable.Creator<WDNotification>, InstanceFactory<WDNotification>
{
  @Override
  public WDNotification newInstance() {
    return new WDNotification();
  }
  
  @Override
  public WDNotification createFromParcel(final Parcel parcel) {
    return new WDNotification(parcel);
  }
  
  @Override
  public WDNotification[] newArray(final int n) {
    return new WDNotification[n];
  }
}
