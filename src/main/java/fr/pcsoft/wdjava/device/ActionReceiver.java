/*
 * Receives broadcasts and, when the intent's action is either entry of the static encodedStrings
 * table, reapplies DisplayState's veille setting. It picks veilleWhenCharging or veilleOnBattery
 * depending on DisplayState.isCharging. The table is filled once when the class loads, by passing
 * each string through toKeyChars and then decrypt.
 */
package fr.pcsoft.wdjava.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActionReceiver extends BroadcastReceiver {
  private static final String[] encodedStrings;

  @Override
  public void onReceive(Context context, Intent intent) {
    // Actions other than the two table entries are ignored.
    if (intent.getAction() == encodedStrings[1] || intent.getAction() == encodedStrings[0]) {
      DisplayState.applyVeille(DisplayState.isCharging(context) ? DisplayState.veilleWhenCharging : DisplayState.veilleOnBattery);
    }

  }

  /**
   * Each char is XORed in place with one of five keys, picked by its index mod 5. The result is
   * interned before it is returned.
   */
  private static String decrypt(char[] chars) {
    int length = chars.length;

    for(int i = 0; length > i; ++i) {
      char c = chars[i];
      byte key;
      switch(i % 5) {
        case 0:
          key = 74;
          break;
        case 1:
          key = 117;
          break;
        case 2:
          key = 99;
          break;
        case 3:
          key = 82;
          break;
        default:
          key = 109;
      }

      chars[i] = (char)(c ^ key);
    }

    return (new String(chars)).intern();
  }

  static {
    encodedStrings = new String[]{
        decrypt(toKeyChars("")),
        decrypt(toKeyChars(""))
    };
  }

  private static char[] toKeyChars(String key) {
    char[] a = key.toCharArray();
    // A one-character input is XORed with 109 here; decrypt then applies the index-0 key of 74 to
    // it.
    if (a.length == 1) {
      a[0] ^= 109;
    }
    return a;
  }
}
