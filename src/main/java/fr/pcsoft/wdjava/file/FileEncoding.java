package fr.pcsoft.wdjava.file;

/**
 * Encodage d'un fichier texte reconnu à sa marque d'ordre des octets (BOM).
 */
public enum FileEncoding {
	UTF8("UTF-8", 0xEF, 0xBB, 0xBF),
	UTF16LE("UTF-16LE", 0xFF, 0xFE),
	UTF16BE("UTF-16BE", 0xFE, 0xFF);

	private final String charsetName;
	private final int[] marque;

	FileEncoding(String charsetName, int... marque) {
		this.charsetName = charsetName;
		this.marque = marque;
	}

	public String getCharsetName() {
		return charsetName;
	}

	/** L'encodage dont la marque commence ces octets (lus), ou null ; longueur[0] reçoit celle de la marque. */
	public static FileEncoding fromBom(byte[] octets, int lus, int[] longueur) {
		for (FileEncoding encodage : values()) {
			int i = 0;
			while (i < encodage.marque.length && i < lus && (octets[i] & 0xFF) == encodage.marque[i]) {
				i++;
			}
			if (i == encodage.marque.length) {
				longueur[0] = i;
				return encodage;
			}
		}
		return null;
	}
}
