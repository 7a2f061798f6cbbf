package fr.pcsoft.wdjava.database.hf.webservice;

import fr.pcsoft.wdjava.api.WDAPISQL;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.ReadOptions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.driver.DatabaseDriver;
import fr.pcsoft.wdjava.database.hf.driver.DatabaseException;
import fr.pcsoft.wdjava.database.hf.driver.DatabaseRequest;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.file.WDFileException;
import fr.pcsoft.wdjava.ws.WDWSClient;
import fr.pcsoft.wdjava.ws.WDWSEntiteXSD;
import fr.pcsoft.wdjava.ws.message.Catalog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Connexion à une base de données distante accessible au travers d'un service WEB.
 * <p>
 * Cette classe permet de gérer une connexion au serveur distant et d'y exploiter les méthodes
 * génériques.
 */
public final class WsDatabaseConnection
	implements DatabaseDriver
{
	// Paramètres
	private String	host;			// nom ou adresse du serveur distant
	private String	user;			// Nom d'utilisateur
	private String	password;		// Mot de passe correspondant au nom d'utilisateur
	private String	database;		// Nom de la base à utiliser sur le serveur distant
	private String	charset;		// Nom du type de jeu de caractères utilisé sur le serveur
	private String	options;		// Options de connexion
	private String	timezone;		// Fuseau horaire

	static final String dataTag = "";
	static final String offsetTag = "";
	static final String sizeTag = "";
	static final String encodeTag = "";
	static final String trueValue = "";
	static final String falseValue = "";

	static final String resultValueTag = xorDecode(toCharArrayFixed(""));
	static final String execParamTag = xorDecode(toCharArrayFixed(""));
	static final String charsetTag = xorDecode(toCharArrayFixed(""));
	static final String stringValueTag = xorDecode(toCharArrayFixed(""));
	private static final String pathPrefixTag = xorDecode(toCharArrayFixed(""));
	private static final String urlSuffix = xorDecode(toCharArrayFixed(""));
	static final String errorMessageTag = xorDecode(toCharArrayFixed(""));
	private static final String identityMethod = xorDecode(toCharArrayFixed(""));
	static final String hostTag = xorDecode(toCharArrayFixed(""));
	private static final String readStringMethod = xorDecode(toCharArrayFixed(""));
	private static final String driverClassName = xorDecode(toCharArrayFixed(""));
	static final String userTag = xorDecode(toCharArrayFixed(""));
	private static final String dbSuffix = xorDecode(toCharArrayFixed(""));
	static final String identityTag = xorDecode(toCharArrayFixed(""));
	static final String indexTag = xorDecode(toCharArrayFixed(""));
	static final String recordTag = xorDecode(toCharArrayFixed(""));
	private static final String portSeparator = xorDecode(toCharArrayFixed(""));
	static final String databaseTag = xorDecode(toCharArrayFixed(""));
	static final String sqlTextTag = xorDecode(toCharArrayFixed(""));
	static final String optionsTag = xorDecode(toCharArrayFixed(""));
	private static final String schemePrefix = xorDecode(toCharArrayFixed(""));
	static final String columnTag = xorDecode(toCharArrayFixed(""));
	static final String attachmentsTag = xorDecode(toCharArrayFixed(""));
	static final String statusInfoTag = xorDecode(toCharArrayFixed(""));
	static final String flagTag = xorDecode(toCharArrayFixed(""));
	static final String passwordTag = xorDecode(toCharArrayFixed(""));
	private static final String readResultMethod = xorDecode(toCharArrayFixed(""));
	private static final String execMethod = xorDecode(toCharArrayFixed(""));
	static final String captionTag = xorDecode(toCharArrayFixed(""));
	static final String rootTag = xorDecode(toCharArrayFixed(""));
	private static final String execWithAttachmentsMethod = xorDecode(toCharArrayFixed(""));
	static final String timezoneTag = xorDecode(toCharArrayFixed(""));
	static final String paramTag = xorDecode(toCharArrayFixed(""));
	static final String errorTag = xorDecode(toCharArrayFixed(""));

	private static final String[] messages = {
			xorDecode(toCharArrayFixed("")),
			xorDecode(toCharArrayFixed("")),
			xorDecode(toCharArrayFixed("")),
			xorDecode(toCharArrayFixed("")),
			xorDecode(toCharArrayFixed("")),
			xorDecode(toCharArrayFixed("")),
			xorDecode(toCharArrayFixed("")),
			xorDecode(toCharArrayFixed("")),
			xorDecode(toCharArrayFixed("")),
			xorDecode(toCharArrayFixed("")),
			xorDecode(toCharArrayFixed("")),
	};

	private int				connectionMode	= 0;
	private WDWSClient		client			= null;
	private String			errorCode		= "";
	private String			errorMessage	= "";

	public WsDatabaseConnection(String p_strHost, String p_strUser, String p_strPassword, String p_strBase, String p_strCharset, String p_strOptions, String p_strTimezone)
	{
		host = p_strHost;
		user = p_strUser;
		password = p_strPassword;
		database = p_strBase;
		charset = p_strCharset;
		options = p_strOptions;
		timezone = p_strTimezone;
	}

	/**
	 * Connexion au service web souhaité (correspond à l'url du service web).
	 * 
	 * @param p_strServer
	 *            Nom de la connexion (URL du service web)
	 * @return true si connecté correctement
	 */
	public final boolean connect(String p_strServer)
	{
		String l_strURLService = buildUrl(p_strServer);
		try {
			client = new WDWSClient(Catalog.parse(l_strURLService), driverClassName);
			final int p = l_strURLService.indexOf(portSeparator);
			if (p >= 0) {
				try {
					client.setProp(EWDPropriete.PROP_ADRESSE, l_strURLService.substring(0, p));
				} catch (final Exception es) {
					throw es;
				}
			}
		} catch (final Exception e) {
			errorCode = messages[9];
			errorMessage = LocalizedResources.getFormattedText(messages[8], p_strServer);
		}
		return isConnected();
	}

	/**
	 * Retourne l'identité renvoyée par le service web.
	 * 
	 * @return Chaîne renvoyée par le service, null en cas d'erreur
	 */
	@Override
	public String readIdentity()
	{
		clearError();
		WDWSEntiteXSD reponse = null;
		String valeur = "";
		if (isConnected()) {
			try {
				// On crée le message entrée-sortie
				final WDWSEntiteXSD entite = createEntity(identityMethod, paramTag);
				reponse = invokeAndCheck(identityMethod, entite);
				if (reponse != null) {
					valeur = getStringValue(reponse, identityTag);
				}
			} catch (final DatabaseException es) {
				WDErreurManager.reportError(es.getMessage());
				valeur = null;
			}
		}

		return valeur;
	}

	/**
	 * Libération des ressources utilisées.<br>
	 */
	@Override
	public final void release()
	{
		host = null;
		user = null;
		password = null;
		database = null;
		charset = null;
		options = null;
		timezone = null;
		errorCode = null;
		errorMessage = null;
		if (client != null) {
			client.release();
			client = null;
		}
	}

	/**
	 * Libère la connexion et les variables de connexion.
	 */
	@Override
	public final void disconnect()
	{
		release();
	}

	/**
	 * Définit le code et le message de l'erreur interne au gestionnaire de base de données.<br>
	 * 
	 * @param p_nErrorCode
	 *            Code erreur, conservé sous forme de <code>String</code>.
	 * @param p_strErrorMessage
	 *            Message d'erreur interne
	 */
	@Override
	public void setError(int p_nErrorCode, String p_strErrorMessage)
	{
		errorCode = String.valueOf(p_nErrorCode);
		errorMessage = p_strErrorMessage;
	}

	/**
	 * Indique si la connexion est valide ou non.
	 * 
	 * @return Vrai si valide. Faux sinon.
	 */
	@Override
	public boolean isConnected()
	{
		return client != null;
	}

	/**
	 * Retourne le mode de la connexion.
	 * 
	 * @return Mode de la connexion
	 */
	@Override
	public int getConnectionMode()
	{
		return connectionMode;
	}

	/**
	 * Définit le mode de la connexion.
	 * 
	 * @param p_nModeConnexion
	 *            Mode de connexion
	 */
	@Override
	public void setConnectionMode(int p_nModeConnexion)
	{
		connectionMode = p_nModeConnexion;
	}

	/**
	 * Met à jour les variables SQL.MesErreur, SQL.Erreur, SQL.Base et SQL.Connexion à partir de
	 * cette connexion.
	 */
	@Override
	public void updateSqlVariables()
	{
		WDAPISQL.MesErreur.setValeur(errorMessage);
		WDAPISQL.Erreur.setValeur(errorCode);
		WDAPISQL.Base.setValeur(database);
		WDAPISQL.Connexion.setValeur(getConnectionMode());
	}

	/**
	 * Crée une requête pour cette connexion.
	 * 
	 * @param p_strSQLText
	 *            texte de la requête
	 * @param p_strName
	 *            libellé de la requète
	 * @return handle de la requète
	 */
	@Override
	public DatabaseRequest createRequest(String p_strSQLText, String p_strName)
	{
		return new WsRequest(p_strSQLText, this, p_strName);
	}

	/**
	 * Exécute une requête sur le service web, en envoyant les éventuelles pièces jointes
	 * référencées dans le texte SQL.
	 * 
	 * @param p_reqRequest
	 *            requète à exécuter
	 * @return Vrai si exécution correcte.
	 */
	@Override
	public boolean executeRequest(DatabaseRequest p_reqRequest)
	{
		boolean l_bExecution = false;
		if (p_reqRequest instanceof WsRequest) {
			if (isConnected()) {
				try {
					WDWSEntiteXSD reponse = null;
					// On liste les attachements dans cette requête SQL
					final String sSQL = p_reqRequest.getSqlText();
					List<Attachment> listeAttachedFiles = parseAttachments(sSQL, messages[7]);
					// Si aucune pièce jointe de ce type n'est trouvée, on cherche l'autre type
					if (listeAttachedFiles == null) {
						listeAttachedFiles = parseAttachments(sSQL, messages[6]);
					}
					// S'il y a des pièces jointes
					if (listeAttachedFiles != null && !listeAttachedFiles.isEmpty()) {
						// On crée le message entrée-sortie
						final WDWSEntiteXSD entite = createEntity(execWithAttachmentsMethod, execParamTag);
						setTextValue(entite, sqlTextTag, sSQL);
						byte[] bufferFile = null;
						int i = 1;
						// Pour chaque pièce jointe détectée, on envoie le fichier associé
						for (final Iterator<Attachment> iter = listeAttachedFiles.iterator(); iter.hasNext(); i++) {
							final Attachment attachedFile = iter.next();
							try {
								bufferFile = FileHelper.readBytes(attachedFile.path, (ReadOptions)null);
							} catch (final WDFileException f) {
								throw new DatabaseException(f.getMessage(), f.getErrorCode());
							}
							// On cherche des attachements
							WDObjet entitePiecesJointes = entite.getElement(attachmentsTag);
							if (entitePiecesJointes != null && entitePiecesJointes instanceof IWDCollection) {
								final WDWSEntiteXSD uneEntitePieceJointe = (WDWSEntiteXSD)entitePiecesJointes.get(i);
								setObjectValue(uneEntitePieceJointe, "", new WDBuffer(bufferFile));
								setTextValue(uneEntitePieceJointe, "", String.valueOf(attachedFile.offset));
								setTextValue(uneEntitePieceJointe, "", String.valueOf(attachedFile.size));
								final boolean bBinaryToEncode64 = attachedFile.encoding.equalsIgnoreCase(messages[5]);
								if (bBinaryToEncode64 || attachedFile.encoding.equalsIgnoreCase(messages[4])) {
									setTextValue(uneEntitePieceJointe, "", "");
								} else {
									setTextValue(uneEntitePieceJointe, "", "");
								}
							}
						}
						reponse = invokeAndCheck(execWithAttachmentsMethod, entite);
					} // S'il n'y a pas de pièces jointes
					else {
						// On crée le message d'entrée
						final WDWSEntiteXSD entite = createEntity(execMethod, execParamTag);
						setTextValue(entite, sqlTextTag, sSQL);
						reponse = invokeAndCheck(execMethod, entite);
					}
					if (reponse != null) {
						final WsRequest reqDestination = (WsRequest)p_reqRequest;
						reqDestination.setResponse(reponse);
						l_bExecution = true;
					}
				} catch (final DatabaseException e) {
					l_bExecution = false;
					WDErreurManager.reportError(e.getMessage());
				}
			}
		}
		return l_bExecution;
	}

	/**
	 * fonction qui parcourt la requète sql pour repérer les pièces jointes
	 * 
	 * @param p_sSQL
	 *            requete SQL dans laquelle rechercher les pièces jointes
	 * @param p_sAttachmentType
	 *            type de pièces jointes à détecter
	 * @return une collection de pièces jointes, null si aucune
	 */
	private final List<Attachment> parseAttachments(String p_sSQL, String p_sAttachmentType) throws DatabaseException
	{
		List<Attachment> listeAttachements = null;
		String requete = p_sSQL.toLowerCase();
		int nFin = -1;
		// On cherche le 1er tag de pièce jointe
		int nOuverture = requete.indexOf("" + p_sAttachmentType);
		// Tant qu'on a des ouvertures de tags de pièces jointes
		while (nOuverture >= 0) {
			nFin = requete.indexOf('}', nOuverture);
			// S'il n'y a pas de fin de tag, on sort.
			if (nFin == -1) {
				break;
			}
			final String texteAttachement = requete.substring(nOuverture, nFin + 1);
			// On vérifie que la syntaxe est correcte
			if (texteAttachement.matches(messages[1] + p_sAttachmentType + messages[2])) {
				final int positionSeparateur = requete.indexOf("", nOuverture);
				final int debutChemin = positionSeparateur + 1;
				final int finChemin = requete.indexOf("", debutChemin);
				if (positionSeparateur >= 0 && finChemin >= 0) {
					final Attachment attachementCourant = new Attachment();
					attachementCourant.path = p_sSQL.substring(debutChemin, finChemin);
					attachementCourant.offset = nOuverture;
					attachementCourant.size = nFin - nOuverture + 1;
					// Si le tag précise le type de décodage
					if (texteAttachement.matches(messages[1] + p_sAttachmentType + messages[3])) {
						final int positionInfoType = requete.indexOf("", finChemin + 1);
						if (positionInfoType < nFin) {
							final int debutInfoTypeDecodage = positionInfoType + 1;
							final int finInfoTypeDecodage = requete.indexOf("", debutInfoTypeDecodage);
							final String sInfoTypeDecodage = p_sSQL.substring(debutInfoTypeDecodage, finInfoTypeDecodage);
							attachementCourant.encoding = sInfoTypeDecodage;
						}
					}
					if (listeAttachements == null) {
						// La liste n'est créée qu'à la détection de la 1re pièce jointe.
						listeAttachements = new LinkedList<Attachment>();
					}
					listeAttachements.add(attachementCourant);
				}
			}
			nOuverture = requete.indexOf("" + p_sAttachmentType, nFin);
		}
		return listeAttachements;
	}

	/**
	 * Lit une valeur de type chaine auprès du service web.
	 * 
	 * @return Valeur lue, null en cas d'erreur
	 */
	@Override
	public String readString(String p_strCaptionRecord, boolean p_bFileRequest)
	{
		String l_oResult = "";

		clearError();
		if (!isConnected()) {
			// On sort
			l_oResult = "";
		} // S'il y a une connexion active.
		else {
			try {
				// On crée le message entrée-sortie
				final WDWSEntiteXSD entite = createEntity(readStringMethod, paramTag);
				setTextValue(entite, captionTag, p_strCaptionRecord);
				setTextValue(entite, flagTag, p_bFileRequest ? "" : "");
				final WDWSEntiteXSD reponse = invokeAndCheck(readStringMethod, entite);
				if (reponse != null) {
					l_oResult = getStringValue(reponse, stringValueTag);
				}
			} catch (final DatabaseException ex) {
				WDErreurManager.reportError(ex.getMessage());
				l_oResult = null;
			}
		}

		return l_oResult;
	}

	@Override
	public String readResult(boolean p_bEstUtilisationMemoireTravail, boolean p_bIsIndexLocation)
	{
		CharSequence l_oResult = "";
		WDWSEntiteXSD reponse = null;

		clearError();
		if (!isConnected()) {
			// On sort
			l_oResult = "";
		} // S'il y a une connexion active.
		else {
			try {
				// On crée le message entrée-sortie
				final WDWSEntiteXSD entite = createEntity(readResultMethod, paramTag);

				setTextValue(entite, flagTag, p_bEstUtilisationMemoireTravail ? "" : "");

				setTextValue(entite, indexTag, p_bIsIndexLocation ? "" : "");

				reponse = invokeAndCheck(readResultMethod, entite);
				if (reponse != null) {
					l_oResult = getStringValue(reponse, resultValueTag);
				}
			} catch (final DatabaseException ex) {
				WDErreurManager.reportError(ex.getMessage());
				l_oResult = null;
			}
		}
		return l_oResult != null ? l_oResult.toString() : null;
	}

	/**
	 * Crée le message d'entrée d'une méthode du service web et en remplit l'entête de connexion.
	 * 
	 * @param p_sWsServiceName
	 *            nom du service
	 * @param p_sWsTagName
	 *            nom du tag XML
	 * @return Entite du service WS appelé
	 */
	private WDWSEntiteXSD createEntity(String p_sWsServiceName, String p_sWsTagName) throws DatabaseException
	{
		final WDWSEntiteXSD l_oEntiteResultat = new WDWSEntiteXSD(client.getCatalog(), p_sWsServiceName).getElement(p_sWsTagName);
		if (l_oEntiteResultat == null) {
			throw new DatabaseException(LocalizedResources.getFormattedText(messages[0], rootTag));
		}
		fillHeader(l_oEntiteResultat);
		return l_oEntiteResultat;
	}

	/**
	 * Méthode qui exécute la méthode spécifiée et qui contrôle les variables de contrôle internes du
	 * web service
	 * 
	 * @param p_sWsMethodName
	 *            nom de la méthode
	 * @param p_oEntite
	 *            Entite de la méthode à appeler
	 * @return Entite du résultat, null si absent ou si le service a renvoyé une erreur
	 */
	private WDWSEntiteXSD invokeAndCheck(String p_sWsMethodName, WDWSEntiteXSD... p_oEntite) throws DatabaseException
	{
		WDWSEntiteXSD reponse = null;
		reponse = (WDWSEntiteXSD)client.invoquerMethode(p_sWsMethodName, p_oEntite);
		if (WDAppelContexte.getContexte().hasError(false)) {
			final WDErreurNonFatale erreurWS = WDAppelContexte.getContexte().getNonFatalError();
			if (erreurWS != null) {
				throw new DatabaseException(erreurWS.getMessage(), erreurWS.getErrorCode());
			}
		}
		WDWSEntiteXSD uneEntiteResultat = null;
		if (reponse != null) {
			uneEntiteResultat = reponse.getElement(p_sWsMethodName + messages[10]);
			if (uneEntiteResultat != null) {
				final WDWSEntiteXSD l_oEntiteInfoStatut = uneEntiteResultat.getElement(statusInfoTag);
				if (l_oEntiteInfoStatut != null) {
					errorCode = getStringValue(l_oEntiteInfoStatut, errorTag);
					errorMessage = getStringValue(l_oEntiteInfoStatut, errorMessageTag);
					if (!StringUtils.isEmpty(errorCode)) {
						return null;
					}
				}
			}
		}
		return uneEntiteResultat;
	}

	/**
	 * RAZ des variables contenant le code et le message de l'erreur.<br>
	 */
	private final void clearError()
	{
		errorCode = "";
		errorMessage = "";
	}

	/**
	 * Définit une valeur de type objet dans une entité XSD.
	 * 
	 * @param p_oEntityXsd
	 *            handle de l'entité XSD
	 * @param p_strNomParametreWS
	 *            nom du paramètre du service WEB
	 * @param p_oData
	 *            données à affecter
	 * @throws DatabaseException
	 */
	final void setObjectValue(WDWSEntiteXSD p_oEntityXsd, String p_strNomParametreWS, WDObjet p_oData) throws DatabaseException
	{
		final WDWSEntiteXSD l_uneEntite = p_oEntityXsd.getElement(p_strNomParametreWS);
		if (l_uneEntite != null) {
			l_uneEntite.setValeur(p_oData);
		} else {
			throw new DatabaseException(LocalizedResources.getFormattedText(messages[0], p_strNomParametreWS));
		}
	}

	/**
	 * Retourne une valeur de type chaine dans une entité XSD.
	 * 
	 * @param p_oEntityXsd
	 *            handle de l'entité XSD
	 * @param p_strNomParametreWS
	 *            nom du paramètre du service WEB
	 * @return donnée au format chaine
	 * @throws DatabaseException
	 */
	final String getStringValue(WDWSEntiteXSD p_oEntityXsd, String p_strNomParametreWS) throws DatabaseException
	{
		final WDWSEntiteXSD l_uneEntite = p_oEntityXsd.getElement(p_strNomParametreWS);
		if (l_uneEntite != null) {
			return l_uneEntite.getString();
		} else {
			throw new DatabaseException(LocalizedResources.getFormattedText(messages[0], p_strNomParametreWS));
		}
	}

	/**
	 * Définit une valeur de type chaine dans une entité XSD.
	 * 
	 * @param p_oEntityXsd
	 *            handle de l'entité XSD
	 * @param p_strNomParametreWS
	 *            nom du paramètre du service WEB
	 * @param p_strValeur
	 *            valeur de la donnée au format chaine
	 * @throws DatabaseException
	 */
	final void setTextValue(WDWSEntiteXSD p_oEntityXsd, String p_strNomParametreWS, String p_strValeur) throws DatabaseException
	{
		final WDWSEntiteXSD l_uneEntite = p_oEntityXsd.getElement(p_strNomParametreWS);
		if (l_uneEntite != null) {
			l_uneEntite.setValeur(p_strValeur);
		} else {
			throw new DatabaseException(LocalizedResources.getFormattedText(messages[0], p_strNomParametreWS));
		}
	}

	/**
	 * Remplit l'entête de données pour les informations fixes de connexion
	 * 
	 * @param p_oEntity
	 *            entité à remplir
	 * @throws DatabaseException
	 */
	private final void fillHeader(WDWSEntiteXSD p_oEntity) throws DatabaseException
	{
		final WDWSEntiteXSD tagRoot = p_oEntity.getElement(rootTag);
		if (tagRoot == null) {
			throw new DatabaseException(LocalizedResources.getFormattedText(messages[0], rootTag));
		}
		setTextValue(tagRoot, hostTag, host);
		setTextValue(tagRoot, databaseTag, database);
		setTextValue(tagRoot, userTag, user);
		setTextValue(tagRoot, passwordTag, password);
		setTextValue(tagRoot, charsetTag, charset);
		setTextValue(tagRoot, optionsTag, options);
		setTextValue(tagRoot, timezoneTag, timezone);
	}

	/**
	 * Construction d'une URL valide du service WEB
	 * 
	 * @param p_strServer
	 *            url spécifiée par l'utilisateur (plus ou moins complète)
	 * @return url valide du service WEB avec une syntaxe acceptable
	 */
	private static final String buildUrl(String p_strServer)
	{
		final StringBuilder l_oTextToBuild = new StringBuilder(p_strServer.length() + dbSuffix.length() + urlSuffix.length() + pathPrefixTag.length());
		final String l_strFormattedTextFile = FileHelper.normalizePath(p_strServer);
		l_oTextToBuild.append(l_strFormattedTextFile);
		// Vérification de la présence du préfixe de protocole
		final String l_strFormattedTextToBuild = l_strFormattedTextFile.toLowerCase();
		if (!l_strFormattedTextToBuild.startsWith(schemePrefix) && !l_strFormattedTextToBuild.startsWith(pathPrefixTag)) {
			// le préfixe n'est pas indiqué dans le texte du paramètre.
			l_oTextToBuild.insert(0, schemePrefix);
		}
		// Vérification présence ou non du nom de la base
		final int nPosSlash = l_strFormattedTextToBuild.lastIndexOf('/');
		if (nPosSlash <= pathPrefixTag.length()) {
			l_oTextToBuild.append(dbSuffix);
		}
		l_oTextToBuild.append(urlSuffix);
		return l_oTextToBuild.toString();
	}

	/**
	 * Décode une chaine de caractères chiffrée avec un xor.
	 * 
	 * @param p_aTagCharacters
	 *            Contenu chiffré
	 * @return contenu déchiffré
	 */
	private static String xorDecode(char[] p_aTagCharacters)
	{
		for (int i = 0, l = p_aTagCharacters.length; l > i; i++) {
			int b = 10;
			switch (i % 5) {
				case 0:
					b = 26;
					break;
				case 1:
				case 2:
					b = 10;
					break;
				case 3:
					b = 75;
					break;
				default:
					b = 12;
					break;
			}
			p_aTagCharacters[i] = (char)(p_aTagCharacters[i] ^ b);
		}
		return new String(p_aTagCharacters).intern();
	}

	/**
	 * Convertit le texte en tableau de caractères; un texte de moins de 2 caractères voit son
	 * premier caractère décodé par un xor.
	 * 
	 * @param p_strText
	 *            texte chiffré
	 * @return tableau de caractères
	 */
	private static char[] toCharArrayFixed(String p_strText)
	{
		final char[] l_aText = p_strText.toCharArray();
		if (l_aText.length == 1) {
			l_aText[0] = (char)(l_aText[0] ^ 12);
		}
		return l_aText;
	}

}
