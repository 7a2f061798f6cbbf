/*
 * Cancel listener for the fingerprint dialog built by FingerprintAuthenticator.authenticate. When
 * the dialog is cancelled, it reports result 1, the error code, with a localized message, then
 * stops the pending authentication.
 */
package fr.pcsoft.wdjava.device;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.f.io.LocalizedResources;

class FingerprintCancelListener implements DialogInterface.OnCancelListener {

	private static final String cancelMessage = decode(prepare(""));
	final FingerprintAuthenticator authenticator;

	FingerprintCancelListener(FingerprintAuthenticator _authenticator) {
		authenticator = _authenticator;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// This must run before cancel(). cancel resets the authenticator and clears its callback,
		// and notifyResult posts nothing once the callback is null.
		authenticator.notifyResult(1, LocalizedResources.getFormattedText(cancelMessage, new String[0]));
		authenticator.cancel();
	}

	/**
	 * Each char is XORed with one of five keys chosen by its index modulo 5.
	 */
	private static String decode(char[] _inputChar) {
		int l = _inputChar.length;
		for(int index = 0;index<l;index++) {
			int key = 0;
			char c = _inputChar[index];
			switch(index % 5) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 117;
					break;
				case 3:
					key = 75;
					break;
				case 4:
					key = 123;
					break;
			}
			_inputChar[index] = (char) (c ^ key);
		}
		return new String(_inputChar).intern();
	}

	private static char[] prepare(String _inputString) {
		char[] _inputChar = _inputString.toCharArray();
		if(_inputChar.length==1) {
			_inputChar[0] = (char) (_inputChar[0] ^ 123);
		}
		return _inputChar;
	}

}
