/*
 * Identifies a byte order mark from the first bytes of data; FileHelper.detectTag tries the tags
 * in declaration order.
 */
package fr.pcsoft.wdjava.file;

/**
 * Marque d'ordre des octets (BOM) au début d'un texte : elle donne l'encodage du texte qui la suit.
 */
public enum FileTag {
	UTF8("UTF-8", 0xEF, 0xBB, 0xBF),
	UTF16_BE("UTF-16BE", 0xFE, 0xFF),
	UTF16_LE("UTF-16LE", 0xFF, 0xFE);

	private final String encoding;
	private final int[] header;

	FileTag(String encoding, int... header) {
		this.encoding = encoding;
		this.header = header;
	}

	public String getEncoding() {
		return encoding;
	}

	/** Nombre d'octets de la marque. */
	public int getHeaderLength() {
		return header.length;
	}

	boolean isHeaderOf(byte[] data) {
		if (data.length < header.length) {
			return false;
		}
		for (int i = 0; i < header.length; i++) {
			// Java bytes are signed, so each one is masked to 0..255 before it is compared with
			// the int header values.
			if ((data[i] & 0xFF) != header[i]) {
				return false;
			}
		}
		return true;
	}
}
