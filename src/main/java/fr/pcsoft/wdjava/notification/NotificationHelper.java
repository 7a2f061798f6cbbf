/*
 * Wraps Android's notification services: it creates or reuses notification channels, shows,
 * updates and cancels WDNotification objects by their id, and posts a fixed-id notification that
 * lights the LED. Channel ids for the built-in priority levels and for the LED notification are
 * cached in static fields, so later calls return the cached id without registering again, while a
 * category always supplies and registers its own channel. Texts and ids come from the
 * encodedStrings table built in the static initialiser, which also registers CleanupListener so
 * shutdown cancels every notification and unregisters the stored receiver. Update and cancel
 * refuse id -1, and id 525 is never cancelled here.
 */
package fr.pcsoft.wdjava.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Handler;

import androidx.core.app.NotificationManagerCompat;

import fr.pcsoft.wdjava.core.annotations.AndroidVersion;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.ui.color.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationHelper
{
  /**
   * Decoded once in the static initialiser and package-visible for the other classes of this
   * package.
   */
  static final String FALLBACK_TEXT;
  /**
   * Shared by showNotification and cancelDefault, so a new LED notification replaces the previous
   * one and the delayed cancel reaches whichever is current.
   */
  private static final int NOTIFICATION_ID = -5182;
  /**
   * Indexes 0, 1, 13 and 14 feed error messages and logs, 2, 3, 5, 8 and 12 channel ids, and 4, 6,
   * 7, 9, 10 and 11 channel names.
   */
  private static final String[] encodedStrings;
  /**
   * The priority channel ids stay null until the first notification of that level registers its
   * channel; only createChannel and the static initialiser assign them.
   */
  private static String lowChannelId;
  private static String minChannelId;
  private static String defaultChannelId;
  private static String alertChannelId;
  private static String highChannelId;
  /**
   * Id of the LED-only channel; the channel keeps the colour passed to the first showNotification
   * call on Oreo and later.
   */
  private static String lightChannelId;
  /**
   * cleanup unregisters it when non-null and then sets it back to null.
   */
  private static BroadcastReceiver receiver;
  
  /**
   * Deletes a channel by id after checking that it exists; a missing channel raises
   * NotificationException with the name formatted into text 14, and the delete call is skipped.
   */
  public static void deleteChannel(final String name) throws NotificationException {
    final NotificationManager notificationManager = AppContext.getInstance().getContext().getSystemService(NotificationManager.class);
    try {
      final NotificationChannel notificationChannel = notificationManager.getNotificationChannel(name);
      if (notificationChannel == null) {
        final String[] encodedStrings = NotificationHelper.encodedStrings;
        throw new NotificationException(LocalizedResources.getFormattedText(encodedStrings[14], name));
      }
    }
    catch (NotificationException ex) {
      throw ex;
    }
    notificationManager.deleteNotificationChannel(name);
  }
  
  /**
   * Returns the channel id to post wdNotification under, registering the channel first on Oreo and
   * later; older releases have no channels and get an empty id.
   */
  public static String createChannel(final WDNotification wdNotification) {
    if (PlatformUtils.isAtLeast(AndroidVersion.OREO)) {
      final NotificationChannel notificationChannel;
      final WDNotificationCategorie categorie = wdNotification.getCategory();
      // A category carries its own channel settings and is registered on every call, unlike the
      // cached priority channels below.
      if (categorie != null) {
        notificationChannel = categorie.toNotificationChannel();
      }
      else {
        // Each priority level uses a shared channel, created once and then reused by id.
        final int priority = wdNotification.getPriority();
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        final String channelId;
        final String channelName;
        // Priority selects the importance: -2 gives MIN, -1 LOW, 1 and 2 HIGH, and anything else,
        // such as 0 or 5, keeps DEFAULT.
        if (priority == -2) {
          // The early return skips this notification's LED, vibration and sound, so the channel
          // keeps the settings of whichever notification first reached this level.
          if (NotificationHelper.minChannelId != null) {
            return NotificationHelper.minChannelId;
          }
          NotificationHelper.minChannelId = NotificationHelper.encodedStrings[3];
          channelId = NotificationHelper.minChannelId;
          channelName = LocalizedResources.getFormattedMessage(NotificationHelper.encodedStrings[10], new String[0]);
          importance = NotificationManager.IMPORTANCE_MIN;
        }
        else if (priority == -1) {
          if (NotificationHelper.lowChannelId != null) {
            return NotificationHelper.lowChannelId;
          }
          NotificationHelper.lowChannelId = NotificationHelper.encodedStrings[8];
          channelId = NotificationHelper.lowChannelId;
          channelName = LocalizedResources.getFormattedMessage(NotificationHelper.encodedStrings[7], new String[0]);
          importance = NotificationManager.IMPORTANCE_LOW;
        }
        else if (priority == 1) {
          if (NotificationHelper.highChannelId != null) {
            return NotificationHelper.highChannelId;
          }
          NotificationHelper.highChannelId = NotificationHelper.encodedStrings[2];
          channelId = NotificationHelper.highChannelId;
          channelName = LocalizedResources.getFormattedMessage(NotificationHelper.encodedStrings[9], new String[0]);
          importance = NotificationManager.IMPORTANCE_HIGH;
        }
        else if (priority == 2) {
          if (NotificationHelper.alertChannelId != null) {
            return NotificationHelper.alertChannelId;
          }
          NotificationHelper.alertChannelId = NotificationHelper.encodedStrings[2];
          channelId = NotificationHelper.alertChannelId;
          channelName = LocalizedResources.getFormattedMessage(NotificationHelper.encodedStrings[6], new String[0]);
          importance = NotificationManager.IMPORTANCE_HIGH;
        }
        else {
          if (NotificationHelper.defaultChannelId != null) {
            return NotificationHelper.defaultChannelId;
          }
          NotificationHelper.defaultChannelId = NotificationHelper.encodedStrings[5];
          channelId = NotificationHelper.defaultChannelId;
          channelName = LocalizedResources.getFormattedMessage(NotificationHelper.encodedStrings[4], new String[0]);
        }
        // Android fixes a channel's light, vibration and sound once it is registered, so these
        // values only matter the first time.
        notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationChannel.setLightColor(wdNotification.getLedColor());
        notificationChannel.enableLights(wdNotification.isLedEnabled());
        notificationChannel.enableVibration(wdNotification.isVibrationEnabled());
        if (wdNotification.getSound() != null) {
          // The sound plays with notification-event usage on the notification stream; without a
          // sound the channel keeps Android's default one.
          notificationChannel.setSound(wdNotification.getSound(), new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setLegacyStreamType(AudioManager.STREAM_NOTIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build());
        }
      }
      // Registering an id that already exists does not reset the sound, lights or vibration the
      // system stored for it.
      AppContext.getInstance().getContext().getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
      return notificationChannel.getId();
    }
    return "";
  }
  
  /**
   * Wraps every channel of the app as a WDNotificationCategorie; below Oreo, or when the system
   * returns null or an empty list, the result is an empty list, not null.
   */
  public static List<WDNotificationCategorie> getChannels() {
    final ArrayList<WDNotificationCategorie> list = new ArrayList<WDNotificationCategorie>();
    if (PlatformUtils.isAtLeast(AndroidVersion.OREO)) {
      final List<NotificationChannel> notificationChannels = AppContext.getInstance().getContext().getSystemService(NotificationManager.class).getNotificationChannels();
      if (notificationChannels != null && !notificationChannels.isEmpty()) {
        for (final NotificationChannel channel : notificationChannels) {
          list.add(WDNotificationCategorie.fromChannel(channel));
        }
      }
    }
    return list;
  }
  
  /**
   * A missing manager is logged rather than thrown, because this also runs as a Handler callback
   * where nobody could catch it.
   */
  public static final void cancelDefault() {
    try {
      getManagerCompat().cancel(NOTIFICATION_ID);
    }
    catch (NotificationException ex) {
      Debug.logError(NotificationHelper.encodedStrings[1], ex);
    }
  }
  
  /**
   * Posts a sound-and-LED notification under the fixed id, replacing any earlier one, and cancels
   * it after delay milliseconds when delay is positive; failures are logged, not thrown.
   */
  public static final void showNotification(final int color, final int delay, final boolean blink) {
    try {
      final NotificationManagerCompat managerCompat = getManagerCompat();
      managerCompat.cancel(NOTIFICATION_ID);
      final Notification.Builder builder = new Notification.Builder(AppContext.getInstance().getContext()).setSmallIcon(AppContext.getInstance().getProjet().getIdIconeApplication()).setWhen(System.currentTimeMillis()).setAutoCancel(true);
      builder.setDefaults(Notification.DEFAULT_SOUND);
      final int ledOffTime;
      // With blink the LED cycles 300 ms on and 300 ms off; without it the off time is 0, so there
      // is no dark phase.
      if (blink) {
        ledOffTime = 300;
      }
      else {
        ledOffTime = 0;
      }
      builder.setLights(ColorUtils.toAndroidColor(color), 300, ledOffTime);
      if (PlatformUtils.isAtLeast(AndroidVersion.OREO)) {
        // The LED channel is made once, with MIN importance and the first call's colour; later
        // colours reach only the builder's setLights, while the channel's light settings apply on
        // Oreo and later.
        if (NotificationHelper.lightChannelId == null) {
          NotificationHelper.lightChannelId = NotificationHelper.encodedStrings[12];
          final NotificationChannel notificationChannel = new NotificationChannel(NotificationHelper.lightChannelId, NotificationHelper.encodedStrings[11], NotificationManager.IMPORTANCE_MIN);
          notificationChannel.setLightColor(ColorUtils.toAndroidColor(color));
          notificationChannel.enableLights(true);
          AppContext.getInstance().getContext().getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
        builder.setChannelId(NotificationHelper.lightChannelId);
      }
      Notification notification;
      // Notification.Builder.build() exists from Jelly Bean on; older releases need
      // getNotification().
      if (PlatformUtils.isAtLeast(AndroidVersion.JELLY_BEAN)) {
        notification = builder.build();
      }
      else {
        notification = builder.getNotification();
      }
      managerCompat.notify(NOTIFICATION_ID, notification);
      // new Handler() binds to the calling thread's Looper, so when delay is positive this must
      // run on a thread that has one, such as the main thread.
      if (delay > 0) {
        new Handler().postDelayed(new CancelRunnable(), delay);
      }
    }
    catch (NotificationException ex3) {
      Debug.logError(NotificationHelper.encodedStrings[1], ex3);
    }
  }
  
  /**
   * Gets the compat manager for the application context; if none is returned it throws
   * NotificationException with text 0, which every caller either propagates or logs.
   */
  private static final NotificationManagerCompat getManagerCompat() throws NotificationException {
    final NotificationManagerCompat managerCompat = NotificationManagerCompat.from(AppContext.getInstance().getContext());
    if (managerCompat != null) {
      return managerCompat;
    }
    try {
      throw new NotificationException(LocalizedResources.getFormattedText(NotificationHelper.encodedStrings[0], new String[0]));
    }
    catch (NotificationException ex) {
      throw ex;
    }
  }
  
  /**
   * Cancels by the notification's current id and then calls onCancelled; id 525 returns at once
   * with nothing cancelled, and id -1 throws NotificationException with text 13.
   */
  public static final void cancelNotification(final WDNotification wdNotification) throws NotificationException {
    final int notificationId = wdNotification.getNotificationId();
    if (notificationId == 525) {
      return;
    }
    // onCancelled runs only after the system cancel; an exception from getManagerCompat propagates
    // and skips it.
    if (notificationId != -1) {
      getManagerCompat().cancel(wdNotification.getNotificationId());
      wdNotification.onCancelled();
      return;
    }
    try {
      final String formattedText = LocalizedResources.getFormattedText(NotificationHelper.encodedStrings[13], new String[0]);
      throw new NotificationException(formattedText);
    }
    catch (NotificationException ex) {
      throw ex;
    }
  }
  
  /**
   * Rebuilds the notification with argument -1 and reposts it under its current id, which replaces
   * the one already shown; id -1 throws NotificationException with text 13.
   */
  public static final void updateNotification(final WDNotification wdNotification) throws NotificationException {
    final int notificationId = wdNotification.getNotificationId();
    if (notificationId != -1) {
      final NotificationManagerCompat managerCompat = getManagerCompat();
      final Notification notification = wdNotification.buildNotification(-1);
      if (notificationId == 525) {
        // Notification 525 cannot be cleared by the user.
        notification.flags |= Notification.FLAG_NO_CLEAR;
      }
      managerCompat.notify(wdNotification.getNotificationId(), notification);
      return;
    }
    try {
      final String formattedText = LocalizedResources.getFormattedText(NotificationHelper.encodedStrings[13], new String[0]);
      throw new NotificationException(formattedText);
    }
    catch (NotificationException ex2) {
      throw ex2;
    }
  }
  
  /**
   * Runs on shutdown through CleanupListener; a missing manager is ignored so that the receiver is
   * still released.
   */
  static final void cleanup() {
    try {
      getManagerCompat().cancelAll();
    }
    catch (NotificationException ex) {}
    if (NotificationHelper.receiver != null) {
      // Clearing the field after unregistering keeps a second cleanup from unregistering the same
      // receiver again, which Android rejects with IllegalArgumentException.
      AppContext.getInstance().getContext().unregisterReceiver(NotificationHelper.receiver);
      NotificationHelper.receiver = null;
    }
  }
  
  /**
   * A notification whose id is not -1 goes through updateNotification; otherwise it is built and
   * posted under the id read after building.
   */
  public static final void showWDNotification(final WDNotification wdNotification) throws NotificationException {
    try {
      if (wdNotification.getNotificationId() != -1) {
        updateNotification(wdNotification);
        return;
      }
    }
    catch (NotificationException ex) {
      throw ex;
    }
    final Notification notification = wdNotification.buildNotification(-1);
    getManagerCompat().notify(wdNotification.getNotificationId(), notification);
  }
  
  // XOR-decodes an obfuscated string constant with a five-character key.
  private static String decodeString(final char[] array) {
    // Each char is XORed in place with a key char chosen by its index mod 5 (index 7, for example,
    // falls in case 2), so the caller's array is overwritten; interning lets equal texts share one
    // String.
    for (int length = array.length, i = 0; length > i; ++i) {
      final char c = array[i];
      char c2;
      switch (i % 5) {
        // Non-negative indexes give i % 5 from 0 to 4, so only remainder 4 lands here.
        default: {
          c2 = 'C';
          break;
        }
        case 3: {
          c2 = '\u001d';
          break;
        }
        case 2: {
          c2 = '`';
          break;
        }
        case 1: {
          c2 = '2';
          break;
        }
        case 0: {
          c2 = 'd';
          break;
        }
      }
      array[i] = (char)(c ^ c2);
    }
    return new String(array).intern();
  }
  
  private static char[] toXorChars(final String s) {
    final char[] charArray = s.toCharArray();
    // Only a one-char input gets this extra XOR with 'C' before decodeString; longer input is
    // returned as its chars unchanged.
    if (charArray.length == 1) {
      final char c = charArray[0];
      charArray[0] = (char)(c ^ 'C');
    }
    return charArray;
  }
  
  static {
    // Every index used elsewhere in this class refers to a fixed position in this table, so
    // entries must keep their order.
    final String[] strings = new String[15];
    FALLBACK_TEXT = decodeString(toXorChars(""));
    strings[0] = decodeString(toXorChars(""));
    strings[1] = decodeString(toXorChars(""));
    strings[2] = decodeString(toXorChars(""));
    strings[3] = decodeString(toXorChars(""));
    strings[4] = decodeString(toXorChars(""));
    strings[5] = decodeString(toXorChars(""));
    strings[6] = decodeString(toXorChars(""));
    strings[7] = decodeString(toXorChars(""));
    strings[8] = decodeString(toXorChars(""));
    strings[9] = decodeString(toXorChars(""));
    strings[10] = decodeString(toXorChars(""));
    strings[11] = decodeString(toXorChars(""));
    strings[12] = decodeString(toXorChars(""));
    strings[13] = decodeString(toXorChars(""));
    strings[14] = decodeString(toXorChars(""));
    encodedStrings = strings;
    // All caches start null, so the first call of each kind registers its channel.
    NotificationHelper.lowChannelId = null;
    NotificationHelper.minChannelId = null;
    NotificationHelper.defaultChannelId = null;
    NotificationHelper.alertChannelId = null;
    NotificationHelper.highChannelId = null;
    NotificationHelper.lightChannelId = null;
    NotificationHelper.receiver = null;
    // The listener is added on the first use of NotificationHelper; if the class is never loaded,
    // no cleanup runs at shutdown.
    AppContext.getInstance().addListener(new CleanupListener());
  }
}
