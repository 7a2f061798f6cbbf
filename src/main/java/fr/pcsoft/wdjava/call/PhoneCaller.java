/*
 * Starts a phone call through an Android Intent. When permission is required, it first checks one
 * permission, turns a refusal into CallException code 690046, and uses a different intent action
 * than when permission is not required. A non-empty number is stripped of spaces and dashes,
 * rejected if any other character is not dialable, URL-encoded, given a scheme prefix if it lacks
 * one, and set as the intent data. The intent is then started through ActivityLauncher.
 */
package fr.pcsoft.wdjava.call;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import fr.pcsoft.wdjava.core.application.permission.PermissionException;
import fr.pcsoft.wdjava.core.application.permission.PermissionManager;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.ui.activite.ActivityLauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PhoneCaller {
    private static final String[] encodedStrings = {
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare(""))
    };

    /**
     * phoneNumber must not be null, since equals is called on it directly.
     */
    public static void call(String phoneNumber, boolean requirePermission) throws CallException {
        if (requirePermission) {
            try {
                PermissionManager.checkPermissions(new String[]{encodedStrings[3]});
            } catch (PermissionException permException) {
                throw new CallException(690046, permException.getMessage());
            }
        }

        Intent intent = new Intent(requirePermission ? encodedStrings[7] : encodedStrings[6]);

        // An empty number throws when permission is required; otherwise the intent is launched
        // with no data.
        if (!phoneNumber.equals("")) {
            int length = phoneNumber.length();
            StringBuilder sb = new StringBuilder(phoneNumber);

            // Spaces and dashes are dropped, any other non-dialable character is rejected
            for (int i = length - 1; i >= 0; i--) {
                char currentChar = sb.charAt(i);
                if (currentChar == ' ' || currentChar == '-') {
                    sb.deleteCharAt(i);
                } else if (!PhoneNumberUtils.isDialable(currentChar)) {
                    // The message shows the number as the caller passed it, before any spaces or
                    // dashes were removed.
                    throw new CallException(
                            LocalizedResources.getFormattedText(encodedStrings[2], phoneNumber)
                    );
                }
            }

            String encoded = sb.toString();
            try {
                // If the encoding fails, the failure is only logged and the unencoded digits are
                // used.
                encoded = URLEncoder.encode(encoded, encodedStrings[1]);
            } catch (UnsupportedEncodingException e) {
                Debug.logError(encodedStrings[4], e);
            }

            // The prefix check ignores case, so a prefix the caller already supplied in any case
            // is not added again.
            if (!encoded.toLowerCase().startsWith(encodedStrings[5])) {
                encoded = encodedStrings[5] + encoded;
            }

            intent.setData(Uri.parse(encoded));
        } else if (requirePermission) {
            throw new CallException(
                    LocalizedResources.getFormattedText(encodedStrings[0], new String[0])
            );
        }

        ActivityLauncher.startActivity(intent, null);
    }

    // XOR with a key that cycles every five characters
    private static String decode(char[] str) {
        int len = str.length;
        for (int i = 0; i < len; i++) {
            str[i] ^= ( i % 5 == 0 ) ? 14 : ( i % 5 == 1 ) ? 37 : ( i % 5 == 2 ) ? 45 : ( i % 5 == 3 ) ? 59 : 52;
        }
        return new String(str).intern();
    }

    /**
     * Only a one-character input gets this extra XOR with 52 before decode runs.
     */
    private static char[] prepare(String str) {
        char[] chars = str.toCharArray();
        int len = chars.length;
        if (len == 1) {
            chars[0] = (char)(chars[0] ^ 52);
        }
        return chars;
    }

}
