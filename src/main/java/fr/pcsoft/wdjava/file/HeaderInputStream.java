/*
 * Strips a leading encoding mark: readHeader reads up to three bytes, asks FileHelper.detectTag
 * which mark they form and pushes the rest back, so it must run before any other read.
 */
package fr.pcsoft.wdjava.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Arrays;

/**
 * Flux qui lit la marque d'encodage (BOM) au début des données : la suite du flux commence après elle.
 */
public class HeaderInputStream extends PushbackInputStream {

	private FileTag tag;

	public HeaderInputStream(InputStream in) {
		super(in, 3);
	}

	/** Lit la marque s'il y en a une ; les autres octets lus sont rendus au flux. */
	public void readHeader() throws IOException {
		final byte[] header = new byte[3];
		int length = 0;
		int lus;
		while (length < header.length && (lus = read(header, length, header.length - length)) > 0) {
			length += lus;
		}
		tag = FileHelper.detectTag(Arrays.copyOf(header, length));
		final int marque = tag != null ? tag.getHeaderLength() : 0;
		// Example: three bytes read and a two-byte mark give unread(header, 2, 1); a one-byte
		// stream with no mark gets that byte back.
		unread(header, marque, length - marque);
	}

	/** Marque lue par readHeader, ou null. */
	public FileTag getTag() {
		return tag;
	}
}
