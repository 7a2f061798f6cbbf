package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.resource.ResourceLoader;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.utils.PlatformUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.file.FileTag;
import fr.pcsoft.wdjava.file.HeaderInputStream;
import fr.pcsoft.wdjava.file.WDFileException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Contient des fonctions utilitaires pour le traitement des objets XML
 * 
 */
public class XmlUtils
{
	private final static String[]						stringTable					= { decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")) };

	/**
	 * Nom des noeud de type commentaire
	 */
	private final static String							commentName					= decodeChars(stringToChars(""));

	/**
	 * Cache de la fabrique pour chaque thread
	 */
	private static ThreadLocal<DocumentBuilder>			builderCache				= null;

	/**
	 * Fabrique de document XML
	 * 
	 * @return la nouvelle fabrique
	 */
	public static final DocumentBuilder newDocumentBuilder()
	{
		DocumentBuilder builder = null;
		DocumentBuilderFactory factory = null;
		try
		{
			factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			factory.setIgnoringComments(false);
			factory.setNamespaceAware(true);
			factory.setValidating(false);
			builder = factory.newDocumentBuilder();
			builder.setEntityResolver(new XmlEntityResolver());
		}
		catch (ParserConfigurationException e)
		{
			WDErreurManager.reportError(e.getMessage(), new String[] { LocalizedResources.getFormattedText(stringTable[7]) });
		}

		return builder;
	}

	/**
	 * Retourne la fabrique de documents de la thread courante, en la créant si besoin.
	 * 
	 * @return la fabrique de documents
	 */
	public static final DocumentBuilder getDocumentBuilder()
	{
		ThreadLocal<DocumentBuilder> cache = builderCache;
		DocumentBuilder builder = null;
		if (cache != null)
			builder = cache.get();
		if (builder == null)
		{
			builderCache = new DocumentBuilderThreadLocal();
			builder = builderCache.get();
		}
		return builder;
	}

	/**
	 * Permet de récupérer la valeur d'un attribut
	 * 
	 * @param name le nom de l'attribut
	 * @param namespaceUri le namespace de l'attribut
	 * @param element l'élément contenant l'attribut à récupérer
	 * @return la valeur de l'attribut ou null s'il n'existe pas
	 */
	public static final String getAttribute(String name, String namespaceUri, Element element)
	{
		Attr attribut = null;
		if (namespaceUri != null)
			attribut = element.getAttributeNodeNS(namespaceUri, name);
		else
			attribut = element.getAttributeNode(name);
		return attribut != null ? attribut.getValue() : null;
	}

	/**
	 * Récupère le ME d'un node ou la concatenation de ses nodes enfants
	 * @param node le noeud à récupérer
	 * @param withCData si les données de type CData doivent être prises en compte
	 * @return la chaine de caractères représentant le noeud
	 */
	public static final String getNodeText(Node node, boolean withCData)
	{
		String nodeValue = "";
		short type = node.getNodeType();
		switch (type)
		{
			case (Node.ELEMENT_NODE):
				nodeValue = getTextContent(node, withCData);
				break;
			case (Node.ATTRIBUTE_NODE):
			case (Node.TEXT_NODE):
			case (Node.CDATA_SECTION_NODE):
				nodeValue = node.getNodeValue();
				break;
		}
		return nodeValue == null ? "" : nodeValue;
	}

	/**
	 * Récupère le ME d'un node ou la concatenation de ses nodes enfants
	 * @param node le noeud à récupérer
	 * @param withCData si les données de type CData doivent être prises en compte
	 * @return la chaine de caractères représentant le noeud
	 */
	private final static String getTextContent(Node node, boolean withCData)
	{
		String value = "";
		// Récupère la liste des noeuds
		final NodeList items = node.getChildNodes();
		if (items != null && items.getLength() != 0)
		{
			// Si la liste de node n'est pas vide
			StringBuffer textContent = new StringBuffer();
			boolean elementTrouve = false;
			// On parcours tous les noeuds présent dans la liste
			o: for (int i = 0; i < items.getLength(); i++)
			{
				final Node item = items.item(i);
				short type = item.getNodeType();
				switch (type)
				{
					case (Node.TEXT_NODE):
						elementTrouve = true;
						textContent.append(item.getNodeValue());
						break;
					case (Node.CDATA_SECTION_NODE):
						if (withCData)
						{
							elementTrouve = true;
							textContent.append(item.getNodeValue());
							break;
						}
						if (elementTrouve)
							break o;
						break;
					case (Node.ENTITY_REFERENCE_NODE):
						final String name = item.getNodeName();
						if (name != null && name.matches(stringTable[6]))
						{
							textContent.append((char) NumberParser.parseInt(name.substring(1)));
							// Il a été trouvé un caractère echappé. On considère que ce caractère n'est pas du simple texte.
							elementTrouve = true;
							break;
						}
						if (elementTrouve)
							break o;
						break;
					default:
						if (elementTrouve)
							break o;
						break;
				}
			}
			value = textContent.toString();
		}
		return value;
	}

	/**
	 * Crée un nouveau document XML vide.
	 * 
	 * @return le document créé
	 */
	public static Document createEmptyDocument()
	{
		return newDocumentBuilder().newDocument();
	}

	/**
	 * Tranformer un String en élément valable pour XML
	 * @param s le String à transformer
	 * @return le String modifié
	 */
	public static final String toXmlName(String s)
	{
	    if (PlatformUtils.getPlatform() == Platform.ANDROID)
        {
	        // Sur android, la chaine est normalisée au préalable
	        s = StringUtils.normalize(s);
        }
		StringBuffer sb = new StringBuffer(s);
        for(int k = 0, cnt = sb.length(); k < cnt; k++) {
		    final char ch = sb.charAt(k);
        	if (!XmlUtils.isValidNameChar(ch, k == 0)) {
        	    sb.setCharAt(k, '_');
        	}
        }
		
		return sb.toString();
	}

	/**
	 * Retourne le nom qualifié d'un noeud, composé de son espace de nom et de son nom local.
	 * 
	 * @param node le noeud dont on désire récupérer le nom qualifié.
	 * @return le nom qualifié du noeud.
	 */
	public static final XmlQualifiedName getQualifiedName(Node node)
	{
		final String nsUri = node.getNamespaceURI();
		final String name = node.getLocalName();
		return new XmlQualifiedName(nsUri, name);
	}

	/**
	 * Retourne le nom qualifié d'un noeud, si disponible. Le nom est décomposé en préfixe et nom local. Dans le cas où l'espace de nom est définie sans
	 * préfixe, il est déduit depuis un autre élément parent de portée du noeud courant. Le nom local est alors désigné comme "nom qualifié".
	 * 
	 * @param element l'élément ou attribut dont on veut récupérer le nom qualifié d'après son péfixe.
	 * @param name le nom de l'attribut ou de l'élément dont on veut récupérer le nom qualifié.
	 * @param nsPrefix le préfixe d'espace de nom
	 * @param prefNsUri l'uri de l'espace de nom
	 * @return le nom qualifié défini si l'URI est définie ou null.
	 */
	public static final XmlQualifiedName getQNameAttribute(Element element, String name, String nsPrefix, String prefNsUri)
	{
		String qualifiedName = getAttribute(name, prefNsUri, element);
		if (qualifiedName == null)
		{
			// La qualification est absente du noeud
			return null;
		}
		// Défini le préfixe et le nom.
		int colon = qualifiedName.indexOf(':');
		String prefix = null;
		if (colon != -1)
			prefix = qualifiedName.substring(0, colon);
		String local = qualifiedName.substring(colon + 1);
		String nsUri = null;
		if (prefix == null && nsPrefix != null)
		{
			nsUri = nsPrefix;
		}
		else
		{
			// Va chercher la valeur du préfixe
			nsUri = lookupNamespaceUri(element, prefix);
		}
		if (nsUri != null)
		{
			return new XmlQualifiedName(nsUri, local);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Indique si ce noeud est un noeud texte assimilé: Noeud texte ou CData.
	 * 
	 * @param node le noeud à tester
	 * @return <code>true</code> si le noeud est un noeud texte ou CData
	 */
	public static final boolean isTextNode(Node node)
	{
		short type = node.getNodeType();
		return type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE;
	}

	/**
	 * Récupère le nom du noeud ou "#document" si c'est un document {@link Node#DOCUMENT_NODE}
	 * 
	 * @param node
	 * @param namespaced <code>true</code> s'il faut prendre le nom qualifié.
	 * @return le nom du noeud
	 */
	public static final String getNodeName(Node node, boolean namespaced)
	{
		String nodeName = "";
		switch (node.getNodeType())
		{
			case (Node.ELEMENT_NODE):
			case (Node.ATTRIBUTE_NODE):
			case (Node.ENTITY_NODE):
			case (Node.ENTITY_REFERENCE_NODE):
			case (Node.DOCUMENT_NODE):
			case (Node.NOTATION_NODE):
				if (!namespaced && node.getLocalName() != null)
				{
					nodeName = node.getLocalName();
				}
				else
				{
					nodeName = node.getNodeName();
				}
				break;
			case (Node.COMMENT_NODE):
				nodeName = XmlUtils.commentName;
				break;
			default:
				break;
		}
		return nodeName;
	}

	public static String lookupNamespaceUri(Node node, String prefix)
	{
		// Va chercher le namespace selon la position du noeud
		// Debut de la recherche sur l'élément de contexte
		switch (node.getNodeType())
		{
			case (Node.ELEMENT_NODE):
				// On reste sur le même niveau
				break;
			case (Node.ATTRIBUTE_NODE):
				node = ((Attr) node).getOwnerElement();
				break;
			default:
				// On commence au niveau du parent
				node = node.getParentNode();
				break;
		}
		while (node != null && node.getNodeType() == Node.ELEMENT_NODE)
		{
			String namespaceUri = null;
			if (prefix == null)
			{
				// Cherche le préfixe XMLNS. ou un élément dans un namespace application
				namespaceUri = getAttribute(stringTable[0], null, (Element) node);
			}
			else
			{
				// Cherche l'attribut namespace selon le préfixe
				namespaceUri = getAttribute(prefix, stringTable[1], (Element) node);
			}
			if (namespaceUri != null)
			{
				return namespaceUri;
			}
			node = node.getParentNode();
		}
		return null;
	}

	/**
	 * Supprime les noeuds de texte et de données secondaires
	 * @param node le noeud à traiter
	 */
	public static final void removeTextNodes(Node node)
	{
		NodeList nodes = node.getChildNodes();
		final int size = nodes.getLength();
		// Parcours à rebours: la liste des enfants est mise à jour à chaque suppression
		for (int i = size - 1; i >= 0; i--)
		{
			Node child = nodes.item(i);
			switch (child.getNodeType())
			{
				case (Node.TEXT_NODE):
				case (Node.CDATA_SECTION_NODE):
					node.removeChild(child);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Récupère le premier élément trouvé parmi les enfants d'un noeud
	 * @param node le noeud à traiter
	 * @return le noeud qui a été trouvé
	 */
	public static final <T extends Node> T getFirstChild(Node node, Class<T> cls)
	{
		T element = null;
		Node child = node.getFirstChild();
		while (child != null)
		{
			if (cls.isInstance(child))
			{
				element = cls.cast(child);
				break;
			}
			child = child.getNextSibling();
		}
		return element;
	}

	/**
	 * Récupère le premier élément trouvé parmi les éléments suivants d'un noeud
	 * @param node le noeud à traiter
	 * @return le noeud qui a été trouvé
	 */
	public static final <T extends Node> T getNextSibling(Node node, Class<T> cls)
	{
		T element = null;
		Node child = node.getNextSibling();
		while (child != null)
		{
			if (cls.isInstance(child))
			{
				element = cls.cast(child);
				break;
			}
			child = child.getNextSibling();
		}
		return element;
	}

	/**
	 * Récupère le noeud enfant de l'élément 
	 * @param node le noeud parent
	 * @param index l'index du noeud dans la liste des noeuds enfants
	 * @param ignoreComments indique si l'on doit ignorer les commentaires
	 * @return le noeud en place index
	 */
	public static Node getChildAt(Node node, int index, boolean ignoreComments)
	{
		Node current = node.getFirstChild();
		int i = 0;
		while (current != null)
		{
			if (!ignoreComments || current.getNodeType() != Node.COMMENT_NODE)
			{
				if (i == index)
				{
					return current;
				}
				i++;
			}
			current = current.getNextSibling();
		}
		return null;
	}

	/**
	 * Compte les noeuds enfants d'un noeud.
	 * @param parent le noeud parent
	 * @param ignoreComments s'il faut ignorer les noeuds de type commentaires
	 * @return le nombre d'enfants trouvés
	 */
	public static int countChildren(Node parent, boolean ignoreComments)
	{
		Node child = parent.getFirstChild();
		int count = 0;
		while (child != null)
		{
			if (!ignoreComments || child.getNodeType() != Node.COMMENT_NODE)
			{
				count++;
			}
			child = child.getNextSibling();
		}
		return count;
	}

	/**
	 * Récupère le document depuis le contenu du memo.
	 * 
	 * @param builder le build à utiliser pour traiter le document
	 * @param umemo l'objet à lire
	 * @return le document dom
	 * @throws XmlException si le document est amée
	 */
	public static Document parseDocumentFromMemo(DocumentBuilder builder, WDObjet umemo, String encoding) throws XmlException
	{
		try
		{
			Document doc = null;
			if (!umemo.isMemoBinaire())
			{
				// Traitement d'un chaine
				String text = umemo.getString();
				if (text == null)
					text = "";
				else
					text = text.trim();
				if (!text.equals(""))
				{
					// Création depuis la chaine récupérée
					StringReader sr = null;
					try
					{
						sr = new StringReader(text);
						doc = builder.parse(new InputSource(sr));
					}
					finally
					{
						if (sr != null)
							sr.close();
					}
				}
				else
				{
					// Création d'un nouveau document
					doc = builder.newDocument();
				}
			}
			else
			{
				// Récupère le contenu sous forme binaire pour le convertir en stream
				byte[] data = umemo.getDonneeBinaire();
				FileTag tag = FileHelper.detectTag(data);
				if (tag != null)
					encoding = tag.getEncoding();
				else if (umemo.isUnicode())
				{
					// Débloque le mode unicode pour la lecture du document
					encoding = stringTable[5];
				}
				if (encoding != null && !Charset.isSupported(encoding))
				{
					encoding = System.getProperty(stringTable[4]);
				}
				if (data != null && data.length > 0)
				{
					// Existence des données binaires associées au fichier
					ByteArrayInputStream magicStream = null;
					try
					{
						magicStream = new ByteArrayInputStream(data);
						// Abandon de l'entête, déjà lu
						if (tag != null)
							magicStream.read(new byte[tag.getHeaderLength()]);

						// Prépare le parseur avec le document XML
						InputSource xmlData = new InputSource(magicStream);
						// Vérification de la valeur de l'encoding.
						if (encoding != null)
						{
							xmlData.setEncoding(encoding);
						}
						doc = builder.parse(xmlData);
					}
					finally
					{
						if (magicStream != null)
							magicStream.close();
					}
				}
				else
				{
					// Abscence de données = nouveau document
					doc = builder.newDocument();
				}
			}
			return doc;
		}
		catch (Exception e)
		{
			throw new XmlException(LocalizedResources.getFormattedText(stringTable[3]), e.getMessage());
		}
	}

	/**
	 * Récupère le document depuis la ressource.
	 * 
	 * @param builder le build à utiliser pour traiter le document
	 * @param resourceName le nom de la ressource à parser
	 * @return le document dom
	 * @throws XmlException si le document est amée
	 */
	public static Document parseResource(DocumentBuilder builder, String resourceName) throws XmlException
	{
		// Ouverture de la ressource XML
		InputStream stream = ResourceLoader.openRawStream(resourceName);
		if (stream == null)
		{
			try
			{
				// Tentative d'ouverture de la ressource comme une ressource java
				final URL configUrl = FileHelper.getResourceUrl(resourceName, null);
				if (configUrl != null)
					stream = configUrl.openStream();
				else
					throw new XmlException(stringTable[2]);
			}
			catch (IOException e1)
			{
				throw new XmlException(e1.getMessage());
			}
		}
		try
		{
			// Parsage du document XML.
			stream = new HeaderInputStream(stream);
			// Lecture de la macro d'entête de document
			((HeaderInputStream) stream).readHeader();
			InputSource dataStream = new InputSource(stream);
			dataStream.setSystemId(resourceName);

			if (((HeaderInputStream) stream).getTag() != null)
			{
				dataStream.setEncoding(((HeaderInputStream) stream).getTag().getEncoding());
			}
			return builder.parse(dataStream);
		}
		catch (SAXException e)
		{
			throw new XmlException(LocalizedResources.getFormattedText(stringTable[3]), e.getMessage());
		}
		catch (IOException e)
		{
			throw new XmlException(e.getMessage());
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
					// Erreur de fermeture ignorée
				}
			}
		}
	}

	/**
	 * Récupère le document depuis du fichier.
	 * 
	 * @param builder le build à utiliser pour traiter le document
	 * @param fileName le chemin du fichier
	 * @return le document dom
	 * @throws XmlException si le document est amée
	 */
	public static Document parseFile(DocumentBuilder builder, String fileName) throws XmlException, WDFileException
	{
		HeaderInputStream stream = null;
		try
		{
			// Depuis un fichier
			File fileIn = FileHelper.getFile(fileName);
			if (!fileIn.exists())
			{
				throw new WDFileException(LocalizedResources.getFormattedText(stringTable[8], fileName));
			}
			// Lecture des données depuis le fichier
			stream = new HeaderInputStream(new FileInputStream(fileIn));
			// Lecture de la macro d'entête de document
			stream.readHeader();
			// Préparation du flux pour le parseur
			InputSource dataStream = new InputSource(stream);
			if (stream.getTag() != null)
				dataStream.setEncoding(stream.getTag().getEncoding());
			return builder.parse(dataStream);
		}
		catch (Exception e)
		{
			throw new XmlException(LocalizedResources.getFormattedText(stringTable[3]), e.getMessage());
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
					// Erreur de fermeture ignorée
				}
			}
		}
	}

	/**
	 * Récupère le document depuis une adresse (http, https, file...) ou, à défaut, depuis un fichier.
	 * 
	 * @param builder le build à utiliser pour traiter le document
	 * @param path l'adresse ou le chemin du fichier
	 * @return le document dom
	 * @throws XmlException si le document ne peut être lu
	 */
	public static Document parse(DocumentBuilder builder, String path) throws XmlException
	{
		final URL url;
		try
		{
			url = new URL(path);
		}
		catch (MalformedURLException e)
		{
			try
			{
				return parseFile(builder, path);
			}
			catch (WDFileException e1)
			{
				throw new XmlException(e1.getMessage());
			}
		}
		try (InputStream stream = url.openStream())
		{
			InputSource dataStream = new InputSource(stream);
			dataStream.setSystemId(path);
			return builder.parse(dataStream);
		}
		catch (SAXException e)
		{
			throw new XmlException(LocalizedResources.getFormattedText(stringTable[3]), e.getMessage());
		}
		catch (IOException e)
		{
			throw new XmlException(e.getMessage());
		}
	}

	/**
	 * Décode le tableau de caractères en valeur de chaine de caractères constante.
	 * @param values les caractères chiffrés
	 * @return La chaine de caractères libre
	 */
	private static String decodeChars(char values[])
	{
		// Boucle de déchiffrage
		for (int len = values.length, t = 0; len > t; t++)
		{
			values[t] = (char) (values[t] ^ ((t % 5) != 0 ? (((t % 5) != 1 ? (((t % 5) != 2 ? (((t % 5) != 3 ? 118 : 120)) : 8)) : 61)) : 100));
		}
		return new String(values).intern();
	}

	/**
	 * Convertit une chaine imutable en un tableau de caractères permettant le déchiffrage des chaines.
	 */
	private static char[] stringToChars(String txt)
	{
		char[] values = txt.toCharArray();
		if (values.length == 1)
		{
			values[0] = (char) (values[0] ^ 118);
		}
		return values;
	}

	/**
	 * Vérifie si le caractère n'est pas à ignorer lors de la création du nom XML.
	 * 
	 * @param c caractère à tester
	 * @param first si le caractère correspond à un premier caractère.
	 * @return <code>true</code> si le caractère est valide.
	 */
	private final static boolean isValidNameChar(char c, boolean first)
	{
		return (c == '_' || ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) || (c > 191 && c != 215 && c != 247))
				|| (!first && (c == '-' || c == '.' || (c >= '0' && c <= '9')));
	}

}
