/*
 * Collects the font and image blocks used by a page and writes them into the PDF stream as one
 * dictionary. Blocks are added through addFont or addGraphic into a single list that is created on
 * first use and keeps insertion order. writeTo then splits the list by block type into a font
 * sub-dictionary and an image sub-dictionary, and writes one reference per block from its object
 * number, so those numbers must be set before writing. findFont searches the fonts already added,
 * and release frees every block and drops the list.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.debug.Debug;
import java.io.IOException;
import java.util.LinkedList;

/**
 * Liste des ressources (polices et images) référencées par une page.
 */
public class ResourceList extends Block {

	/**
	 * Les differentes chaines de caracteres que l'on peut rencontrer
	 * dans le ResourceList.
	 */
	private final static String[] strings = new String[]{
		decode(encode("")),//0
		decode(encode("")),//1
		decode(encode("")),//2
		decode(encode("")),//3
		decode(encode("")),//4
		decode(encode("")),//5
		decode(encode("")),//6
		decode(encode("")),//7
	};
	
	/**
	 * Les differents "blocs" du resourceList. Chaque bloc correspondant à
	 * une police ou une image.
	 */
	private LinkedList<Block> parts = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void writeTo(PdfWriter writer) throws IOException {
		final PdfOutputStream stream = writer.getStream();
		final LinkedList<Block> blocks = parts;
		
		stream.beginDict();// A
		// When nothing was added, only an empty outer dictionary is written.
		if (null != blocks) {
			StringBuilder fontBuffer = null;
			StringBuilder imageTabBuffer = null;
			int objectNumber;
			
			// Each block adds one entry that uses its object number twice: object 7 gives a
			// prefix, then "7 7", then a suffix. A block of neither type is skipped.
			for (Block section : blocks) {
				objectNumber = section.getObjectNumber();
				if (section instanceof NamedValueSection) {
					// Each buffer is created on first use, so a sub-dictionary is written only
					// when at least one block of that kind exists.
					if (null == fontBuffer) {
						fontBuffer = new StringBuilder();
					}
					Debug.checkNotEquals(objectNumber,0L,strings[5]);
					fontBuffer.append(strings[1]).append(objectNumber).append(' ').append(objectNumber).append(strings[2]);
				}
				if (section instanceof StreamCopySection) {
					if (null == imageTabBuffer) {
						imageTabBuffer = new StringBuilder();
					}
					Debug.checkNotEquals(objectNumber,0L,strings[6]);
					imageTabBuffer.append(strings[4]).append(objectNumber).append(' ').append(objectNumber).append(strings[2]);
				}
			}
			// Fonts are always written before images, whatever order the blocks were added in.
			if (null != fontBuffer) {
				stream.writeTextLine(strings[7]);
				stream.beginDict();// A B
				stream.writeText(fontBuffer.toString());
				stream.endDict();// A B
			}
			if (null != imageTabBuffer) {
				stream.writeTextLine(strings[3]);
				stream.beginDict();// A B
				stream.writeText(imageTabBuffer.toString());
				stream.endDict();// A B
			}
			
			stream.writeTextLine(strings[0]);
			
		}// else => pas de blocs gérés
		
		stream.endDict();// A
	}

	/**
	 * Scans the list in insertion order and returns the first font whose label matches while
	 * ignoring case. It returns null when the list is absent or nothing matches.
	 */
	final NamedValueSection findFont(String fontName) {
		if (null == parts) {
			return null;
		}
		for (Block part : parts) {
			if (part instanceof NamedValueSection) {
				final NamedValueSection section = (NamedValueSection) part;
				if (section.getLabel().equalsIgnoreCase(fontName)) {
					return section;
				}
			}
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release() {
		// Each block is released before the list is cleared. Setting the list to null makes the
		// next add create a fresh list and makes writeTo write an empty dictionary.
		if (null != parts) {
			for (Block part : parts) {
				part.release();
			}
			parts.clear();
			parts = null;
		}
	}

	private final boolean append(Block block) {
		if (null == parts) {
			parts = new LinkedList<>();
		}
		// LinkedList.add always returns true, and the same block can be added more than once.
		return parts.add(block);
	}
	
	boolean addFont(final NamedValueSection font) {
		return append(font);
	}
	
	final boolean addGraphic(final StreamCopySection image) {
		return append(image);
	}
	

//==[DECO/ENCODING]==============//
private static String decode(final char[] content) {
	// XORs each character in place with one of five keys, chosen by its index modulo 5, and
	// interns the result.
	for (int i = 0; i < content.length; i++) {
		switch (i % 5) {
			case 0:
				content[i] ^= 10;
				break;
			case 1:
				content[i] ^= 87;
				break;
			case 2:
				content[i] ^= 35;
				break;
			case 3:
				content[i] ^= 6;
				break;
			default:
				content[i] ^= 12;
		}
	}
	return new String(content).intern();
}
private static char[] encode(final String content) {
	final char[] chars = content.toCharArray();
	if (chars.length == 1) {
		chars[0] ^= 12;
	}
	return chars;
}
}
