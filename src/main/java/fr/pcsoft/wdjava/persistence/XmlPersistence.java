/*
 * Keeps persisted UI values in a DOM document, either loaded from and saved to a file or held as
 * the string value of a WDObjet in memory. Keys are paths of element names: buildNodeKey and
 * splitKey build paths that start with the root name, findElement walks them one tag per segment,
 * creating missing tags on request, and each value is the text of a named child element. Field
 * reads check stored QUID and checksum children against the control, and window and field size
 * reads check the checksum. Changes live only in the DOM until flush serializes it to the file or
 * back into the memory object; the constructor registers a PersistenceSaveListener with the app
 * context for this instance.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.ui.UIElement;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.Champ;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlPersistence extends AbstractPersistenceBackend {
	/**
	 * Storage mode passed to the constructor: MODE_FILE reads and writes a file, MODE_MEMORY the
	 * string value of a WDObjet.
	 */
	static final int MODE_FILE = 0;
	static final int MODE_MEMORY = 1;

	private static final String rootTag = decrypt(toChars(""));

	/**
	 * First segment of every path from buildNodeKey and splitKey, so every entry sits under one
	 * top element.
	 */
	private static final String rootName = decrypt(toChars(""));

	/**
	 * Element names and other strings used by index. By use, 7 holds the checksum, 8 the QUID, 21
	 * the default field name, and 4 the node shared by readDefaultSizes and writeFlags.
	 */
	private static final String[] tagNames = { decrypt(toChars("")),
			decrypt(toChars("")), decrypt(toChars("")),
			decrypt(toChars("")), decrypt(toChars("")),
			decrypt(toChars("")), decrypt(toChars("")),
			decrypt(toChars("")), decrypt(toChars("")),
			decrypt(toChars("")), decrypt(toChars("")),
			decrypt(toChars("")), decrypt(toChars("")),
			decrypt(toChars("")), decrypt(toChars("")),
			decrypt(toChars("")), decrypt(toChars("")),
			decrypt(toChars("")), decrypt(toChars("")),
			decrypt(toChars("")), decrypt(toChars("")),
			decrypt(toChars("")) };

	/**
	 * Stays null when an existing file fails to parse; findElement and flush both check for null.
	 */
	private Document document;
	private String filePath = "";
	private int mode = MODE_FILE;
	private WDObjet memoryObject = null;

	public XmlPersistence(Object storageObject, int mode) {
		this.mode = mode;

		if (this.mode == MODE_FILE) {
			// The storage object's toString() is taken as a path. A missing file starts a new
			// empty document, and a parse failure is logged and leaves the document null.
			File file = FileHelper.getFile(storageObject.toString());
			try {
				this.filePath = file.getPath();
				if (!file.exists())
					this.document = createEmptyDocument();
				else {
					try {
						this.document = newSecureFactory()
								.newDocumentBuilder().parse(file);
					} catch (Exception e) {
						Debug.logError(tagNames[19], e);
					}
				}
			} finally {
				file = null;
			}
		} else {
			// Any non-WDObjet storage object, or none, is replaced by an empty WDChaine, so
			// memoryObject is never null after this.
			if (storageObject != null) {
				if (storageObject instanceof WDObjet)
					memoryObject = (WDObjet) storageObject;
			}

			if (memoryObject == null)
				memoryObject = new WDChaine("");

			if (memoryObject.getString().equals("")) {
				try {
					document = DocumentBuilderFactory.newInstance()
							.newDocumentBuilder().newDocument();
				} catch (Exception e) {
				}
			} else {
				ByteArrayInputStream xmlIn = new ByteArrayInputStream(
						NumberParser.stringToBytes(memoryObject.getString()));
				DocumentBuilderFactory dbf = newSecureFactory();
				try {
					// Unparsable memory content is replaced by an empty document, so the old value
					// is overwritten at the next flush.
					document = dbf.newDocumentBuilder().parse(xmlIn);
				} catch (Exception e) {
					try {
						document = dbf.newDocumentBuilder().newDocument();
					} catch (ParserConfigurationException e1) {
					}
				}
				xmlIn = null;
			}
		}

		// Registers this instance with the app context through a PersistenceSaveListener.
		AppContext.getInstance().addListener(new PersistenceSaveListener(this));
	}

	// Parser factory that does not resolve external entities
	private static DocumentBuilderFactory newSecureFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// A parser that rejects either feature throws ParserConfigurationException; it is ignored
		// and the factory is returned with its default settings.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		}
		return factory;
	}

	@Override
	public int getStorageType() {
		// Type code 1, compared against the backend type a control recorded with its cached node
		// name.
		return 1;
	}

	@Override
	public String getSeparator() {
		return "";
	}

	@Override
	public boolean deleteStorage() {
		// File mode deletes the file and returns its result, or false if it is absent. Memory mode
		// empties the object's value. In both cases the DOM keeps its nodes, so a later flush
		// writes them out again.
		if (mode == MODE_FILE) {
			File file = FileHelper.getFile(filePath);
			if (file.exists())
				return file.delete();
		} else {
			if (memoryObject != null) {
				memoryObject.setValeur("");
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the first element with that tag under the given element; returns false when the
	 * parent is null or no match exists.
	 */
	private boolean removeElement(Element anElement, String elementName) {
		if (anElement != null) {
			Element theElement = findOrCreateElement(anElement, elementName,
					false);
			if (theElement != null) {
				anElement.removeChild(theElement);
				return true;
			}
		}
		return false;
	}

	/**
	 * With a null parent the whole document is searched, and a new element is appended to the
	 * document itself. Otherwise getElementsByTagName searches all descendants at any depth, so
	 * the first match in document order wins even below the direct children. A new element is made
	 * only when createFlag is true; otherwise a miss returns null.
	 */
	private Element findOrCreateElement(Element anElement, String elementName,
			boolean createFlag) {
		Element result = null;
		NodeList nl = null;

		if (anElement == null) {
			nl = document.getElementsByTagName(elementName);

			if (nl == null || nl.getLength() < 1) {
				if (createFlag) {
					Element workElement = document.createElement(elementName);
					document.appendChild(workElement);
					result = workElement;
					workElement = null;
				}
			} else
				result = (Element) nl.item(0);
		} else {
			nl = anElement.getElementsByTagName(elementName);
			if (nl == null || nl.getLength() < 1) {
				if (createFlag) {
					Element workElement = document.createElement(elementName);
					anElement.appendChild(workElement);
					result = workElement;
					workElement = null;
				}
			} else
				result = (Element) nl.item(0);
		}
		nl = null;
		return result;
	}

	/**
	 * Each path token is looked up under the element found for the previous one, starting from the
	 * document. Without createFlag the walk stops with null at the first missing segment. An empty
	 * path or a null document gives null.
	 */
	private Element findElement(String element, boolean createFlag) {
		Element theElement = null;

		if (document != null) {
			StringTokenizer tk = new StringTokenizer(element, "");
			while (tk.hasMoreElements()) {
				theElement = findOrCreateElement(theElement, tk.nextToken(),
						createFlag);
				if (theElement == null)
					break;
			}
		}
		return theElement;
	}

	/**
	 * Returns the first text child that is not exactly "\n", skipping whitespace-only nodes left
	 * by indented output: children "\n" then "42" give "42". Returns null if the element or its
	 * text is absent.
	 */
	private String readElementText(Element anElement, String tagName) {
		String result = null;
		if (anElement != null) {
			Element theElement = findOrCreateElement(anElement, tagName, false);
			if (theElement != null) {
				NodeList nodeList = theElement.getChildNodes();
				Node node;

				for (int i = 0; i < nodeList.getLength(); i++) {
					node = nodeList.item(i);
					if (node.getNodeType() == Node.TEXT_NODE) {
						result = node.getNodeValue();
						if (!result.equals("\n"))
							break;
						else
							result = null;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Creates the tag when missing. If its first child is text it is replaced, otherwise a text
	 * node is appended, so repeated writes keep one value.
	 */
	private void setElementText(Element anElement, String tagName, String value) {
		if (anElement != null) {
			Element theElement = findOrCreateElement(anElement, tagName, true);

			Node node = theElement.getFirstChild();

			if (node != null && node.getNodeType() == Node.TEXT_NODE)
				node.setNodeValue(value);
			else
				theElement.appendChild(document.createTextNode(value));
		}
	}

	/**
	 * Returns null if no document builder can be configured; the constructor then stores that
	 * null.
	 */
	private Document createEmptyDocument() {
		Document theDocument = null;
		try {
			theDocument = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().newDocument();
			theDocument.createElement(rootName);
		} catch (ParserConfigurationException e) {
		}
		return theDocument;
	}

	@Override
	public void writeNodeField(Champ champ, String nom, String valeur) {
		String nodeName = champ.getNomNoeudPersistance();
		if (nodeName.equals("")
				|| champ.getTypeSupportPersistance() != getStorageType()) {
			nodeName = buildNodeKey(champ);
			champ.setNomNoeudPersistance(nodeName, getStorageType());
		}

		// The node path is created on demand. The value, checksum (tag 7) and QUID as decimal text
		// (tag 8) are written together so readNodeField can check them.
		Element theNode = findElement(nodeName, true);
		if (theNode != null) {
			setElementText(theNode, nom, valeur);
			setElementText(theNode, tagNames[7], champ.getChecksum());
			setElementText(theNode, tagNames[8], champ.getQUID() + "");
		}
	}

	@Override
	public String readDefaultField(Champ champ) {
		return readNodeField(champ, tagNames[21]);
	}

	@Override
	public String buildNodeKey(UIElement objet) {
		String result = "";
		StringBuffer strBuf = new StringBuffer(result);

		if (objet.isFenetre()) {
			strBuf.append(rootName);
			strBuf.append("");
			strBuf.append(objet.getName());
		} else if (objet.isColonne()) {
			strBuf.append(buildNodeKey(objet.getPere()));
			strBuf.append("");
			strBuf.append(objet.getName());
		} else if (objet.isChamp()) {
			strBuf.append(rootName);
			strBuf.append("");
			strBuf.append(objet.getFenetreMere().getName());
			strBuf.append(buildNodePath("", (Champ) objet, ""));
			strBuf.append("");
			strBuf.append(objet.getName());
		}

		result = strBuf.toString().replace(' ', '_');
		objet.setNomNoeudPersistance(result, getStorageType());
		return result;
	}

	@Override
	public WDEntier4[] readDefaultSizes() {
		// Eight slots, each left null when its tag is missing. Slots 0-1 are the size pair (tag
		// 3), 2-3 the position pair (tag 0), then single values from tags 5, 6, 2 and 1. A missing
		// node still returns the array, all null.
		WDEntier4[] result = new WDEntier4[8];
		Element theNode = findElement(tagNames[4], false);
		if (theNode != null) {
			String s;

			s = readElementText(theNode, tagNames[3]);
			if (s != null) {
				String[] wh = s.split("");
				// A pair needs at least two parts after the split; with fewer, both of its slots
				// stay null.
				if (wh.length >= 2) {
					result[0] = new WDEntier4(wh[0]);
					result[1] = new WDEntier4(wh[1]);
				}
			}

			s = readElementText(theNode, tagNames[0]);
			if (s != null) {
				String[] xy = s.split("");
				if (xy.length >= 2) {
					result[2] = new WDEntier4(xy[0]);
					result[3] = new WDEntier4(xy[1]);
				}
			}

			s = readElementText(theNode, tagNames[5]);
			if (s != null)
				result[4] = new WDEntier4(s);

			s = readElementText(theNode, tagNames[6]);
			if (s != null)
				result[5] = new WDEntier4(s);

			s = readElementText(theNode, tagNames[2]);
			if (s != null)
				result[6] = new WDEntier4(s);

			s = readElementText(theNode, tagNames[1]);
			if (s != null)
				result[7] = new WDEntier4(s);
		}
		return result;
	}

	@Override
	public WDEntier4 readFieldSize(Champ champ) {
		WDEntier4 result = null;
		String s = buildNodeKey(champ);
		Element theNode = findElement(s, false);
		if (theNode != null) {
			s = readElementText(theNode, tagNames[7]);
			// A missing checksum reads as null and never equals the control's checksum, so the
			// size is returned only for a matching, stored checksum.
			if (champ.getChecksum().equals(s)) {
				s = readElementText(theNode, tagNames[20]);
				if (s != null)
					result = new WDEntier4(s);
			}
		}
		return result;
	}

	@Override
	public String readNodeField(Champ champ, String nom) {
		String result = null;
		String s = buildNodeKey(champ);
		Element theNode = findElement(s, false);
		if (theNode != null) {
			s = readElementText(theNode, tagNames[8]);
			String s2 = readElementText(theNode, tagNames[7]);
			// The QUID is compared as decimal text: QUID 42 matches stored text "42". Both it and
			// the checksum must match before the field is read.
			if ((champ.getQUID() + "").equals(s)
					&& champ.getChecksum().equals(s2))
				result = readElementText(theNode, nom);
		}
		return result;
	}

	@Override
	public WDEntier4[] readColumnSizes(UIElement colonne) {
		String localName = buildNodeKey(colonne);
		// Five slots read from tags 15, 17, 16, 13 and 14, the same order writeLayoutNine writes
		// valeur1 to valeur5. No checksum is checked here.
		WDEntier4[] result = new WDEntier4[5];
		Element theNode = findElement(localName, false);
		if (theNode != null) {
			String s = readElementText(theNode, tagNames[15]);
			if (s != null)
				result[0] = new WDEntier4(s);
			s = readElementText(theNode, tagNames[17]);
			if (s != null)
				result[1] = new WDEntier4(s);
			s = readElementText(theNode, tagNames[16]);
			if (s != null)
				result[2] = new WDEntier4(s);
			s = readElementText(theNode, tagNames[13]);
			if (s != null)
				result[3] = new WDEntier4(s);
			s = readElementText(theNode, tagNames[14]);
			if (s != null)
				result[4] = new WDEntier4(s);
		}
		return result;
	}

	@Override
	public WDEntier4[] readWindowSizes(WDFenetre objet) {
		String localName = buildNodeKey(objet);
		WDEntier4[] result = new WDEntier4[5];

		Element theNode = findElement(localName, false);
		if (theNode != null) {
			String s = readElementText(theNode, tagNames[7]);
			// A checksum mismatch returns null, while a missing node returns an array of nulls, so
			// callers can tell a stale layout from no layout.
			if (!objet.getChecksum().equals(s))
				return null;

			s = readElementText(theNode, tagNames[3]);
			if (s != null) {
				String[] wh = s.split("");
				if (wh.length >= 2) {
					result[0] = new WDEntier4(wh[0]);
					result[1] = new WDEntier4(wh[1]);
				}
			}

			s = readElementText(theNode, tagNames[0]);
			if (s != null) {
				String[] xy = s.split("");
				if (xy.length >= 2) {
					result[2] = new WDEntier4(xy[0]);
					result[3] = new WDEntier4(xy[1]);
				}
			}

			s = readElementText(theNode, tagNames[5]);
			if (s != null)
				result[4] = new WDEntier4(s);
		}
		return result;
	}

	@Override
	public String readValue(String element) {
		String result = null;
		String[] theElements = splitKey(element);

		Element theNode = findElement(theElements[0], false);
		if (theNode != null)
			result = readElementText(theNode, theElements[1]);

		return result;
	}

	@Override
	public String[] splitKey(String element) {
		String[] breakdown = { "", "" };
		element = element != null ? element : "";
		// The pattern in tagNames[18] is removed with replaceAll, so it is read as a regular
		// expression, and spaces become underscores as in buildNodeKey. Unlike the preferences
		// backend, nothing is lowercased.
		element = element.replaceAll(tagNames[18], "").replace(' ', '_');

		StringTokenizer tk = new StringTokenizer(element, "");
		StringBuffer strBuf = new StringBuffer("");

		strBuf.append("");
		// The node part always starts with the root name, so it lines up with keys from
		// buildNodeKey; empty input gives just the root name and an empty leaf.
		strBuf.append(rootName);

		while (tk.hasMoreElements()) {
			String tok = tk.nextToken();
			if (tk.countTokens() == 0)
				breakdown[1] = tok;
			else {
				strBuf.append("");
				strBuf.append(tok);
			}
		}
		breakdown[0] = strBuf.toString();

		return breakdown;
	}

	@Override
	public void flush()
	{
		if (document != null)
		{
			try
			{
				DOMSource source = new DOMSource(document);

				File file = FileHelper.getFile(filePath);
				StringWriter stringWriter = new StringWriter();
				// File mode writes straight to the file; memory mode writes into the StringWriter
				// and then copies the text into memoryObject. Any failure is logged, not thrown,
				// so the DOM keeps its changes.
				StreamResult result = mode == MODE_FILE ? new StreamResult(file) : new StreamResult(stringWriter);

				try
				{
					Transformer t = TransformerFactory.newInstance().newTransformer();
					// Output properties are set as name and value pairs taken from tagNames 12/11
					// and 10/9.
					t.setOutputProperty(tagNames[12], tagNames[11]);
					t.setOutputProperty(tagNames[10], tagNames[9]);
					t.transform(source, result);
					if (mode == MODE_MEMORY)
						memoryObject.setValeur(stringWriter.toString());
				}
				finally
				{
					stringWriter.close();
					source = null;
					result = null;
					stringWriter = null;
				}
			}
			catch (Exception e)
			{
				Debug.logError("", e);
			}
		}
	}

	@Override
	public void writeValue(String element, String theValue)
    {
		String[] theElements = splitKey(element);
		// Missing path elements are created, so a first write to a new key succeeds.
		Element theNode = findElement(theElements[0], true);
		if(theNode != null)
			setElementText(theNode, theElements[1], theValue);
	}

	@Override
	public boolean removeValue(String element)
    {
		String[] theElements = splitKey(element);
		// Returns false when the node or its leaf is absent; nothing is created on removal.
		Element theNode = findElement(theElements[0], false);
		if(theNode != null)
			return removeElement(theNode, theElements[1]);
		return false;
	}

	@Override
	public void writeDefaultField(Champ champ, String value)
	{
		writeNodeField(champ, tagNames[21], value);
	}

	/**
	 * Same scheme as the preferences backend: XOR in place with one of five constants chosen by
	 * index mod 5, then intern.
	 */
	private static String decrypt(char[] value) {
		for (int i = 0, charLen = value.length; i < charLen; i++) {
			switch (i % 5) {
			case 0:
				value[i] ^= 127;
				break;
			case 1:
				value[i] ^= 94;
				break;
			case 2:
				value[i] ^= 87;
				break;
			case 3:
				value[i] ^= 57;
				break;
			default:
				value[i] ^= 58;
				break;
			}
		}
		return new String(value).intern();
	}

	private static char[] toChars(String value) {
		char[] ch = value.toCharArray();
		if (ch.length == 1)
			ch[0] ^= 58;
		return ch;
	}

	@Override
	public void writeLayoutFive(String element, String taille, String position, String etat, String checksum) {
		// The path is used as given, not passed through splitKey. It writes the size, position,
		// state and checksum tags that readWindowSizes reads back.
		Element theNode = findElement(element, true);
		if (theNode != null) {
			setElementText(theNode, tagNames[3], taille);
			setElementText(theNode, tagNames[0], position);
			setElementText(theNode, tagNames[5], etat);
			setElementText(theNode, tagNames[7], checksum);
		}
	}

	@Override
	public void writeLayoutNine(String element, String taille, String valeur1, String valeur2, String valeur3, String valeur4, String valeur5, String checksum, boolean colonne)
	{
		Element theNode = findElement(element, true);
		if (theNode != null) {
			// A non-column writes the size (tag 20) and checksum that readFieldSize checks; a
			// column writes the five values readColumnSizes returns. Each call uses only the
			// arguments for its mode.
			if (!colonne) {
				setElementText(theNode, tagNames[20], taille);
				setElementText(theNode, tagNames[7], checksum);
			} else {
				setElementText(theNode, tagNames[15], valeur1);
				setElementText(theNode, tagNames[17], valeur2);
				setElementText(theNode, tagNames[16], valeur3);
				setElementText(theNode, tagNames[13], valeur4);
				setElementText(theNode, tagNames[14], valeur5);
			}
		}
	}

	@Override
	public void writeFlags(String taille, String position, boolean etat, boolean option1, boolean option2, boolean avecTaille)
	{
		// Writes to the node readDefaultSizes reads. Size, position and state (its slots 0-4) are
		// written only when avecTaille is set; the three flags for slots 5-7 are always written.
		Element theNode = findElement(tagNames[4], true);
		if (theNode != null) {
			String emptyValue = "";
			if (avecTaille) {
				setElementText(theNode, tagNames[3], taille);
				setElementText(theNode, tagNames[0], position);
				setElementText(theNode, tagNames[5], etat ? "" : "");
			}
			setElementText(theNode, tagNames[6], option1 ? "" : "");
			setElementText(theNode, tagNames[2], option2 ? "" : "");
			setElementText(theNode, tagNames[1], !avecTaille ? "" : emptyValue);
		}
	}
}
