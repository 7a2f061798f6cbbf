/*
 * Reads a saved connection and file-description document through SAX callbacks and fills the
 * supplied context with what it finds. startElement sets nesting flags and creates the current
 * connection, file descriptor or column from attributes. characters then sends trimmed text to
 * whichever of these objects the flags and the last recorded tag select. endElement clears the
 * flags and hands finished objects upward: columns go to their file, and files and connections go
 * to the context. The flags and current objects are shared across the three callbacks, so one
 * instance follows one parse in document order.
 */
package fr.pcsoft.wdjava.database.hf.xml;

import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.WDHF_Connexion;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.Dialect;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlConfigHandler extends DefaultHandler implements Dialect {
	/**
	 * Every tag and attribute name is built once at class load by passing a literal through
	 * encodeChars and then decodeChars, and the callbacks match elements with equals against these
	 * constants.
	 */
	private static final String boolAttr = decodeChars(encodeChars(""));
	private static final String nameValueAttr = decodeChars(encodeChars(""));
	private static final String itemFlagTag = decodeChars(encodeChars(""));
	private static final String flagValueAttr = decodeChars(encodeChars(""));
	private static final String groupTag = decodeChars(encodeChars(""));
	private static final String pathTag = decodeChars(encodeChars(""));
	private static final String typeTwoTag = decodeChars(encodeChars(""));
	private static final String contextAttr = decodeChars(encodeChars(""));
	private static final String versionAttr = decodeChars(encodeChars(""));
	private static final String fileTag = decodeChars(encodeChars(""));
	private static final String titleAttr = decodeChars(encodeChars(""));
	private static final String ifAttr = decodeChars(encodeChars(""));
	private static final String itemTag = decodeChars(encodeChars(""));
	private static final String nameAttr = decodeChars(encodeChars(""));
	private static final String typeFourTag = decodeChars(encodeChars(""));
	private static final String userTag = decodeChars(encodeChars(""));
	private static final String valueSetTag = decodeChars(encodeChars(""));
	private static final String altNameAttr = decodeChars(encodeChars(""));
	private static final String portAttr = decodeChars(encodeChars(""));
	private static final String emptyTag = decodeChars(encodeChars(""));
	private static final String emptyCheckAttr = decodeChars(encodeChars(""));
	private static final String typeIntTag = decodeChars(encodeChars(""));
	private static final String connexionTag = decodeChars(encodeChars(""));
	private static final String nestedTag = decodeChars(encodeChars(""));
	private static final String idAttr = decodeChars(encodeChars(""));
	private static final String valueTag = decodeChars(encodeChars(""));
	private static final String typeOneTag = decodeChars(encodeChars(""));
	private static final String typeFiveTag = decodeChars(encodeChars(""));
	private static final String rootTag = decodeChars(encodeChars(""));
	/**
	 * Not an element name: it is the key given to NumberParser.decodeWithKey when password text is
	 * read under version 2 or later.
	 */
	private static final String decodeKey = decodeChars(encodeChars(""));

	/**
	 * Nesting flags: root, connection, file, group (section), itemFlagTag (item) and itemTag (sub
	 * item); characters uses them to decide which object receives text.
	 */
	private boolean inRoot = false;
	private boolean inFile = false;
	private boolean inSection = false;
	private boolean inConnexion = false;
	private boolean inItem = false;
	private boolean inSubItem = false;

	/**
	 * Set at each element start inside a connection or section and not cleared at element end, so
	 * characters compares it with the most recently opened tag.
	 */
	private String currentTag = "";

	/**
	 * Description courante
	 */
	private WDHF_Connexion connexion = null;

	/**
	 * Catalogue courant
	 */
	private SelectDescriptor currentFile = null;

	/**
	 * Section courante
	 */
	private ColumnDef currentColumn = null;

	/**
	 * Version actuelle du fichier de sauvegarde
	 */
	private int version = 1;

	/**
	 * Name attribute of the first itemTag element in the current section; it keys
	 * setItemEmptyAllowed and is emptied when that element closes.
	 */
	private String itemName = "";

	/**
	 * Contexte qui reçoit les éléments lus
	 */
	private WDHF_Contexte context = null;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void characters(char ac[], int i, int j) throws SAXException {
		// Text that is only whitespace trims to nothing and is ignored, so indentation between
		// elements never reaches the setters.
		String value = new String(ac, i, j).trim();

		if (value.equals("")) {
			return;
		}

		if (this.inRoot) {
			// Inside a connection, text never falls through to the file branch, even when no tag
			// matches.
			if (this.inConnexion) {
				if (connexion != null) {
					if (this.currentTag.equals(pathTag)) {
						connexion.setPath(value);
						return;
					}

					if (this.currentTag.equals(userTag)) {
						connexion.setUser(value);
						return;
					}

					if (this.currentTag.equals(valueTag)) {
						// Only from version 2 is the password decoded, unwrapped and turned back
						// into text; with no version attribute on the root, version stays 1 and
						// the text is stored as written.
						if (this.version >= 2) {
							value = NumberParser.toText(StringUtils.unwrap(NumberParser.decodeWithKey(value, decodeKey)));
						}
						connexion.setPassword(value);
						return;
					}

					if (this.currentTag.equals(valueSetTag)) {
						connexion.setOptions(value);
						return;
					}
				}

				return;
			}

			if (this.inFile) {
				if (this.inSection) {
					// Inside an item only emptyTag text counts, and it is stored inverted: "true"
					// gives false, and any other text gives true. currentTag is cleared so that
					// later text is not applied again.
					if (this.inItem && this.inSubItem) {
						if (emptyTag.equals(currentTag)) {
							currentColumn.setItemEmptyAllowed(itemName, !Boolean.parseBoolean(value));
							currentTag = "";
						}
						return;
					}

					// Integer.parseInt throws NumberFormatException on non-numeric text, which
					// ends the parse.
					if (currentTag.equals(typeIntTag)) {
						currentColumn.setTaille(Integer.parseInt(value));
						return;
					}

					if (currentTag.equals(typeFiveTag)) {
						currentColumn.setScale(Integer.parseInt(value));
						return;
					}

					if (currentTag.equals(emptyTag)) {
						currentColumn.setEmptyAllowed(!Boolean.parseBoolean(value));
						return;
					}

					if (this.currentTag.equals(typeFourTag)) {
						currentColumn.setOrder(Integer.parseInt(value));
					}
				}

			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Outside Android the qualified name replaces localName, which SAX parsers without
		// namespace processing may leave empty; both callbacks do this so their comparisons agree.
		if (PlatformUtils.getPlatform() != Platform.ANDROID) {
			localName = qName;
		}

		if (localName.equals(rootTag)) {
			this.inRoot = false;
			return;
		}

		// The connection is handed over and cleared, because startElement builds a new one only
		// when the field is null.
		if (localName.equals(connexionTag)) {
			this.inConnexion = false;

			if (connexion != null) {
				context.addConnexion(connexion);

				connexion = null;
			}
			return;
		}

		if (localName.equals(fileTag)) {
			this.inFile = false;

			if (currentFile != null) {
				context.addDescriptor(currentFile);
				currentFile = null;
			}
			return;
		}

		// A column goes to a file only if one is open; it is dropped in every case so the next
		// group starts fresh.
		if (localName.equals(groupTag)) {
			this.inSection = false;
			if (currentFile != null) {
				currentFile.ajouterRubrique(currentColumn);
			}
			currentColumn = null;
			return;
		}

		if (localName.equals(itemFlagTag)) {
			this.inItem = false;
			return;
		}

		// itemName is emptied so that the next itemTag can record its own name.
		if (localName.equals(itemTag)) {
			this.inSubItem = false;
			this.itemName = "";
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (PlatformUtils.getPlatform() != Platform.ANDROID) {
			localName = qName;
		}

		// Outside connections and sections, only the connection, file and group start elements
		// have any effect; all others are skipped.
		if (this.inRoot) {
			if (!this.inConnexion && !this.inSection) {
				if (localName.equals(connexionTag)) {
					if (connexion == null) {
						// The port attribute goes through Integer.parseInt, so a missing or
						// non-numeric port throws NumberFormatException.
						connexion = new WDHF_Connexion(attributes.getValue(nameAttr), Integer.parseInt(attributes.getValue(portAttr)));
					}
					this.inConnexion = true;
					return;
				}

				if (localName.equals(fileTag)) {
					this.inFile = true;
					// Attributes are read only when no descriptor is pending, and descriptors are
					// cleared when the file element ends.
					if (currentFile == null) {
						currentFile = new SelectDescriptor(attributes.getValue(nameAttr));
						if (attributes.getValue(titleAttr) == null) {
							currentFile.setTitle("");
						} else {
							currentFile.setTitle(attributes.getValue(titleAttr));
						}

						currentFile.setId(attributes.getValue(idAttr));

						// The flag is set only when the attribute is present; otherwise the
						// descriptor keeps its own default.
						if (attributes.getValue(boolAttr) != null) {
							currentFile.setFlag(attributes.getValue(boolAttr).equals(""));
						}

						if (attributes.getValue(flagValueAttr) != null) {
							currentFile.setFlagValue(attributes.getValue(flagValueAttr));
						}
					}
					return;
				}

				if (localName.equals(groupTag)) {
					this.inSection = true;
					if (currentColumn == null) {
						currentColumn = new ColumnDef(attributes.getValue(nameAttr));
					}
					return;
				}

				return;
			}

			this.currentTag = localName;

			if (this.inSection) {
				// The nested element chooses between two forms: a non-empty ifAttr marks the
				// column as flagged, and anything else copies the alternate name and the
				// empty-check attribute.
				if (!localName.equals(nestedTag)) {
					if (localName.equals(itemFlagTag)) {
						this.inItem = true;
						return;
					}

					if (!localName.equals(itemTag)) {
						if (currentTag.equals(typeOneTag)) {
							currentColumn.setKind(1);
							return;
						}

						if (currentTag.equals(typeTwoTag)) {
							currentColumn.setKind(2);
						}
					} else {
						this.inSubItem = true;

						// Only the first name is kept until the item closes.
						if (itemName.equals("")) {
							itemName = attributes.getValue(nameAttr);
						}
					}
				} else {
					String nameValue = attributes.getValue(ifAttr);

					if (!nameValue.equals("")) {// Cas Flag
						currentColumn.setFlagged(true);
					} else {// Autres cas
						currentColumn.setAltName(attributes.getValue(altNameAttr));
						currentColumn.setEmptyCheck(attributes.getValue(emptyCheckAttr).equals(""));
					}
				}
			}
			return;
		}

		// Before the root opens, every element except the root is ignored.
		if (!localName.equals(rootTag)) {
			return;
		}

		this.inRoot = true;
		String version = attributes.getValue(versionAttr);
		if (version != null) {
			// Version is read from the root so that later password text can be decoded according
			// to it.
			this.version = NumberParser.toInt(version);
		}

		String contexte = attributes.getValue(contextAttr);
		if (contexte != null) {
			context.setContextName(contexte);
		}
	}

	public XmlConfigHandler(WDHF_Contexte ctx) {
		context = ctx;
	}

	/**
	 * Drops the references to the current objects and the context; the flags and version keep
	 * their values.
	 */
	public void reset() {
		currentTag = null;
		connexion = null;
		currentFile = null;
		currentColumn = null;
		itemName = null;
		context = null;
	}

	/**
	 * XORs each char in place with a key picked by index mod 5, cycling 81, 48, 111, 80, 79 (index
	 * 7 gives 7 % 5 = 2, so 111), then interns the result.
	 */
	private static String decodeChars(char[] encodedString) {
		int lgStr = encodedString.length;
		for (int i = 0; lgStr > i; i++) {
			encodedString[i] = (char) (encodedString[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 79 : 80) : 111) : 48) : 81));
		}
		return new String(encodedString).intern();
	}

    /**
     * Only a single-char string has its char XORed with 0x4F; empty or longer strings come back as
     * plain char arrays.
     */
    private static char[] encodeChars(String s) {
        char[] cc = s.toCharArray();
        if (cc.length == 1) {
            cc[0] ^= 0x4F;
        }

        return cc;
    }
}
