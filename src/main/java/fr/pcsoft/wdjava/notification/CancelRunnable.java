/*
 * Delayed task that cancels the default notification posted by showNotification.
 */
package fr.pcsoft.wdjava.notification;

class CancelRunnable implements Runnable
{
  @Override
  public void run() {
    NotificationHelper.cancelDefault();
  }
}
