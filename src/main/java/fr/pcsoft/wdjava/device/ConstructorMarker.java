/*
 * Application listener that releases every sensor listener held by SensorHelper when the
 * application shuts down; SensorHelper adds an instance of it from its static initializer. A
 * DeviceException raised during the release is logged with a message built once when the class
 * loads.
 */
package fr.pcsoft.wdjava.device;

import fr.pcsoft.wdjava.core.application.ApplicationListener;
import fr.pcsoft.wdjava.core.debug.Debug;

class ConstructorMarker  extends ApplicationListener {

	private static final String logMessage = decode(prepare(""));

	public ConstructorMarker() {
	}

	@Override
	public void onShutdown() {
		try {
			SensorHelper.release();
		} catch(DeviceException e) {
			Debug.logError(logMessage, e);
		}
	}

	/**
	 * Each char is XORed in place with one of five keys picked by its index modulo 5, so the key
	 * cycle repeats every five chars; the result is interned.
	 */
	private static String decode(char[] _inputChar) {
		int l = _inputChar.length;
		for(int index = 0;index<l;index++) {
			int key = 0;
			char c = _inputChar[index];
			switch(index % 5) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 42;
					break;
				case 3:
					key = 91;
					break;
				case 4:
					key = 48;
					break;
			}
			_inputChar[index] = (char) (c ^ key);
		}
		return new String(_inputChar).intern();
	}

	private static char[] prepare(String _inputString) {
		char[] _inputChar = _inputString.toCharArray();
		if(_inputChar.length==1) {
			_inputChar[0] = (char) (_inputChar[0] ^ 48);
		}
		return _inputChar;
	}

}
