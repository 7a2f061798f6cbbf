package fr.pcsoft.wdjava.ui.paging;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.IValueBinding;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.requete.RequeteHF;

/**
 * Base de la source de données H/F.
 */
public abstract class BaseHFCursor implements PagedSource {

	private static final String defaultTarget = decrypt( toKeyChars( "" ) );
	protected String[] params;

	public SelectDescriptor file;

	public ColumnDef currentRecord;
	protected ColumnDef targetRecord;
	protected ColumnDef filterRecord;
	protected ColumnDef sortRecord;

	public int length;

	protected boolean ascending;
	protected WDChaine value;

	/**
	 * Constructeur par défaut de la classe.
	 */
	public BaseHFCursor() {
		params = new String[5];
		length = 0;
		value = new WDChaine();
		ascending = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getLabel() {
		if( file != null ) {
			return file.getNom();
		}
		return params[0];
	}

	/**
	 * Indique si le parcours se fait en ordre croissant.
	 *
	 * @return <code>true</code> si le parcours est croissant, sinon <code>false</code>.
	 */
	@Override
	public boolean isAscending() {
		return ascending;
	}

	/**
	 * Indique si une condition de filtrage est définie.
	 *
	 * @return <code>true</code> si une condition de filtrage est définie, sinon <code>false</code>.
	 */
	@Override
	public boolean hasFilter() {
		return filterRecord != null;
	}

	/**
	 * Positionne la source sur le champ souhaité
	 *
	 * @param caption le caption de la colonne sur laquelle effectuer le positionnement
	 *
	 * @return <code>false</code> si la rubrique et le sens sont déjà ceux du parcours ou si la rubrique
	 * est introuvable, sinon <code>true</code>.
	 */
	@Override
	public boolean selectValue( String caption ) {
		params[1] = caption;

		if( file != null ) {
			boolean desc = caption.startsWith( "" );
			if( desc ) {
				caption = caption.substring( 1, caption.length() );
			}
			if( (currentRecord != null) && currentRecord.getNomColonne().equalsIgnoreCase( caption ) && (ascending != desc) ) {
				return false;
			}
			if( !caption.equals( "" ) ) {
				ascending = !desc;
				currentRecord = file.getRubrique( caption );

			}
			else {
				currentRecord = file.getRubriqueParcours();
			}
		}
		else {
			currentRecord = null;
		}

		invalidate();

		return (currentRecord != null) || (file == null);
	}

	/**
	 * Permet d'établir la connexion sur la source de données.
	 *
	 * @throws WDException Exception pouvant survenir lors de la tentative de connexion à la source.
	 */
	@Override
	public void connect() throws WDException {
		if( file == null ) {

			String fichier = params[0];
			if( !StringUtils.isEmpty( fichier ) ) {
				file = WDHF_Manager.getDescriptor( fichier );
			}
		}

		if( file != null ) {

			// On verifie que la requete est executée avant son utilisation
			if( file.isRequete() && !((RequeteHF) file).isExecutee() ) {
				if( !((RequeteHF) file).executerRequeteSimple( "", 0, null, false ) ) {
					WDErreurManager.reportError( WDAPIHF.hErreurInfo( 1089 ).getString(),
									new String[]{WDAPIHF.hErreurInfo( 1070 ).getString()} );
				}
			}

			WDHF_Contexte.getInstance().register( file, true );
			int positionSauvegardee = savePosition();
			openRecords();
			onRecordsOpened();
			if( positionSauvegardee >= 0 ) {
				WDHF_Manager.restorePosition( positionSauvegardee, 0 );
			}
		}
	}

	/**
	 * Permet complétement de définir la source de données à utiliser.
	 *
	 * @param fichier le nom du fichier sur lequel se connecter.
	 *
	 * @return <code>true</code> en cas de connexion à la source demandée.
	 */
	@Override
	public boolean connectTo( String fichier ) throws WDException {
		invalidate();

		if( !fichier.equals( "" ) ) {
			file = WDHF_Manager.getDescriptor( StringUtils.normalize( fichier.toLowerCase() ) );
			if( file.open( (String) null, 3 ) == false ) {
				WDErreurManager.reportError( WDAPIHF.hErreurInfo( 1089 ).getString(),
								new String[]{WDAPIHF.hErreurInfo( 1070 ).getString()} );
			}

			if( file != null && file.isRequete() && !((RequeteHF) file).isExecutee() ) {
				return true;
			}

			filterRecord = file.getRubrique( params[3] );

			// positionnement:
			if( params[1].equals( "" ) ) {
				currentRecord = file.getRubriqueParcours();
			}
			else {
				selectValue( params[1] );
			}

			targetRecord = file.getRubrique( params[2] );

			if( (currentRecord != null) && ((targetRecord != null) || params[2].equals( "" )) ) {
				if( (value != null) && !value.opEgal( "", 0 ) ) {
					file.applyFilter( currentRecord, 2, value );
				}
				return true;
			}

			return false;
		}

		file = null;
		return false;
	}

	final protected String getTargetString() {
		return targetRecord != null ? targetRecord.getString() : defaultTarget;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean selectTarget( String target ) {
		invalidate();

		params[2] = target;
		targetRecord = null;

		if( file != null ) {
			if( !target.equals( "" ) ) {
				targetRecord = file.getRubrique( target );
			}
			else {
				targetRecord = currentRecord;
			}
		}

		return (currentRecord != null) || (file == null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSortOrder() {
		String result;
		if( currentRecord != null ) {
			result = currentRecord.getNomColonne();
		}
		else {
			result = params != null ? params[1] : "";
		}
		return (!ascending) ? ("" + result) : result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean setSortName( String name ) {
		params[4] = name;
		sortRecord = null;

		if( file != null && !name.equals( "" ) ) {
			sortRecord = file.getRubrique( name );
		}
		return sortRecord != null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void bindColumns( String source, String[] positionFilter, String filter, boolean ascending ) {
		params[0] = source;
		params[1] = positionFilter[0];
		params[2] = positionFilter[1];
		params[3] = positionFilter[2];
		params[4] = positionFilter[3];
		value.setValeur( filter );
		this.ascending = ascending;
	}

	/**
	 * Retourne la rubrique de parcours courante.
	 */
	public ColumnDef getCurrentRecord() {
		return currentRecord;
	}

	/**
	 * Retourne la rubrique de tri.
	 */
	public ColumnDef getSortRecord() {
		return sortRecord;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ColumnDef getQuery() {
		return filterRecord;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getFilter() {
		return value != null ? value.getString() : "";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean setFilterName( String filterName ) {
		params[3] = filterName;
		filterRecord = null;

		if( (file != null) && !filterName.equals( "" ) ) {
			filterRecord = file.getRubrique( filterName );
		}
		return filterRecord != null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int savePosition() {
		return (file != null) ? file.savePosition( currentRecord, 0 ) : -1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int size() {
		return getLength();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getLength() {
		return length;
	}

	/**
	 * Les réglages de la source (fichier, rubriques) changent : rien par défaut.
	 */
	protected void invalidate() {
	}

	/**
	 * Les enregistrements de la source viennent d'être lus : rien par défaut.
	 */
	protected void onRecordsOpened() {
	}

	/**
	 * Calcule le numéro de l'enregistrement courant dans le parcours.
	 *
	 * @return le numéro calculé, ou -1 en cas d'échec.
	 */
	public abstract int computeSeekPosition( boolean forward );

	/**
	 * Calcule le numéro de l'enregistrement courant dans le parcours, en comptant si nécessaire
	 * les enregistrements jusqu'à la fin du parcours.
	 *
	 * @return le numéro calculé, ou -1 en cas d'échec.
	 */
	public final int seekRelative( boolean next ) {
		if( next ) {
			file.skip( currentRecord, 16384 );
		}

		if( !file.isDynamic() && (file.getRecordBuffer() == null) ) {
			if( file.readFirst( currentRecord, ascending, true, 16384L ) == false ) {
				return -1;
			}
		}

		int liNrEnrDeb = 0;
		try {
			liNrEnrDeb = file.getPosition( currentRecord, 1041 );
		}
		catch( WDException ex ) {
			if( file.isDynamic() && (ex.getCode() == 70019) ) {
				if( file.readFirst( currentRecord, ascending, true, 16384L ) == false ) {
					return -1;
				}
				liNrEnrDeb = file.getPosition( currentRecord, 1041 );
			}
			else {
				throw ex;
			}
		}

		liNrEnrDeb = (!ascending) ? (1000 - liNrEnrDeb) : liNrEnrDeb;
		if( liNrEnrDeb > -1 ) {
			// Conversion de la position (en millièmes) en numéro d'enregistrement
			liNrEnrDeb = (liNrEnrDeb * getLength() / 1000);
			liNrEnrDeb = (ascending) ? liNrEnrDeb - 1 : liNrEnrDeb + 1;

			// Compte les enregistrements jusqu'à la fin du parcours, puis restaure la position
			if( liNrEnrDeb < 1000 ) {
				int positionSauvegardee = savePosition();
				int nbEnregistrements = 0;
				file.readNext( currentRecord, !ascending, true, 1L, 0L );
				while( !file.isOut() ) {
					nbEnregistrements++;
					file.readNext( currentRecord, !ascending, true, 1L, 0L );
				}
				WDHF_Manager.restorePosition( positionSauvegardee, 0 );
				liNrEnrDeb = nbEnregistrements;
			}
			else {
				return liNrEnrDeb;
			}
		}
		else {
			liNrEnrDeb = -1;
		}
		return liNrEnrDeb;
	}

	/**
	 * Se positionne sur l'enregistrement demandé.
	 */
	public void moveTo( Integer iPos ) {
		if( (file != null) && (iPos.intValue() >= 0) ) {
			file.goTo( iPos, file.isDynamic(), false );
			if( currentRecord.getListener() != null ) {
				currentRecord.getListener().onMove( iPos );
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void releasePosition( int pos ) {
		if( pos >= 0 ) {
			WDHF_Manager.releasePosition( pos );
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void openRecords() {
		if( (currentRecord == null) || currentRecord.isReleased() ) {
			if( params[1].equals( "" ) ) {
				currentRecord = file.getRubriqueParcours();
			}
			else {
				currentRecord = file.getRubrique( params[1] );
			}
		}
		if( (targetRecord == null) || targetRecord.isReleased() ) {
			if( !params[2].equals( params[1] ) && !StringUtils.isEmpty( params[2] ) ) {
				targetRecord = file.getRubrique( params[2] );
			}
			else {
				targetRecord = currentRecord;
			}
		}
		if( (filterRecord == null) || filterRecord.isReleased() ) {
			if( !params[3].equals( "" ) ) {
				filterRecord = file.getRubrique( params[3] );
			}
		}
		if( (sortRecord == null) || sortRecord.isReleased() ) {
			if( !params[4].equals( "" ) ) {
				sortRecord = file.getRubrique( params[4] );
			}
		}
		if( !value.opEgal( "", 0 ) ) {
			file.applyFilter( currentRecord, 2, value );
		}

		length = (int) countRows();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean writeValue( WDObjet value, boolean apply ) {
		if( this.value != null ) {
			this.value.setValeur( value );
		}
		if( apply ) {
			if( (file != null) && (currentRecord != null) ) {
				if( this.value.equals( "" ) ) {
					file.clearFilter();
				}
				else {
					file.applyFilter( currentRecord, 2, this.value );
				}
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSelected( int row, boolean selected ) {
		if( row >= 0 ) {
			WDHF_Manager.setRowState( row, (selected) ? 2 : 0 );
		}
	}

	/**
	 * Indique si la source, la rubrique de parcours et la rubrique cible sont définies.
	 */
	@Override
	public final boolean isReady() {
		return (file != null) && (currentRecord != null) && (targetRecord != null);
	}

	/**
	 * Compte le nombre d'enregistrement correspondant au filtre
	 */
	protected long countRows() {
		if( file == null ) {
			return 0;
		}

		return file.count( 0, "", null, true );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet readValue( IValueBinding bin ) {
		return bin.getValue();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SelectDescriptor getFile() {
		if( file == null ) {
			String fichier = params[0];
			if( !StringUtils.isEmpty( fichier ) ) {
				try {
					file = WDHF_Manager.getDescriptor( fichier );
				}
				catch( WDException ex ) {
					file = null;
				}
			}
		}
		return file;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ColumnDef getSource() {
		return targetRecord;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release() {
		params = null;
		file = null;
		currentRecord = null;
		targetRecord = null;
		filterRecord = null;
		sortRecord = null;
		value = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSource( String source ) {
		connectTo( source );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTitle() {
		return targetRecord != null ? targetRecord.getNomColonne() : params != null ? params[2] : "";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDisplayName() {
		return getLabel();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getDescription() {
		return filterRecord != null ? filterRecord.getNomColonne() : params != null ? params[3] : "";
	}

	/**
	 * Déchiffre un tableau de caractère.
	 *
	 * @param tValue tableau de caractères à déchiffrer.
	 *
	 * @return Chaine déchiffrée et mise en cache.
	 */
	private static String decrypt( char[] tValue ) {
		for( int i = 0, tValueLength = tValue.length; tValueLength > i; i++ ) {
			int seedKey = 114;
			switch( i % 5 ) {
				case 1:
					seedKey = 88;
					break;

				case 2:
					seedKey = 103;
					break;

				case 3:
					seedKey = 20;
					break;

				case 0:
				default:
					seedKey = 114;
					break;
				case 4:
					seedKey = 2;
					break;
			}

			// On fait du vieux XOR
			tValue[i] = (char) (tValue[i] ^ (char) seedKey);
		}
		return new String( tValue ).intern();
	}

	/**
	 * Transforme une chaine de caractères en un tableau de caractères associé.<br>
	 * Si la chaine de caractère reçue fait moins de 2 caractères, le premier caractère
	 * est combiné par XOR avec 2.
	 *
	 * @param encryptedString chaine de caractères à transformer en tableau de caractère.
	 *
	 * @return Tableau de caractères associé à la chaine reçu en paramètre.
	 */
	private static char[] toKeyChars( String encryptedString ) {
		char[] key = encryptedString.toCharArray();
		if( key.length == 1 ) {
			key[0] = (char) (2 ^ key[0]);
		}
		return key;
	}

}
