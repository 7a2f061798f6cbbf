package fr.pcsoft.wdjava.print.pdf;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

public class PageIndex extends Block {

	/**
	 * Les differentes chaines de caracteres que l'on peut rencontrer
	 * dans le PageIndex.
	 */
	private final static String[] strings = new String[]{
		decode(encode("")),//0
		decode(encode("")),//1
		decode(encode("")),//2
		decode(encode("")),//3
	};
	
	/**
	 * Les références sur les coordonnees de chaque section "Page".
	 */
	private LinkedList<CoordinatesSection> entries = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void writeTo(PdfWriter writer) throws IOException {
		final PdfOutputStream stream = writer.getStream();
		final StringBuilder buffer = new StringBuilder();
		
		stream.beginDict();// H
		stream.writeTextLine(strings[3]);
		
		buffer.append(strings[2]);
		if (null != entries && !entries.isEmpty()) {
			int ref = id+1;
			for (CoordinatesSection entry : entries) {
				buffer.append(ref);
				buffer.append(strings[1]);
				ref++;
			}
		}
		
		// On écrit la liste des pages référencées par cet index de pages.
		stream.writeLines(buffer.toString(), "");

		// On écrit le nombre de pages référencées par cet index de page.
		stream.writeLines(strings[0], String.valueOf(size()));

		stream.endDict();// H
	}

	/**
	 * Pour lister les sections "Page" référencées par cet index de page.
	 */
	public final Iterator<CoordinatesSection> entryIterator() {
		return null != entries ? entries.iterator() : null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release() {
		if (null != entries) {
			for (CoordinatesSection entry : entries) {
				entry.release();
			}
			entries.clear();
			entries = null;
		}
	}
	
	/**
	 * Pour ajouter une nouvelle entrée de page.
	 */
	final void add(CoordinatesSection entry) {
		if (null == entries) {
			entries = new LinkedList<>();
		}
		entries.add(entry);
	}

	/**
	 * Pour obtenir la dernière entrée de page.
	 */
	public final CoordinatesSection last() {
		return null != entries ? entries.getLast() : null;
	}

	/**
	 * Pour obtenir le nombre d'entrées de pages référencées par cet index de page.
	 */
	public final int size() {
		return null != entries ? entries.size() : 0;
	}
	

//==[DECO/ENCODING]==============//
private static String decode(final char[] content) {
	for (int i = 0; i < content.length; i++) {
		switch (i % 5) {
			case 0:
				content[i] ^= 99;
				break;
			case 1:
				content[i] ^= 125;
				break;
			case 2:
				content[i] ^= 27;
				break;
			case 3:
				content[i] ^= 72;
				break;
			default:
				content[i] ^= 52;
		}
	}
	return new String(content).intern();
}
private static char[] encode(final String content) {
	final char[] chars = content.toCharArray();
	if (chars.length == 1) {
		chars[0] ^= 52;
	}
	return chars;
}
}
