/*
 * Keeps persisted UI values as string entries in the application's SharedPreferences, each keyed
 * by a node key for the element joined to a field name. writeNodeField also stores the control's
 * QUID and checksum under sibling keys of the same node, and readNodeField returns a value only
 * while both still match the control, so entries left by a changed control read as absent.
 * Free-form keys given to writeValue, readValue and removeValue are first split by splitKey into a
 * node part and a final leaf name, normalized and lowercased like buildNodeKey output. Sizes and
 * layouts are not kept here: their read methods return null and their writers do nothing.
 */
package fr.pcsoft.wdjava.persistence;

import android.content.SharedPreferences;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.UIElement;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.Champ;

import java.util.StringTokenizer;

public class PreferencesPersistence extends AbstractPersistenceBackend {
	/**
	 * Names decoded once at class load; by use, index 0 is the default field name, 1 the checksum
	 * entry name, 2 the QUID entry name and 3 a pattern removed from keys in splitKey.
	 */
	private static final String[] decodedStrings = {
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars("")),
		decrypt(toChars(""))
	};

	/**
	 * One preferences file named after the project's APK name holds every entry of the app;
	 * callers test the result for null before editing.
	 */
	private final SharedPreferences getPreferences() {
		return AppContext.getInstance().getSharedPreferences(AppContext.getInstance().getProjet().getNomAPK());
	}

	public PreferencesPersistence(String name) {
	}

	@Override
	public int getStorageType() {
		// Type code of this backend, compared with the type a control recorded when its node name
		// was cached.
		return 0;
	}

	@Override
	public void writeNodeField(Champ champ, String nom, String valeur) {
		String nodeName = champ.getNomNoeudPersistance();
		// A cached node name is reused only if a backend of this same type built it; otherwise it
		// is rebuilt, and buildNodeKey re-caches it.
		if (nodeName.equals("") || champ.getTypeSupportPersistance() != getStorageType()) {
			nodeName = buildNodeKey(champ);
			champ.setNomNoeudPersistance(nodeName, getStorageType());
		}

		// A null value is stored as an empty string so the entry is written rather than dropped.
		if (valeur == null)
			valeur = "";

		SharedPreferences prefs = getPreferences();
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(nodeName + getSeparator() + nom, valeur);
			// QUID and checksum are stored next to the value so readNodeField can reject it once
			// the control no longer matches.
			editor.putLong(nodeName + getSeparator() + decodedStrings[2], champ.getQUID());
			editor.putString(nodeName + getSeparator() + decodedStrings[1], champ.getChecksum());
			editor.commit();
		}
	}

	@Override
	public String readNodeField(Champ champ, String nom) {
		// Rebuilds the key on every read rather than using the cached one. An unwritten QUID entry
		// reads as 0, so the lookup fails for any control whose QUID is not 0.
		String nodeName = buildNodeKey(champ);
		SharedPreferences prefs = getPreferences();
		if (prefs != null) {
			long quid = prefs.getLong(nodeName + getSeparator() + decodedStrings[2], 0L);
			String checksum = prefs.getString(nodeName + getSeparator() + decodedStrings[1], "");
			if (quid == champ.getQUID() && checksum.equals(champ.getChecksum()))
				return prefs.getString(nodeName + getSeparator() + nom, null);
		}
		return null;
	}

	@Override
	public String readDefaultField(Champ champ) {
		return readNodeField(champ, decodedStrings[0]);
	}

	@Override
	public String buildNodeKey(UIElement objet) {
		String result = "";
		StringBuffer strBuf = new StringBuffer(result);

		if (objet.isFenetre()) {
			strBuf.append(objet.getName());
		} else if (objet.isColonne()) {
			strBuf.append(getNodeName(objet));
		} else if (objet.isChamp()) {
			strBuf.append(objet.getFenetreMere().getName());
			strBuf.append(buildNodePath("", (Champ) objet, ""));
			strBuf.append("");
			strBuf.append(objet.getName());
		}

		// Lowercasing makes keys case-insensitive: a window named "Main" and one named "MAIN"
		// share entries.
		result = StringUtils.normalize(strBuf.toString()).toLowerCase();
		objet.setNomNoeudPersistance(result, getStorageType());
		return result;
	}

	@Override
	public WDEntier4[] readDefaultSizes() {
		return null;
	}

	@Override
	public void writeValue(String element, String valeurNoeud) {
		String[] theElements = splitKey(element);

		SharedPreferences prefs = getPreferences();
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			// Key layout matches writeNodeField's node, separator and name, so both paths address
			// the same entries.
			editor.putString(theElements[0] + getSeparator() + theElements[1], valeurNoeud);
			editor.commit();
		}
	}

	@Override
	public boolean deleteStorage() {
		SharedPreferences prefs = getPreferences();
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.clear();
			editor.commit();
			return true;
		}
		return false;
	}

	@Override
	public boolean removeValue(String element) {
		String[] theElements = splitKey(element);
		SharedPreferences prefs = getPreferences();
		boolean removed = false;
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			String key = theElements[0] + getSeparator() + theElements[1];
			// An exact key match removes one entry; otherwise the key is treated as a node and its
			// direct entries are removed.
			if (prefs.contains(key)) {
				editor.remove(key);
				removed = true;
			} else {
				// The key names a node: remove the values stored directly under it
				for (String existingKey : prefs.getAll().keySet()) {
					// For node key K, K + separator + name matches because its last separator sits
					// at K's length; K + separator + child + separator + name does not, so deeper
					// levels are kept.
					if (existingKey.startsWith(key) && existingKey.lastIndexOf(getSeparator()) == key.length()) {
						editor.remove(existingKey);
						removed = true;
					}
				}
			}
			// Commit only when something was removed, so an unknown key leaves storage untouched
			// and returns false.
			if (removed)
				editor.commit();
		}
		return removed;
	}

	@Override
	public String[] splitKey(String element) {
		// A null key is treated as empty, which gives two empty parts. The pattern in
		// decodedStrings[3] is removed with replaceAll, so it is read as a regular expression.
		element = element != null ? element : "";
		element = element.replaceAll(decodedStrings[3], "");

		String[] breakdown = { "", "" };

		StringTokenizer tk = new StringTokenizer(element, "");
		StringBuffer strBuf = new StringBuffer("");

		while (tk.hasMoreElements()) {
			String tok = tk.nextToken();
			// No tokens left after this one means it is the last, which becomes the leaf name;
			// earlier tokens build the node part.
			if (tk.countTokens() == 0)
				breakdown[1] = tok;
			else {
				if (!strBuf.equals(""))
					strBuf.append("");

				strBuf.append(tok);
			}
		}
		breakdown[0] = strBuf.toString();
		// Both parts get the same normalize and lowercase steps as buildNodeKey, so a free-form
		// key lines up with keys built from elements.
		breakdown[0] = StringUtils.normalize(breakdown[0]);
		breakdown[1] = StringUtils.normalize(breakdown[1]);
		return new String[] { breakdown[0].toLowerCase(), breakdown[1].toLowerCase() };
	}

	@Override
	public WDEntier4 readFieldSize(Champ champ) {
		return null;
	}

	@Override
	public WDEntier4[] readColumnSizes(UIElement colonne)
	{
		return null;
	}

	@Override
	public WDEntier4[] readWindowSizes(WDFenetre fenetre) {
		return null;
	}

	@Override
	public String readValue(String element) {
		String result = null;
		String[] theElements = splitKey(element);

		SharedPreferences prefs = getPreferences();
		if (prefs != null)
			result = prefs.getString(theElements[0] + getSeparator() + theElements[1], null);

		return result;
	}

	@Override
	public void writeDefaultField(Champ champ, String valeurNoeud) {
		writeNodeField(champ, decodedStrings[0], valeurNoeud);
	}

	/**
	 * XORs each char in place with one of five constants chosen by index mod 5, then returns the
	 * interned string, so equal results share one instance.
	 */
	private static String decrypt(char[] value) {
		for (int i = 0, charLen = value.length; i < charLen; i++) {
			switch (i % 5) {
			case 0:
				value[i] ^= 77;
				break;
			case 1:
				value[i] ^= 112;
				break;
			case 2:
				value[i] ^= 25;
				break;
			case 3:
				value[i] ^= 95;
				break;
			default:
				value[i] ^= 32;
				break;
			}
		}
		return new String(value).intern();
	}

	private static char[] toChars(String value) {
		char[] ch = value.toCharArray();
		// A one-character input gets an extra XOR with 32 here, before decrypt applies its own
		// mask.
		if (ch.length == 1)
			ch[0] ^= 32;
		return ch;
	}

	@Override
	public String getSeparator() {
		return "";
	}

	@Override
	public void writeLayoutFive(String element, String taille, String position, String etat, String checksum) {
	}

	@Override
	public void writeLayoutNine(String element, String taille, String valeur1, String valeur2, String valeur3, String valeur4, String valeur5, String checksum, boolean colonne)
	{
	}

	@Override
	public void writeFlags(String taille, String position, boolean etat, boolean option1, boolean option2, boolean avecTaille)
	{
	}
}
