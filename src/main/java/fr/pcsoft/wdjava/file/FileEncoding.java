/*
 * Recognizes a byte order mark at the start of the bytes read and gives its charset name and
 * length, so the caller can decode the text and skip the mark.
 */
package fr.pcsoft.wdjava.file;

/**
 * Encodage d'un fichier texte reconnu à sa marque d'ordre des octets (BOM) : ses premiers octets.
 */
public enum FileEncoding {
	UTF8("UTF-8", new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF }),
	UTF16_LE("UTF-16LE", new byte[] { (byte) 0xFF, (byte) 0xFE }),
	UTF16_BE("UTF-16BE", new byte[] { (byte) 0xFE, (byte) 0xFF });

	private final String nomCharset;
	private final byte[] marque;

	FileEncoding(String nomCharset, byte[] marque) {
		this.nomCharset = nomCharset;
		this.marque = marque;
	}

	public String getCharsetName() {
		return nomCharset;
	}

	/** L'encodage dont la marque commence les octets lus (lus : leur nombre), ou null. */
	public static FileEncoding fromBom(byte[] debut, int lus) {
		for (FileEncoding encodage : values()) {
			int i = 0;
			// Stops at the first difference or at lus, so a mark longer than the bytes read never
			// matches. Marks are tried in declaration order: FF FE 41 00 fails UTF8 at its first
			// byte and matches UTF16_LE.
			while (i < encodage.marque.length && i < lus && debut[i] == encodage.marque[i]) {
				i++;
			}
			if (i == encodage.marque.length) {
				return encodage;
			}
		}
		return null;
	}

	public int getBomLength() {
		return marque.length;
	}
}
