package fr.pcsoft.wdjava.ini;

import fr.pcsoft.wdjava.core.ValueHolder;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.IOUtils;
import fr.pcsoft.wdjava.file.FileEncoding;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.file.WDFileException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Classe responsable de la gestion des fichiers INI <BR>
 * <BR>
 * Une entr^e est constitu^e d'une cl^ suivie du signe "=" et de la valeur associ^e. <BR>
 * Une section est d^limit^e par []. Son nom ne doit contenir ni [ ni ]. <BR>
 */
public class IniFile {

	private LinkedHashMap   sections;
	private static final String NAME_SEPARATOR = decodeChars(toXorChars(""));

	/**
	 * Clear les ^l^ments
	 */
	public void clearSections() {
		if (sections != null) {
			IniSection sect;
			for (Iterator ite = sections.values().iterator(); ite.hasNext();) {
				sect = (IniSection) ite.next();
				if (sect != null) {
					sect.clearEntries();
					sect = null;
				}
			}
			this.sections.clear();
			this.sections = null;
		}
	}

	/**
	 * Charge les ^l^ments en lecture depuis un fichier
	 * 
	 * @param fichierINI
	 * @throws java.io.IOException
	 */
	public void loadFile(File fichierINI) throws IOException {

		BufferedReader bufferedReader = null;
		try {
			ValueHolder<FileEncoding> charSet = new ValueHolder<FileEncoding>();
			InputStream inputStream;
			try {
				inputStream = IOUtils.openInputStream(fichierINI, charSet);
			} catch (WDFileException e1) {
				throw new IOException(e1.getMessage());
			}
			String currentSection = null;
			if (charSet.get()!=null) {
				bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charSet.get().getCharsetName()));
			} else {
				bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			}
			// R^cup^ration des noms de sections
			int pos;
			String name;
			while (bufferedReader.ready()) {
				name = bufferedReader.readLine().trim();
				if (name.length() > 0 && name.charAt(0) == IniSection.SECTION_START) {
					/*
					 * La premiere ligne contient le nom de la section
					 */
					pos = name.indexOf(IniSection.SECTION_END);
					if (pos >= 0) {
						name = name.substring(1, pos);
						addSection(name);
						currentSection = name;
					}
				}
				if (currentSection != null) {
					getSection(currentSection).readEntries(bufferedReader);
				}
			}
		} finally {
			if (bufferedReader != null) {
				bufferedReader.close();
			}
		}
	}

	/**
	 * D^truit une section
	 * 
	 * @param name
	 *            Nom de la section
	 * @return V
	 */
	public boolean removeSection(String name) {
		name = normalizeName(name);
		if (hasSection(name)) {
			sections.remove(name);
			return true;
		}
		return false;
	}

	/**
	 * D^truit une cl^ d'une section
	 * 
	 * @param name
	 *            Nom de la section
	 * @param key
	 *            Nom de la cl^
	 */
	public boolean removeValue(String name, String key) {
		if (hasSection(name)) {
			return getSection(name).removeEntry(key);
		} else {
			return false;
		}
	}

	/**
	 * Existe t'il une section ?
	 * 
	 * @param name
	 *            Nom de la section
	 * @return E
	 */
	public boolean hasSection(String name) {
		return sections.containsKey(normalizeName(name));
	}

	/**
	 * Envoit le contenu des section
	 * 
	 * @param out
	 *            Flux de sortie
	 * @throws java.io.IOException
	 */
	public void writeSections(OutputStreamWriter out) throws IOException {
		PrintWriter printWriter = null;
		try {
			printWriter = new PrintWriter(out, true);
			IniSection section;
			for (Iterator ite = sections.values().iterator(); ite.hasNext();) {
				section = (IniSection) ite.next();
				printWriter.println(section.getHeader());
				section.writeEntries(printWriter);
			}
		} finally {
			if (printWriter != null) {
				printWriter.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Retourne une valeur dans un fichier INI
	 *
	 * @param section
	 *            Nom de la section
	 * @param property
	 *            Nom de la propri^t^
	 * @param defaut
	 *            Valeur par d^faut
	 * @param fichierINI
	 *            Nom du fichier INI
	 * @return Valeur si trouv^, soit la valeur de la cl^,
	 *         soit une chaine vide si la cl^, existe mais pas de valeur, sinon default
	 */
	public static String readValue(String section, String property, String defaut, String fichierINI) {
		if (fichierINI == null || property == null) {
			return defaut;
		}
		File fichier = FileHelper.getFile(fichierINI);
		if (!fichier.exists()) {
			return defaut;
		}
		IniFile iniFile = new IniFile();

		String value;
		try {
			try {
				/**
				 * Charge le fichier INI puis recherche la propri^t^
				 */
				iniFile.loadFile(fichier);
			} catch (IOException e) {
				// le fichier n'a pas pu ^tre lu on renvoie la valeur par d^faut
				return defaut;
			}
			if (section.compareTo("") == 0 && property.compareTo("") == 0) {
				return iniFile.toText();
			}
			/**
			 * On renvoie la liste des cl^s de la section section
			 */
			if (property.compareTo("") == 0) {
				if (iniFile.hasSection(section)) {
					value = iniFile.getSection(section).toText();
				} else {
					return defaut;
				}
			} else {
				/**
				 * On renvoie la valeur de la cl^
				 */
				if (!iniFile.hasSection(section)) {
					return defaut;
				}
				if (!iniFile.hasKey(section, property)) {
					return defaut;
				}
				value = iniFile.getValue(section, property);
			}

		} finally {
			iniFile.clearSections();
		}
		return value;
	}

	/**
	 * Retourne la valeur d'une cl^ dans une section d'un fichier INI
	 * 
	 * @param section
	 *            Nom de la section
	 * @param key
	 *            Nom de la cl^
	 * @return String Valeur
	 */
	public String getValue(String section, String key) {
		String value = null;
		if (hasSection(section)) {
			IniSection sect = getSection(section);
			if (sect.hasEntry(key)) {
				value = sect.getValue(key);
			}
		}

		return value;
	}

	/**
	 * Enregistre un fichier INI ^ partir des sections existantes
	 *
	 * @param fichierINI
	 *            Nom du fichier INI
	 * @throws java.io.IOException
	 */
	public void writeFile(File fichierINI) throws IOException {
		OutputStream out = new FileOutputStream(fichierINI);
		writeStream(out);
		out.close();
	}

	/**
	 * Indique si une cl^ est pr^sente sous une section
	 * 
	 * @param section
	 *            Nom de la section
	 * @param key
	 *            Nom de la cl^
	 * @return E
	 */
	public boolean hasKey(String section, String key) {
		return hasSection(section) && (getSection(section).hasEntry(key));
	}

	/**
	 * Retourne la section
	 * 
	 * @param nomSection
	 *            Nom de la section
	 * @return La section
	 */
	private IniSection getSection(String nomSection) {
		nomSection = normalizeName(nomSection);
		return (IniSection) sections.get(nomSection);
	}

	/**
	 * Retourne la liste des sections du fichier INI au format de texte
	 * 
	 * @return String
	 */
	public String toText() {
		IniSection section;
		StringBuffer texte = new StringBuffer("");
		for (Iterator ite = sections.values().iterator(); ite.hasNext();) {
			section = (IniSection) ite.next();
			texte.append(section.getName());
			texte.append(NAME_SEPARATOR);
		}

		return texte.toString();
	}

	/**
	 * Ajoute ou modifie une entr^e
	 * 
	 * @param section
	 *            Nom de la section
	 * @param key
	 *            Nom de la cl^
	 * @param val
	 *            Valeur de la cl^
	 * @return V
	 */
	public boolean replaceValue(String section, String key, String val) {
		if (hasSection(section)) {
			return getSection(section).setEntry(key, val);
		}
		return false;
	}

	/**
	 * Ajoute une nouvelle section au fichier INI
	 * 
	 * @param name
	 *            Nom de la section
	 * @return boolean
	 */
	public boolean addSection(String name) {
		String key = normalizeName(name);
		if (hasSection(key)) {
			return false;
		}
		sections.put(key, new IniSection(name));
		return true;
	}

	/**
	 * Constructeur par d^faut.
	 */
	public IniFile() {
		sections = new LinkedHashMap();
	}

	/**
	 * Envoit le contenu
	 * 
	 * @param outputStream
	 *            Flux en sortie
	 * @throws java.io.IOException
	 */
	public void writeStream(OutputStream outputStream) throws IOException {
		writeSections(new OutputStreamWriter(outputStream));
	}

	/**
	 * Envoit les modifications vers le fichier INI
	 * 
	 * @param cheminFichier
	 *            Chemin du fichier
	 * @throws java.io.IOException
	 */
	public void saveToPath(String cheminFichier) throws IOException {
		File ficINI = new File(cheminFichier);
		writeFile(ficINI);
	}

	/**
	 * Normalise un nom
	 * 
	 * @param name
	 *            Nom de la section
	 * @return String
	 */
	static String normalizeName(String name) {
		return name.toLowerCase().trim();
	}

	/**
	 * Modifie la valeur d'une cl^ d'une section d'un fichier INI
	 * 
	 * @param section
	 *            Nom de la section
	 * @param key
	 *            Nom de la cl^
	 * @param value
	 *            Valeur de la cl^
	 * @param fichierINI
	 * @return V
	 */

	public static boolean updateIniValue(String section, WDObjet key, WDObjet value, String fichierINI) {
		File fichier = FileHelper.getFile(fichierINI);
		boolean result = false;
		// erreur, aucune section
		if (section == null || section.equalsIgnoreCase("")) {
			return false;
		}
		IniFile iniFile = null;
		try {
			// si le fichier n'existe pas on le cr^e
			if (!fichier.exists() && !fichier.createNewFile()) {
				return false;
			}
			iniFile = new IniFile();
			/**
			 * Charge le fichier INI puis modifie la propri^t^
			 */
			iniFile.loadFile(fichier);
			String nom = key.getString();
			String valeur = value.getString();
			// supprimer la section
			if (key.isVoid() || nom.compareTo("") == 0) {
				iniFile.removeSection(section);
				result = true;
			} else if (value.isVoid() || valeur.compareTo("") == 0) { // supprimer la cl^
				iniFile.removeValue(section, nom);
				result = true;
			} else {
				if (iniFile.hasSection(section) || iniFile.addSection(section)) {
					result = iniFile.replaceValue(section, nom, valeur);
				}
			}

			if (result) {
				iniFile.writeFile(fichier);
			}
		} catch (IOException e) {
			// le fichier n'a pas pu ^tre modifi^
			result = false;
		} finally {
			if (iniFile != null) {
				iniFile.clearSections();
			}
		}
		return result;
	}

	private static String decodeChars(char[] pChars) {
		int key;
		int nb = pChars.length;
		for (int i = 0; nb > i; i++) {
			switch (i % 5) {
				case 0:
					key = 5;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 67;
					break;
				default:
					key = 74;
					break;
			}
			pChars[i] = (char) (pChars[i] ^ key);
		}
		return new String(pChars).intern();
	}

	private static char[] toXorChars(String pString) {
		char[] chars = pString.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 74;
		}
		return chars;
	}
}
