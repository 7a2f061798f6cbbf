/*
 * Contract for objects that build an Android Notification and expose its id.
 */
package fr.pcsoft.wdjava.notification;

import android.app.Notification;

public interface NotificationProvider
{
  Notification buildNotification(int p0);
  
  int getNotificationId();
}
