/*
 * Passes BiometricPrompt outcomes to BiometricResult. Success reports code 0 with an empty
 * message. An error is mapped to a result code and a message made of localized text plus the error
 * description. After either of these, BiometricResult.pendingCallback is cleared. A single failed
 * try only reaches the superclass, so nothing is reported until success or an error ends the
 * prompt.
 */
package fr.pcsoft.wdjava.device;

import androidx.biometric.BiometricPrompt;

import fr.pcsoft.wdjava.core.f.io.LocalizedResources;

/**
 * Ensemble des rappels associ&eacute;s &agrave; l'interface biom&eacute;trique.
 * 
 */
class BiometricCallback extends BiometricPrompt.AuthenticationCallback {
  private static final String[] encodedStrings;
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
		super.onAuthenticationSucceeded(result);
		BiometricResult.notifyResult(0,"");
		// The callback is cleared only after notifyResult, so the notification still runs while it
		// is set.
		BiometricResult.pendingCallback = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAuthenticationFailed() {
		super.onAuthenticationFailed();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onAuthenticationError(int errorCode, CharSequence errString) {
		super.onAuthenticationError(errorCode, errString);
		
		CharSequence errorDescription = errString;
		// Codes not listed below, such as a lockout or a timeout, keep result 1 and the system's
		// own errString.
		int authError = 1;
		
		switch(errorCode) {
		case BiometricPrompt.ERROR_HW_UNAVAILABLE: {
			authError = 2;
			break;
		}
		case BiometricPrompt.ERROR_USER_CANCELED: {
		  // A user cancel keeps result 1 but replaces the system text with a localized message.
		  errorDescription=LocalizedResources.getFormattedText(encodedStrings[1], new String[0]);
			break;
		}
		case BiometricPrompt.ERROR_HW_NOT_PRESENT: {
			authError = 2;
			break;
		}
		case BiometricPrompt.ERROR_NEGATIVE_BUTTON: {
			// The negative button reports result 3 with no description, so the message is only the
			// prefix and separator.
			errorDescription = "";
			authError = 3;
			break;
		}
		}
		
		// Message layout: localized prefix, then encodedStrings[0] as separator, then the
		// description chosen above.
		BiometricResult.notifyResult(authError, LocalizedResources.getFormattedText(encodedStrings[2], new String[0]) + encodedStrings[0] + errorDescription);
		BiometricResult.pendingCallback = null;
	}

  /**
   * Same in-place XOR as elsewhere, with five keys cycling by index mod 5, and the result is
   * interned.
   */
  private static String decrypt(char[] chars) {
    int length = chars.length;

    for(int i = 0; length > i; ++i) {
      char c = chars[i];
      byte key;
      switch(i % 5) {
        case 0:
          key = 124;
          break;
        case 1:
          key = 76;
          break;
        case 2:
          key = 113;
          break;
        case 3:
          key = 5;
          break;
        default:
          key = 5;
      }

      chars[i] = (char)(c ^ key);
    }

    return (new String(chars)).intern();
  }

  static {
    encodedStrings = new String[]{
      decrypt(toKeyChars("")),
      decrypt(toKeyChars("")),
      decrypt(toKeyChars(""))
    };
  }

  private static char[] toKeyChars(String key) {
    char[] a = key.toCharArray();
    // A one-character input is XORed with 5 before decrypt processes it.
    if (a.length == 1) {
      a[0] ^= 5;
    }
    return a;
  }
}
