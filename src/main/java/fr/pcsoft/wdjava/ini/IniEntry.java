package fr.pcsoft.wdjava.ini;

import java.util.StringTokenizer;

class IniEntry {
	/**
	 * S^parateur clé/valeur
	 */
	private static final char KEY_VALUE_SEPARATOR = '=';
	/**
	 * Liste des délimiteurs pour l'analyse de la valeur
	 */
	private static final String TOKEN_DELIMITERS = decodeChars(toXorChars(""));
	private String              key;
	private String              value;

	/**
	 * Constructeur
	 * 
	 * @param key
	 *            Clé
	 * @param value
	 *            Valeur
	 */
	public IniEntry(String key, String value) {
		this.key = isValidKey(key) ? key : "";
		this.value = value;
		setValue(this.value);
	}

	/**
	 * Retourne la valeur de la clé
	 * 
	 * @return value Valeur de la clé
	 */
	public String getValue() {
		return value;
	}

	/**
	 * D^finit la valeur de la clé
	 * 
	 * @param value
	 *            Valeur de la clé
	 * @return V
	 */
	public boolean setValue(String value) {
		if (value == null) {
			this.value = value;
		} else {
			StringTokenizer str = new StringTokenizer(value.trim(), TOKEN_DELIMITERS);
			StringBuffer buffer = new StringBuffer();
			while (str.hasMoreTokens()) {
				buffer.append(str.nextToken());
			}
			this.value = buffer.toString();
		}
		return true;
	}

	/**
	 * Retourne l'INI au format de texte
	 * 
	 * @return Texte INI
	 */
	public String toString() {
		return key.trim() + " " + KEY_VALUE_SEPARATOR + " " + value.trim();
	}

	/**
	 * Valide une clé
	 * 
	 * @param keyName
	 *            Clé
	 * @return boolean
	 */
	private static boolean isValidKey(String keyName) {
		if (keyName.trim().equals("")) {
			return false;
		}
		return keyName.indexOf(KEY_VALUE_SEPARATOR) >= 0 ? false : true;
	}

	public String getKey() {
		return key;
	}

	public void clear() {
		key = null;
		value = null;
	}

	private static String decodeChars(char[] pChars) {
		int key;
		int nb = pChars.length;
		for (int i = 0; nb > i; i++) {
			switch (i % 5) {
				case 0:
					key = 118;
					break;
				case 1:
					key = 93;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 40;
					break;
			}
			pChars[i] = (char) (pChars[i] ^ key);
		}
		return new String(pChars).intern();
	}

	private static char[] toXorChars(String pString) {
		char[] chars = pString.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 40;
		}
		return chars;
	}
}
