/*
 * Stores persistence data in a sectioned key/value file at a resolved path, reading and writing
 * every entry through IniFile. Free values are addressed by a "section + separator + key" string
 * that splitKey cuts apart. Window, column and field data live in a section named by buildNodeKey,
 * which also caches that name on the element. Layout and field entries are stored together with a
 * checksum, and for fields also an identifier, and the read methods return null when these no
 * longer match the live element. The key names come from one static table, so each reader must use
 * the same indexes as its writer.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.ini.IniFile;
import fr.pcsoft.wdjava.ui.UIElement;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.Champ;

import java.io.File;

public class FilePersistence extends AbstractPersistenceBackend {
	/**
	 * Resolved once in the constructor and shared by every read, write and delete.
	 */
	private String filePath;
	private static final String DEFAULT_SECTION;
	private static final String GLOBAL_SECTION;
	private static final String[] keys;

	@Override
	public void writeValue(String element, String valeur) {
		// The first entry is the section and the second is the key inside it.
		String as[] = splitKey(element);
		// Line breaks are swapped for the keys[13] and keys[14] markers so the stored value has
		// none. replaceAll treats these markers as replacement strings.
		String s = valeur.replaceAll("\n", keys[13]);
		s = s.replaceAll("\r", keys[14]);
		IniFile.updateIniValue(as[0], new WDChaine(as[1]),
				new WDChaine(s), filePath);
	}

	@Override
	public void writeFlags(String taille, String position, boolean etat,
			boolean option1, boolean option2, boolean avecTaille) {
		// Size, position and state go into the global section only when avecTaille is set. The
		// three booleans are always written, and readDefaultSizes returns them in slots 5 to 7.
		if (avecTaille) {
			IniFile.updateIniValue(GLOBAL_SECTION, new WDChaine(keys[12]),
					new WDChaine(taille), filePath);
			IniFile.updateIniValue(GLOBAL_SECTION, new WDChaine(keys[11]),
					new WDChaine(position), filePath);
			IniFile.updateIniValue(GLOBAL_SECTION, new WDChaine(keys[10]),
					new WDChaine(etat), filePath);
		}
		IniFile.updateIniValue(GLOBAL_SECTION, new WDChaine(keys[19]),
				new WDChaine(option1), filePath);
		IniFile.updateIniValue(GLOBAL_SECTION, new WDChaine(keys[18]),
				new WDChaine(option2), filePath);
		IniFile.updateIniValue(GLOBAL_SECTION, new WDChaine(keys[17]),
				new WDChaine(avecTaille), filePath);
	}

	@Override
	public void writeLayoutFive(String element, String taille, String position, String etat, String checksum) {
		// Uses the same keys (12, 11, 10 and checksum 6) that readWindowSizes reads back.
		IniFile.updateIniValue(element, new WDChaine(keys[12]),
				new WDChaine(taille), filePath);
		IniFile.updateIniValue(element, new WDChaine(keys[12]),
				new WDChaine(taille), filePath);
		IniFile.updateIniValue(element, new WDChaine(keys[11]),
				new WDChaine(position), filePath);
		IniFile.updateIniValue(element, new WDChaine(keys[10]),
				new WDChaine(etat), filePath);
		IniFile.updateIniValue(element, new WDChaine(keys[6]),
				new WDChaine(checksum), filePath);
	}

	@Override
	public void writeLayoutNine(String element, String taille, String valeur1,
			String valeur2, String valeur3, String valeur4, String valeur5, String checksum,
			boolean colonne) {
		// A non-column element stores a single size under keys[3], which readFieldSize reads. A
		// column stores five values under keys 5, 4, 1, 2 and 0, which match slots 0 to 4 of
		// readColumnSizes.
		if (!colonne) {
			IniFile.updateIniValue(element, new WDChaine(keys[3]),
					new WDChaine(taille), filePath);
			IniFile.updateIniValue(element, new WDChaine(keys[6]),
					new WDChaine(checksum), filePath);
		} else {
			IniFile.updateIniValue(element, new WDChaine(keys[5]),
					new WDChaine(valeur1), filePath);
			IniFile.updateIniValue(element, new WDChaine(keys[4]),
					new WDChaine(valeur2), filePath);
			IniFile.updateIniValue(element, new WDChaine(keys[1]),
					new WDChaine(valeur3), filePath);
			IniFile.updateIniValue(element, new WDChaine(keys[2]),
					new WDChaine(valeur4), filePath);
			IniFile.updateIniValue(element, new WDChaine(keys[0]),
					new WDChaine(valeur5), filePath);
		}
	}

	@Override
	public void writeNodeField(Champ champ, String nom, String valeur) {
		String nodename = champ.getNomNoeudPersistance();
		// A cached node name is reused only if it is non-empty and was cached for this storage
		// type (3). Otherwise buildNodeKey recomputes it.
		if (nodename.equals("") || champ.getTypeSupportPersistance() != getStorageType()) {
			nodename = buildNodeKey(champ);
			champ.setNomNoeudPersistance(nodename, getStorageType());
		}
		valeur = valeur.replaceAll("\n", keys[13]);
		valeur = valeur.replaceAll("\r", keys[14]);
		IniFile.updateIniValue(nodename, new WDChaine(nom),
				new WDChaine(valeur), filePath);
		// The identifier and checksum are written beside each value. readNodeField refuses the
		// value unless both still match the field.
		IniFile.updateIniValue(nodename, new WDChaine(keys[9]),
				new WDChaine("" + champ.getQUID()), filePath);
		IniFile.updateIniValue(nodename, new WDChaine(keys[6]),
				new WDChaine(champ.getChecksum()), filePath);
	}

	@Override
	public WDEntier4 readFieldSize(Champ champ) {
		String nodename = buildNodeKey(champ);
		// A missing checksum reads as the default and therefore mismatches, so a layout saved for
		// a changed field is ignored.
		String s1 = IniFile.readValue(nodename, keys[6], "",
				filePath);
		if (!s1.equals(champ.getChecksum()))
			return null;
		s1 = new WDChaine(IniFile.readValue(nodename, keys[3], null,
				filePath)).getString();
		return new WDEntier4(s1);
	}

	@Override
	public WDEntier4[] readWindowSizes(WDFenetre source) {
		String nodename = buildNodeKey(source);
		// Slots 0-1 hold the split size pair, 2-3 the split position pair and 4 the state. A slot
		// stays null when its entry is missing, or when the split gives fewer than two parts.
		WDEntier4[] toReturn = new WDEntier4[5];
		String s1 = IniFile.readValue(nodename, keys[6], "",
				filePath);
		// A checksum mismatch discards the whole result rather than returning empty slots.
		if (!s1.equals(source.getChecksum()))
			return null;
		s1 = IniFile.readValue(nodename, keys[12], null, filePath);
		if (s1 != null) {
			String[] s2 = s1.split("");
			if (s2.length >= 2) {
				toReturn[0] = new WDEntier4(s2[0]);
				toReturn[1] = new WDEntier4(s2[1]);
			}
		}
		s1 = IniFile.readValue(nodename, keys[11], null, filePath);
		if (s1 != null) {
			String[] s2 = s1.split("");
			if (s2.length >= 2) {
				toReturn[2] = new WDEntier4(s2[0]);
				toReturn[3] = new WDEntier4(s2[1]);
			}
		}
		s1 = IniFile.readValue(nodename, keys[10], null, filePath);
		if (s1 != null)
			toReturn[4] = new WDEntier4(s1);
		return toReturn;
	}

	@Override
	public WDEntier4[] readColumnSizes(UIElement source) {
		String nodename = buildNodeKey(source);
		// Each slot is filled independently, and a missing key leaves its slot null. No checksum
		// is checked here, unlike the other readers.
		WDEntier4[] toReturn = new WDEntier4[5];
		String s1 = IniFile.readValue(nodename, keys[5], null,
				filePath);
		if (s1 != null)
			toReturn[0] = new WDEntier4(s1);
		s1 = IniFile.readValue(nodename, keys[4], null, filePath);
		if (s1 != null)
			toReturn[1] = new WDEntier4(s1);
		s1 = IniFile.readValue(nodename, keys[1], null, filePath);
		if (s1 != null)
			toReturn[2] = new WDEntier4(s1);
		s1 = IniFile.readValue(nodename, keys[2], null, filePath);
		if (s1 != null)
			toReturn[3] = new WDEntier4(s1);
		s1 = IniFile.readValue(nodename, keys[0], null, filePath);
		if (s1 != null)
			toReturn[4] = new WDEntier4(s1);
		return toReturn;
	}

	@Override
	public WDEntier4[] readDefaultSizes() {
		// Reads what writeFlags stores in the global section, in the same slot order as
		// readWindowSizes, plus the three flags in slots 5 to 7.
		WDEntier4[] toReturn = new WDEntier4[8];
		String s1 = IniFile.readValue(GLOBAL_SECTION, keys[12], null, filePath);
		if (s1 != null) {
			String[] s2 = s1.split("");
			if (s2.length >= 2) {
				toReturn[0] = new WDEntier4(s2[0]);
				toReturn[1] = new WDEntier4(s2[1]);
			}
		}
		s1 = IniFile.readValue(GLOBAL_SECTION, keys[11], null, filePath);
		if (s1 != null) {
			String[] s2 = s1.split("");
			if (s2.length >= 2) {
				toReturn[2] = new WDEntier4(s2[0]);
				toReturn[3] = new WDEntier4(s2[1]);
			}
		}
		s1 = IniFile.readValue(GLOBAL_SECTION, keys[10], null, filePath);
		if (s1 != null)
			toReturn[4] = new WDEntier4(s1);
		s1 = IniFile.readValue(GLOBAL_SECTION, keys[19], null, filePath);
		if (s1 != null)
			toReturn[5] = new WDEntier4(s1);
		s1 = IniFile.readValue(GLOBAL_SECTION, keys[18], null, filePath);
		if (s1 != null)
			toReturn[6] = new WDEntier4(s1);
		s1 = IniFile.readValue(GLOBAL_SECTION, keys[17], null, filePath);
		if (s1 != null)
			toReturn[7] = new WDEntier4(s1);
		return toReturn;
	}

	@Override
	public String readValue(String element) {
		String as[] = splitKey(element);
		String s1 = IniFile.readValue(as[0], as[1], null, filePath);
		if (s1 != null) {
			// Reverses the write-side escaping using the keys[8] and keys[7] patterns, which
			// replaceAll treats as regular expressions. An absent key returns null without any
			// replacement.
			s1 = s1.replaceAll(keys[8], "\n");
			s1 = s1.replaceAll(keys[7], "\r");
		}
		return s1;
	}

	@Override
	public String buildNodeKey(UIElement element) {
		// A window uses its own name. A column uses its parent's key, a separator and its name.
		// Any other field uses its window's name, then the path of enclosing fields, then its own
		// name. An element of none of these kinds yields the normalized empty buffer.
		StringBuffer buffer = new StringBuffer("");
		if (element.isFenetre())
			buffer.append(element.getName());
		else if (element.isColonne()) {
			buffer.append(buildNodeKey(element.getPere()));
			buffer.append("");
			buffer.append(element.getName());
		} else if (element.isChamp()) {
			buffer.append((element).getFenetreMere().getName());
			buffer.append(buildNodePath("", (Champ) element, ""));
			buffer.append("");
			buffer.append(element.getName());
		}
		String s1 = StringUtils
				.normalize(buffer.toString());
		// Caching the name with the storage type lets writeNodeField skip this rebuild later.
		element.setNomNoeudPersistance(s1, getStorageType());
		return s1;
	}

	@Override
	public String[] splitKey(String element) {
		// Null is treated as an empty key, so the result is never null.
		if (element == null)
			element = "";
		// Strips every match of the keys[15] pattern before splitting.
		element = element.replaceAll(keys[15], "");
		// The split happens at the last separator, so earlier separators stay in the section name.
		// Without a separator, the whole string becomes a key in the default section.
		int i = element.lastIndexOf("");
		if (i > -1) {
			String s1 = element.substring(i + 1, element.length());
			return new String[] {element.substring(0, i), s1};
		} else
			return new String[] {DEFAULT_SECTION, element};
	}

	@Override
	public String readNodeField(Champ champ, String nom) {
		// The key is always rebuilt here, so reads don't depend on the cached name.
		String nodename = buildNodeKey(champ);
		String toReturn = null;
		String s1 = IniFile.readValue(nodename, keys[9], "",
				filePath);
		String s2 = IniFile.readValue(nodename, keys[6], "",
				filePath);
		// The identifier is compared as text, because writeNodeField stored it by string
		// concatenation.
		if (s1.equals("" + champ.getQUID()) && s2.equals(champ.getChecksum())) {
			toReturn = IniFile.readValue(nodename, nom, null, filePath);
			if (toReturn != null) {
				toReturn = toReturn.replaceAll(keys[8], "\n");
				toReturn = toReturn.replaceAll(keys[7], "\r");
			}
		}
		return toReturn;
	}

	@Override
	public String readDefaultField(Champ champ) {
		// The default field value is an ordinary node entry under the fixed keys[16] name.
		return readNodeField(champ, keys[16]);
	}

	@Override
	public void writeDefaultField(Champ champ, String valeur) {
		writeNodeField(champ, keys[16], valeur);
	}

	@Override
	public int getStorageType() {
		// Tags cached node names so that a name built for another backend is not reused.
		return 3;
	}

	@Override
	public boolean deleteStorage() {
		// Returns false both when the file is absent and when the deletion fails.
		File file = new File(filePath);
		if (file.exists())
			return file.delete();
		else
			return false;
	}

	@Override
	public boolean removeValue(String name) {
		String[] coordinates = splitKey(name);
		// First passes WDObjet.NULL for both key and value on the combined section name. Only if
		// that reports false does it retry with the key inside its section.
		boolean retour = IniFile.updateIniValue(coordinates[0] + ""
				+ coordinates[1], WDObjet.NULL, WDObjet.NULL, filePath);
		if (!retour)
			retour = IniFile.updateIniValue(coordinates[0],
					new WDChaine(coordinates[1]), WDObjet.NULL, filePath);
		return retour;
	}

	protected FilePersistence(String s) {
		filePath = "";
		// The relative or symbolic path is resolved once, and every IniFile call uses the result.
		filePath = FileHelper.resolvePath(s);
	}

	@Override
	public String getSeparator() {
		return "";
	}

	// Decodes an obfuscated string literal.
	private static String decrypt(char[] arg) {
		int i = 0;
		for (int clen = arg.length; clen > i; i++) {
			int a = 127;
			switch (i % 5) {
			case 0: // '\0'
				a = 109;
				break;

			case 1: // '\001'
				a = 2;
				break;

			case 2: // '\002'
				a = 71;
				break;

			case 3: // '\003'
				a = 30;
				break;

			case 4: // '\004'
				a = 127;
				break;
			}
			arg[i] = (char) (arg[i] ^ a);
		}
		return new String(arg).intern();
	}

	private static char[] toChars(String arg) {
		char toReturn[] = arg.toCharArray();
		if (toReturn.length == 1)
			toReturn[0] = (char) (toReturn[0] ^ 127);
		return toReturn;
	}

	static {
		// The order of the calls fixes the key indexes that the methods above rely on. The default
		// and global section names are filled first, then keys 0 to 19.
		String[] values = new String[20];
		DEFAULT_SECTION = decrypt(toChars(""));
		GLOBAL_SECTION = decrypt(toChars(""));
		values[0] = decrypt(toChars(""));
		values[1] = decrypt(toChars(""));
		values[2] = decrypt(toChars(""));
		values[3] = decrypt(toChars(""));
		values[4] = decrypt(toChars(""));
		values[5] = decrypt(toChars(""));
		values[6] = decrypt(toChars(""));
		values[7] = decrypt(toChars(""));
		values[8] = decrypt(toChars(""));
		values[9] = decrypt(toChars(""));
		values[10] = decrypt(toChars(""));
		values[11] = decrypt(toChars(""));
		values[12] = decrypt(toChars(""));
		values[13] = decrypt(toChars(""));
		values[14] = decrypt(toChars(""));
		values[15] = decrypt(toChars(""));
		values[16] = decrypt(toChars(""));
		values[17] = decrypt(toChars(""));
		values[18] = decrypt(toChars(""));
		values[19] = decrypt(toChars(""));
		keys = values;
	}
}
