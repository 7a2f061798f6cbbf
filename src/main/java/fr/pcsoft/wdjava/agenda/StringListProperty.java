/*
 * Comma-list property of plain strings that can also copy itself to and from a WDObjet. readFrom
 * splits the object's text into lines and appends each one. writeTo joins the items with
 * JOIN_SEPARATOR and sets the result on the WD property that the subclass names.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

abstract class StringListProperty extends ListProperty<String> {
	@Override
	protected Converter<String> getType() {
		return WDICalendar.STRING_CONVERTER;
	}

	/**
	 * Decoded once when the class loads, with this class's own key cycle.
	 */
	private static final String JOIN_SEPARATOR = decode(toChars(""));
	
	@Override
	public void readFrom(final WDObjet p_objet) {
		final String l_texte = p_objet.getString();
		// Empty text adds nothing. readFrom only appends and never clears existing items.
		if (StringUtils.isEmpty(l_texte)) return;

		final String [] l_lignes = StringUtils.split(l_texte);
		if (l_lignes != null && l_lignes.length > 0) {
			for (final String l_ligne : l_lignes) {
				add(l_ligne);
			}
		}
	}
	
	@Override
	protected void writeTo(final WDObjet p_objet) {
		final EWDPropriete l_propriete = getWdProperty();
		// A subclass whose getWdProperty returns null writes nothing.
		if (l_propriete != null) {
			final StringBuilder l_chaineBuilder = new StringBuilder();
			for (final String l_ligne : items) {
				// The separator goes only between items, so one item gives its text alone and no
				// items give an empty string.
				if (l_chaineBuilder.length() > 0) {
					l_chaineBuilder.append(JOIN_SEPARATOR);
				}
				
				l_chaineBuilder.append(l_ligne);
			}
			
			p_objet.setProp(l_propriete, l_chaineBuilder.toString());
		}
	}
	
	public StringListProperty(final String p_texte, final ComponentVisitor p_proprietes) {
		super(p_texte, p_proprietes);
	}
	
	public StringListProperty() {
		super();
	}
	
	/**
	 * XORs each char in place with a key picked by i % 5, where position 0 uses 7, and returns the
	 * interned result.
	 */
	private static String decode(char[] data) {
		for (int i = 0, l = data.length; l > i; ++i) {
			final int l_cle;
			switch (i % 5) {
				case 0: l_cle = 7; break;
				case 1: l_cle = 1; break;
				case 2: l_cle = 47; break;
				case 3: l_cle = 76; break;
				default: l_cle = 50; break;
			}
			data[i] = (char) (data[i] ^ l_cle);
		}

		return new String(data).intern();
	}

	/**
	 * A one-char string is XORed with 50 here before decode.
	 */
	private static char[] toChars (String s) {
		char[] data = s.toCharArray();
		if (data.length == 1) data[0] ^= 50;
		return data;
	}
}
