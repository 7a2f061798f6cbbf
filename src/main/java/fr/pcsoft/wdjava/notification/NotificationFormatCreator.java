/*
 * Parcelable creator and instance factory for WDNotificationFormat: a Parcel is read through the
 * Parcel constructor, newArray sizes typed arrays, and newInstance uses the no-argument
 * constructor.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.allocation.InstanceFactory;

final class NotificationFormatCreator implements Parcelable.Creator<WDNotificationFormat>, InstanceFactory<WDNotificationFormat>
{
  @Override
  public WDNotificationFormat createFromParcel(final Parcel parcel) {
    return new WDNotificationFormat(parcel);
  }
  
  @Override
  public WDNotificationFormat[] newArray(final int n) {
    return new WDNotificationFormat[n];
  }
  
  @Override
  public WDNotificationFormat newInstance() {
    return new WDNotificationFormat();
  }
}
