/*
 * Supplies shared defaults for persistence backends, plus a factory that picks the concrete
 * backend from a numeric mode. The window, field-flag and flush hooks do nothing here, so a
 * subclass overrides only what it needs.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.ui.UIElement;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.Champ;

public abstract class AbstractPersistenceBackend implements PersistenceBackend {
	private static final String ERROR_TEXT;

	@Override
	public String buildNodePath(String value,
			Champ source, String chemin) {
		// Walks up the super-field chain, prepending the separator and each parent name. For field
		// C inside B inside A, with an empty value and separator s, this gives s+"B", then
		// s+"A"+s+"B", then stops at A, so the outermost parent comes first.
		String string = value;
		Champ parent = source.getSuperChamp();
		if (parent != null)
			string = buildNodePath(chemin + parent.getName() + string,
					parent, chemin);
		return string;
	}

	@Override
	public void attachWindow(WDFenetre fenetre) {
	}

	@Override
	public void setChampFlag(Champ champ, boolean flag) {
	}

	@Override
	public String getNodeName(UIElement element) {
		return "";
	}

	@Override
	public void flush() {
	}

	public static PersistenceBackend create(int mode,
			Object source) {
		// Modes 1 and 2 pass the source's text as a name or path, while modes 3 and 4 hand the
		// object itself to the XML backend.
		switch (mode) {
		case 1: // '\001'
			return new PreferencesPersistence(source.toString());

		case 2: // '\002'
			return new FilePersistence(source.toString());

		case 3: // '\003'
			return new XmlPersistence(source, XmlPersistence.MODE_FILE);

		case 4: // '\004'
			return new XmlPersistence(source, XmlPersistence.MODE_MEMORY);
		}
		// Any other mode raises a localized error, and if raiseError returns, the caller gets
		// null.
		WDErreurManager.raiseError(
				LocalizedResources.getFormattedText(ERROR_TEXT, new String[0]));
		return null;
	}

	protected AbstractPersistenceBackend() {
	}

	// Decodes an obfuscated string literal.
	private static String decrypt(char[] arg) {
		int i = 0;
		for (int clen = arg.length; clen > i; i++) {
			int a = 20;
			switch (i % 5) {
			case 0: // '\0'
				a = 93;
				break;

			case 1: // '\001'
				a = 3;
				break;

			case 2: // '\002'
				a = 63;
				break;

			case 3: // '\003'
				a = 118;
				break;

			case 4: // '\004'
				a = 20;
				break;
			}
			arg[i] = (char) (arg[i] ^ a);
		}
		return new String(arg).intern();
	}

	private static char[] toChars(String arg) {
		char toReturn[] = arg.toCharArray();
		if (toReturn.length == 1)
			toReturn[0] = (char) (toReturn[0] ^ 20);
		return toReturn;
	}
	static {
		ERROR_TEXT = decrypt(toChars(""));
	}
}
