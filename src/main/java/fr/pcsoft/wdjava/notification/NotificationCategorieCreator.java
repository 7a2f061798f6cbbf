/*
 * Parcelable creator and instance factory for WDNotificationCategorie: createFromParcel delegates
 * to the Parcel constructor, newArray sizes typed arrays, and newInstance uses the no-argument
 * constructor.
 */
package fr.pcsoft.wdjava.notification;

import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.allocation.InstanceFactory;

final class NotificationCategorieCreator implements Parcelable.Creator<WDNotificationCategorie>, InstanceFactory<WDNotificationCategorie>
{
  @Override
  public WDNotificationCategorie createFromParcel(final Parcel parcel) {
    return new WDNotificationCategorie(parcel);
  }
  
  @Override
  public WDNotificationCategorie[] newArray(final int n) {
    return new WDNotificationCategorie[n];
  }
  
  @Override
  public WDNotificationCategorie newInstance() {
    return new WDNotificationCategorie();
  }
}
