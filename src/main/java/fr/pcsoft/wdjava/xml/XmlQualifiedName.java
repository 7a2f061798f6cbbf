package fr.pcsoft.wdjava.xml;

/**
 * Une classe décrivant un nom qualifié XML.
 * Un nom qualifié XML est constitué :
 *  - d'un nom local
 *  - d'un namespace URI optionnel
 *  - d'un préfixe optionnel
 * Deux noms qualifiésXML sont égaux si :
 * - Deux noms locaux sont identiques
 * - Les namespaceURI sont identiques
 */
public class XmlQualifiedName {
	
	/**
	 * Le préfixe par défaut.
	 */
	private static final String DEFAULT_PREFIX="";
	
	/**
	 * Le namespace URI par défaut.
	 */
	private static final String DEFAULT_URI="";
	
	/**
	 * Le flag par défaut.
	 */
	private static final boolean DEFAULT_FLAG=false;
	
	/**
	 * Le nom local.
	 */
	private final String localName;
	
	/**
	 * Le namespace URI. Par défaut : vide.
	 */
	private final String namespaceUri;
	
	/**
	 * Le préfixe; Par défaut : vide.
	 */
	private final String prefix;
	
	public XmlQualifiedName(String localName, String namespaceName) {
		this(localName,namespaceName,DEFAULT_PREFIX);
	}
	
	/**
     * Constructeur permettant d'initialiser une nouvelle instance d'un nom qualifié
     * QName en précisant :
     *  - Son nom local
     *  - Le nom de son namespace URI
     *  - Son préfixe (optionnel; null pour indiquer qu'aucun préfixe n'a été précisée).
	 * @param localName
	 * 			Le nom local du nom qualifié QName.
	 * @param namespaceName
	 * 			Le namespace URI du nom qualifié. Si cette valeur est null, alors namespaceName
	 * 			est initialisé à la chaîne vide.
	 * @param prefix
	 * 			Le préfixe du nom qualifié.<br>
	 * 			Si ce paramètre est null, alors il n'y a pas de préfixe.
	 */
	public XmlQualifiedName(String localName, String namespaceName, String prefix) {
		super();
		// On éffectue les initialisations
		this.localName		= (localName==null ? DEFAULT_PREFIX: localName);
		this.namespaceUri	= (namespaceName==null ? DEFAULT_URI: namespaceName);
		this.prefix			= (prefix==null ? DEFAULT_PREFIX: prefix);
	}

	/**
	 * Constructeur ne précisant que le namespace URI (nom local et préfixe vides).
	 * @param name
	 * 			Le namespace URI du nom qualifié.
	 */
	public XmlQualifiedName(String name) {
		this("",name,"");
	}

	@Override
	public boolean equals(Object source) {
		boolean returnValue=false;
		// Si la source est un nom qualifié QName
		if( source instanceof XmlQualifiedName) {
			// On effectue la comparaison.
			XmlQualifiedName compare = (XmlQualifiedName)source;
			returnValue= 	(this.localName.equalsIgnoreCase(compare.localName) && 
							 this.namespaceUri.equalsIgnoreCase(compare.namespaceUri) );
		}
		return returnValue;
	}

	/**
	 * Accesseur en lecture du nom local.
	 * @return
	 * 		Le nom local.
	 */
	public final String getLocalName() {
		return localName;
	}

	/**
	 * Accesseur en lecture du namespace URI.
	 * @return
	 * 			Le nom du namespace URI.
	 */
	public final String getNamespaceUri() {
		return namespaceUri;
	}
	
	@Override
	public int hashCode() {
		return this.localName.toLowerCase().hashCode()^this.namespaceUri.toLowerCase().hashCode();
	}
	
	/**
	 * Accesseur en lecture du préfixe du nom qualifié.
	 * @return	
	 * 			Le préfixe du nom qualifié.
	 */
	public final String getPrefix() {
		return prefix;
	}

}
