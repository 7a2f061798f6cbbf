/*
 * Holds the single process-wide persistence backend and lets the application switch it by type.
 * The static initializer starts with type 0, a preferences backend named after the project.
 * configure replaces the backend, and later getInstance calls see only the new one. flush is
 * forwarded only for the two XML-backed types.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.file.FileHelper;

public class PersistenceManager {
	private static final String[] TEXTS;
	private static PersistenceBackend instance;
	private static int mode;
	static {
		String[] values = new String[3];
		values[0] = decrypt(toChars(""));
		values[1] = decrypt(toChars(""));
		values[2] = decrypt(toChars(""));
		TEXTS = values;
		mode = 0;
		String nomProjet = AppContext.getInstance().getProjet().getNomProjet();
		// Mode 0 and this backend must agree with what configure(0, ...) would set up.
		instance = AbstractPersistenceBackend.create(1, nomProjet);
	}

	public static PersistenceBackend getInstance() {
		return instance;
	}

	public static void flush() {
		// Types 1 and 2 map to the XML file and XML memory backends. Other backends are not
		// flushed from here.
		if (mode == 1 || mode == 2)
			instance.flush();
	}

	public static void configure(int type, WDObjet source) {
		// Type 0 selects preferences, 1 an XML file, 2 XML in memory and 3 the key/value file. Any
		// other type raises an error and leaves mode and instance unchanged.
		if (type != 0) {
			if (type != 1) {
				if (type != 2) {
					if (type != 3)
						WDErreurManager.raiseError(
								LocalizedResources.getFormattedText(TEXTS[1], new String[0]));
					else {
						mode = type;
						// With no source, the path is the data directory plus the project name
						// plus a fixed suffix. Otherwise the source's text is used as the path.
						String chemin = source == null ? FileHelper.withTrailingSeparator(AppContext.getInstance().getDataDirectory().getPath())
								+ AppContext.getInstance().getProjet().getNomProjet() + TEXTS[0]
								: source.getString();
						instance = AbstractPersistenceBackend.create(2, chemin);
					}
				} else {
					mode = type;
					// The source object is passed through unchanged, and may be null.
					instance = AbstractPersistenceBackend.create(4, source);
				}
			} else {
				mode = type;
				String chemin = source == null ? FileHelper.withTrailingSeparator(AppContext.getInstance().getDataDirectory().getPath())
						+ AppContext.getInstance().getProjet().getNomProjet() + TEXTS[2]
						: source.getString();
				instance = AbstractPersistenceBackend.create(3, chemin);
			}
		} else {
			mode = type;
			String nomProjet = AppContext.getInstance().getProjet().getNomProjet();
			instance = AbstractPersistenceBackend.create(1, nomProjet);
		}
	}

	// Decodes an obfuscated string literal.
	private static String decrypt(char[] arg) {
		int i = 0;
		for (int clen = arg.length; clen > i; i++) {
			int a = 72;
			switch (i % 5) {
			case 0: // '\0'
				a = 71;
				break;

			case 1: // '\001'
				a = 71;
				break;

			case 2: // '\002'
				a = 72;
				break;

			case 3: // '\003'
				a = 111;
				break;

			case 4: // '\004'
				a = 72;
				break;
			}
			arg[i] = (char) (arg[i] ^ a);
		}
		return new String(arg).intern();
	}

	private static char[] toChars(String arg) {
		char toReturn[] = arg.toCharArray();
		if (toReturn.length == 1)
			toReturn[0] = (char) (toReturn[0] ^ 72);
		return toReturn;
	}
}
