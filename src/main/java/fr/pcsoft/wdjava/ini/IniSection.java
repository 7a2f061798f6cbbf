package fr.pcsoft.wdjava.ini;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

public class IniSection {
	/**
	 * D^but de la section
	 */
	public static final char SECTION_START = '[';
	/**
	 * Fin de la section
	 */
	public static final char SECTION_END = ']';
	/**
	 * Clef commentaire
	 */
	private static final char COMMENT_PREFIX = ';';
	/**
	 * S^parateur clé/valeur
	 */
	private static final char ASSIGN_CHAR = '=';
	/**
	 * Nombre de caract^res limite pour la lecture
	 */
	private static final int READ_AHEAD_LIMIT = 1024;
	/**
	 * S^parateur entre les cl^s
	 */
	private static final String ENTRY_SEPARATOR = decodeChars(toXorChars(""));
	/**
	 * D^limiteurs d'une section
	 */
	private static final char[]   SECTION_BRACKETS = new char[] { SECTION_START, SECTION_END };
	private String              name;
	private Map entries;

	public void writeEntries(PrintWriter out) throws IOException {
		IniEntry ent;
		for (Iterator ite = entries.values().iterator(); ite.hasNext();) {
			ent = (IniEntry) ite.next();
			out.println(ent.toString());
		}
		if (out.checkError()) { throw new IOException(); }
	}

	public void clearEntries() {
		name = null;
		if (entries != null) {
			IniEntry ent;
			for (Iterator ite = entries.values().iterator(); ite.hasNext();) {
				ent = (IniEntry) ite.next();
				if (ent != null) {
					ent.clear();
					ent = null;
				}
			}
			this.entries.clear();
			this.entries = null;
		}
	}

	public boolean setEntry(String key, String value) {
		String normalizedKey = IniFile.normalizeName(key);
		if (hasEntry(normalizedKey)) {
			IniEntry ent = getEntry(normalizedKey);
			return ent.setValue(value);
		}
		IniEntry ent = new IniEntry(key, value);
		entries.put(normalizedKey, ent);
		return true;
	}

	public void readEntries(BufferedReader in) throws IOException {
		int posAssign;
		int pos;
		int i;
		String refLine;
		String strEnt;
		String keyEnt;
		String valEnt;
		while (in.ready()) {
			in.mark(READ_AHEAD_LIMIT);
			refLine = in.readLine();
			if (refLine == null) {
				break;
			}
			strEnt = refLine.trim();
			if (strEnt.length() > 0 && strEnt.charAt(0) == SECTION_START) {
				/*
				 * Nouvelle section atteinte
				 */
				in.reset();
				return;
			}
			/*
			 * si strEnt est un commentaire ou une ligne vide, on ne va pas plus
			 * loin
			 */
			if ((strEnt.equals("")) || (strEnt.charAt(0) == COMMENT_PREFIX)) {
				continue;
			}
			/*
			 * recherche du caract^re de s^paration entre la cl^ et la valeur
			 */
			posAssign = -1;
			pos = strEnt.length();
			for (i = 0; i < pos && posAssign < 0; i++) {
				if (strEnt.charAt(i) == ASSIGN_CHAR) {
					posAssign = i;
				}
			}
			/*
			 * si le caract^re de s^paration est trouv^ en premi^re position, les
			 * donn^es de l'entr^e ne sont pas valides
			 */
			if (posAssign == 0) {
				continue;
			}
			/*
			 * si le caractère de séparation n'est pas trouvé, la clé est
			 * ajoutée seule
			 */
			if (posAssign < 0) {
				setEntry(strEnt, "");
				continue;
			}
			/*
			 * séparation de la clé et de la valeur
			 */
			keyEnt = strEnt.substring(0, posAssign);
			valEnt = strEnt.substring(posAssign + 1);
			setEntry(keyEnt, valEnt);
		}
	}

	/**
	 * Donne l'ent^te de la section, ^ partir de son nom
	 * 
	 * @return String
	 */
	String getHeader() {
		return SECTION_START + name.trim() + SECTION_END;
	}

	/**
	 * R^cup^re la valeur de la clef d'une section
	 * 
	 * @param key
	 * @return String
	 */
	public String getValue(String key) {
		key = IniFile.normalizeName(key);
		if (hasEntry(key)) {
			return getEntry(key).getValue();
		}

		return null;
	}

	/**
	 * Constructeur
	 * 
	 * @param name
	 */
	public IniSection(String name) {
		this.name = isValidName(name) ? name : "";
		entries = new LinkedHashMap();
	}

	/**
	 * Supprime une entr^e
	 * 
	 * @param key
	 *            Nom de la cl^
	 * @return V
	 */
	public boolean removeEntry(String key) {
		key = IniFile.normalizeName(key);
		if (hasEntry(key)) {
			this.entries.remove(key);
			return true;
		}
		return false;
	}

	/**
	 * Indique si un nom est valide
	 * 
	 * @param name
	 *            Nom de la section
	 * @return E
	 */
	private static boolean isValidName(String name) {
		if (name.trim().equals("")) { return false; }
		for (int i = 0; i < SECTION_BRACKETS.length; i++) {
			if (name.indexOf(SECTION_BRACKETS[i]) >= 0) { return false; }
		}
		return true;
	}

	/**
	 * R^cup^re l'^l^ment
	 * 
	 * @param key
	 *            Nom de la cl^
	 * @return Entry
	 */
	private IniEntry getEntry(String key) {
		return (IniEntry) entries.get(key);
	}

	/**
	 * Retourne le nom
	 * 
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * Indique s'il y a une entr^e
	 * 
	 * @param key
	 *            Nom de la cl^
	 * @return E
	 */
	public boolean hasEntry(String key) {
		key = IniFile.normalizeName(key);
		return entries.containsKey(key);
	}

	/**
	 * Retourne la liste des ^l^ments
	 * 
	 * @return String
	 */
	public String toText() {
		IniEntry ent;
		StringBuffer texte = new StringBuffer("");
		for (Iterator ite = entries.values().iterator(); ite.hasNext();) {
			ent = (IniEntry) ite.next();
			texte.append(ent.getKey().trim());
			texte.append(ENTRY_SEPARATOR);
		}
		return texte.toString();
	}

	private static String decodeChars(char[] pChars) {
		int key;
		int nb = pChars.length;
		for (int i = 0; nb > i; i++) {
			switch (i % 5) {
				case 0:
					key = 4;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 95;
					break;
			}
			pChars[i] = (char) (pChars[i] ^ key);
		}
		return new String(pChars).intern();
	}

	private static char[] toXorChars(String pString) {
		char[] chars = pString.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 95;
		}
		return chars;
	}
}
