/*
 * Represents an HF data file, or a query, with its columns, its connection name and an in-memory
 * copy of its records. Records come in through the driver's executeQuery and readRows, land in
 * enregistrements through addRow, and one row at a time is loaded into the ColumnDef values by
 * charger. For list-control browsing, a second list is built on top, filtered by prefix on one
 * column and sorted on another, and the current record moves by rank within it. Positions are
 * saved and restored through WDHF_Manager, which calls back into restaurer with the row array
 * itself.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.database.IRubrique;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fichier de données HF (ou requête) : ses rubriques, sa connexion et l'enregistrement en cours.
 * Un fichier d'une connexion est lu par le pilote de la connexion (SQL) ; un fichier sans connexion
 * passe par l'accès HF natif.
 */
public class SelectDescriptor extends WDObjet implements DataSource, RowSink {

	// Rubriques par nom normalisé, dans l'ordre des colonnes de la table
	protected LinkedHashMap<String, ColumnDef> rubriques = new LinkedHashMap<String, ColumnDef>();
	/**
	 * An empty name means the file has no connection and goes through native HF access.
	 */
	protected String nomConnexion = "";
	protected Object parametresConnexion = null;
	protected boolean declaree = false;
	/**
	 * Cached default browse column; reinitialiser clears it so it is worked out again.
	 */
	protected ColumnDef rubriqueParcours = null;
	protected int idRequete = -1;

	private final String nom;
	private String nomPhysique = null;
	private String titre = "";
	private String id = "";
	private boolean flag = false;
	private String flagValue = "";

	// Enregistrements lus par le pilote et rang de l'enregistrement en cours
	private final ArrayList<Object[]> enregistrements = new ArrayList<Object[]>();
	/**
	 * Index into enregistrements of the current record, -1 when there is none.
	 */
	private int position = -1;
	private boolean trouve = false;
	private boolean positionValide = false;
	private boolean ouverte = false;
	/**
	 * Per-file native access object, returned by getAccesHF only when the file has a connection.
	 */
	private final AccesHFNatif accesPilote = new AccesHFNatif(this);

	// Parcours d'un champ liste (ui.paging) : les enregistrements lus, filtrés sur une rubrique (valeur qui
	// commence par le filtre) et triés sur la rubrique de parcours ; hors du parcours après sa fin
	private ArrayList<Object[]> parcours = null;
	/**
	 * True once open has run; preparer calls open first while it is false, so the first browse
	 * reads the file.
	 */
	private boolean lu = false;
	private ColumnDef rubriqueTri = null;
	private ColumnDef rubriqueFiltre = null;
	private String valeurFiltre = null;
	private ColumnDef rubriqueRecherche = null;
	/**
	 * Starts true: no record is current until a browse or a restore places one.
	 */
	private boolean horsParcours = true;

	public SelectDescriptor(String nom) {
		this.nom = nom;
	}

	public String getNom() {
		return nom;
	}

	/** Nom de la table écrit pour le dialecte : échappé s'il est demandé. */
	public String getName(boolean echappe, Dialect dialecte) {
		return echappe && dialecte != null ? dialecte.escapeName(getNomTable()) : getNomTable();
	}

	/** Nom de la table écrit pour le pilote. */
	public String getNomComplet(boolean formatLogique, DatabaseDriver pilote) {
		return pilote != null ? pilote.toSqlName(getNomTable()) : getNomTable();
	}

	public WDChaine getNomPhysique() {
		return new WDChaine(getNomTable());
	}

	public void setNomPhysique(String nomPhysique) {
		this.nomPhysique = nomPhysique;
	}

	public String getNomTable() {
		return nomPhysique != null ? nomPhysique : nom;
	}

	public String getNomFichierPhysique() {
		return getNomTable();
	}

	public void setTitle(String titre) {
		this.titre = titre;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setFlagValue(String flagValue) {
		this.flagValue = flagValue;
	}

	/** Une table atteinte en SQL accepte les valeurs NULL. */
	public WDBooleen getNullSupporte() {
		return new WDBooleen(!isAccesNatif());
	}

	public boolean isRequete() {
		return false;
	}

	// Rubriques

	public Map<String, ColumnDef> getColumns() {
		return rubriques;
	}

	public ColumnDef getRubrique(String nomRubrique) {
		return nomRubrique != null ? rubriques.get(StringUtils.normalize(nomRubrique)) : null;
	}

	public IRubrique getRubriqueSansCasseNiAccent(String nomRubrique) {
		return getRubrique(nomRubrique);
	}

	public WDObjet chercherSousElement(String nomElement) {
		return getRubrique(nomElement);
	}

	public void ajouterRubrique(ColumnDef rubrique) {
		// The index is taken before the put, so columns are numbered 0, 1, 2 in insertion order,
		// matching the cell order in each row. Re-adding an existing normalized name replaces the
		// entry but gives it the next number.
		rubrique.index = rubriques.size();
		rubrique.setFichier(this);
		rubriques.put(StringUtils.normalize(rubrique.getNomColonne()), rubrique);
	}

	public boolean hasPrimaryKey() {
		for (ColumnDef rubrique : rubriques.values()) {
			if (rubrique.isPrimaryKey()) {
				return true;
			}
		}
		return false;
	}

	/** Rubriques qui composent la clé : celles d'une clé composée, sinon la rubrique elle-même. */
	public Object[] getComposantesCle(ColumnDef rubrique) {
		if (!rubrique.isCompositeKey()) {
			return new Object[] { rubrique };
		}
		final ArrayList<ColumnDef> composantes = new ArrayList<ColumnDef>();
		for (String nomComposante : rubrique.getKeyColumns().keySet()) {
			// A component name with no matching column puts null in the result.
			composantes.add(getRubrique(nomComposante));
		}
		return composantes.toArray();
	}

	/** Rubrique de parcours par défaut : la plus forte clé. */
	public ColumnDef getRubriqueParcours() {
		// The strict greater-than keeps the first column among equal weights; for example, weights
		// 0, 1, 2, 2 pick the third column. With no columns the result stays null.
		if (rubriqueParcours == null) {
			for (ColumnDef rubrique : rubriques.values()) {
				if (rubriqueParcours == null || rubrique.getPoids() > rubriqueParcours.getPoids()) {
					rubriqueParcours = rubrique;
				}
			}
		}
		return rubriqueParcours;
	}

	/** Clause de tri SQL sur les rubriques. */
	public String getClauseTri(Object[] rubriquesTri, boolean croissant) {
		final StringBuilder sb = new StringBuilder();
		for (Object rubrique : rubriquesTri) {
			// Example: columns A and B sorted descending give "A DESC, B DESC".
			sb.append(sb.length() > 0 ? ", " : "").append(((ColumnDef) rubrique).getExpressionTri(croissant));
		}
		return sb.toString();
	}

	/** Lecture de tout le fichier trié sur la rubrique. */
	public String genererRequeteTri(ColumnDef rubrique, boolean croissant) {
		final DatabaseDriver pilote = getDriver();
		// Needs a connection, since getDriver returns null when none is found.
		return pilote.buildOrderBy(getNomComplet(true, pilote), rubrique.getNomSQL(true, pilote), croissant ? "" : "DESC", "", 0);
	}

	// Connexion

	public WDObjet getConnexion() {
		return new WDChaine(nomConnexion);
	}

	public void setConnexion(String nomConnexion) {
		this.nomConnexion = nomConnexion != null ? nomConnexion : "";
	}

	public void setParametresConnexion(Object parametresConnexion) {
		this.parametresConnexion = parametresConnexion;
	}

	/** Connexion du fichier (ou celle nommée), null s'il n'en a pas. */
	public WDHF_Connexion trouverConnexion(String nomConnexion, boolean erreur, boolean ouvrir) {
		// An empty name falls back to the file's own connection name.
		return WDHF_Contexte.getInstance().getConnexion(StringUtils.isEmpty(nomConnexion) ? this.nomConnexion : nomConnexion);
	}

	/** Erreur du pilote de la connexion sur ce fichier. */
	public void traiterErreurConnexion(WDHF_Connexion connexion, String nomFichier) {
		final DatabaseDriver pilote = connexion.getAcces();
		// The raised error text is the file name, " : ", then the driver's last message.
		WDErreurManager.raiseError(nomFichier + " : " + pilote.getErrorMessage(pilote.getLastError()));
	}

	public DatabaseDriver getDriver() {
		final WDHF_Connexion connexion = trouverConnexion("", false, true);
		return connexion != null ? connexion.getAcces() : null;
	}

	/** Un fichier sans connexion passe par le moteur HF natif. */
	public boolean isAccesNatif() {
		return StringUtils.isEmpty(nomConnexion);
	}

	/** L'accès HF natif ; celui d'un fichier d'une connexion compte les lignes que son pilote a lues. */
	public AccesHFNatif getAccesHF() {
		return isAccesNatif() ? AccesHFNatif.getInstance() : accesPilote;
	}

	public long getContexteNatif() {
		return 0;
	}

	// Etat

	public boolean declarer(String nomColonne, int contexte) {
		return (declaree = true);
	}

	public boolean fermerRequete() {
		idRequete = -1;
		return true;
	}

	public boolean fermer() {
		reinitialiser(true);
		return true;
	}

	public void reinitialiser(boolean initialisation) {
		enregistrements.clear();
		position = -1;
		trouve = false;
		positionValide = false;
		ouverte = false;
		// The filter, sort column and search key are kept, so the next browse applies the same
		// filter to the re-read records.
		rubriqueParcours = null;
		parcours = null;
		lu = false;
	}

	public void setPositionValide(boolean positionValide) {
		this.positionValide = positionValide;
	}

	public void setOuverte(boolean ouverte) {
		this.ouverte = ouverte;
	}

	/** Reprend le résultat que le pilote vient de produire. */
	public void rafraichirContexte() {
		// The previous rows and the browse list are dropped before the driver's current result is
		// read back through addRow.
		enregistrements.clear();
		parcours = null;
		getDriver().readRows(this, this);
	}

	// Lecture des enregistrements par le pilote

	/** Lit tout le fichier trié sur la rubrique ; faux en cas d'erreur du pilote. */
	public boolean lire(ColumnDef rubrique, boolean croissant) {
		final WDHF_Connexion connexion = trouverConnexion("", true, true);
		final DatabaseDriver pilote = connexion.getAcces();
		// Cleared before the query, so after a failure the file holds no records and no current
		// record.
		enregistrements.clear();
		parcours = null;
		position = -1;
		// Either a failed query or a read count of -1 reports the driver error and returns false.
		if (!pilote.executeQuery(genererRequeteTri(rubrique, croissant), true) || pilote.readRows(this, this) < 0) {
			traiterErreurConnexion(connexion, getNom());
			return false;
		}
		return true;
	}

	@Override
	public void addRow(Object[] valeurs, int rang) {
		enregistrements.add(valeurs);
	}

	@Override
	public void setCacheSize(int nbLignes) {
		// Toutes les lignes lues restent en mémoire.
	}

	public int getNbEnregistrements() {
		return enregistrements.size();
	}

	/** L'enregistrement de ce rang (à partir de 0) devient l'enregistrement en cours. */
	public void positionner(int rang) {
		position = rang;
		// The rank must lie within the records read, or the list lookup throws.
		charger(enregistrements.get(rang));
	}

	// Les rubriques prennent les valeurs de la ligne.
	void charger(Object[] ligne) {
		for (ColumnDef rubrique : rubriques.values()) {
			// A null line means there is no current record, so every column becomes an empty
			// string. A null cell in a real row becomes WDObjet.NULL.
			final Object valeur = ligne != null ? ligne[rubrique.getIndex()] : null;
			if (valeur == null) {
				rubrique.setValeur(ligne != null ? WDObjet.NULL : new WDChaine());
			}
			else if (valeur instanceof WDObjet) {
				rubrique.setValeur((WDObjet) valeur);
			}
			else if (valeur instanceof Double || valeur instanceof Float) {
				rubrique.setValeur(new WDReel(((Number) valeur).doubleValue()));
			}
			else if (valeur instanceof Number) {
				rubrique.setValeur(new WDEntier4(((Number) valeur).longValue()));
			}
			else {
				rubrique.setValeur(new WDChaine(valeur.toString()));
			}
		}
	}

	/** Cherche l'enregistrement dont la rubrique vaut la valeur ; faux en cas d'erreur. */
	public boolean find(ColumnDef rubrique, WDObjet valeur, boolean generique, boolean premier, long options) {
		trouve = false;
		// Every search re-reads the whole file, sorted ascending on the column.
		if (!lire(rubrique, true)) {
			return false;
		}
		for (int i = 0; i < enregistrements.size() && !trouve; i++) {
			// Rows with a null cell are skipped. Each other row is loaded and compared with opEgal
			// until the first match, which stays current.
			final Object lue = enregistrements.get(i)[rubrique.getIndex()];
			if (lue != null) {
				positionner(i);
				trouve = rubrique.getValeur().opEgal(valeur, 0);
			}
		}
		// On no match, no record is current and the columns are emptied. The method still returns
		// true; false is kept for driver errors.
		if (!trouve) {
			position = -1;
			charger(null);
		}
		return true;
	}

	public boolean isFound() {
		return trouve;
	}

	/** Garde l'enregistrement en cours ; l'identifiant rend à WDHF_Manager.restorePosition. */
	public int savePosition(ColumnDef rubrique, int options) {
		// The row array itself is saved rather than its rank, so the saved position survives
		// re-sorting of the browse list.
		return WDHF_Manager.sauverPosition(this, position >= 0 ? enregistrements.get(position) : null, trouve);
	}

	/** Va sur l'enregistrement gardé sous cet identifiant, qui est libéré (l'élément de liste qui le gardait s'en va). */
	public void goTo(Integer identifiant, boolean dynamique, boolean verrou) {
		WDHF_Manager.restorePosition(identifiant, 0);
	}

	void restaurer(Object[] ligne, boolean trouve) {
		this.trouve = trouve;
		horsParcours = ligne == null;
		// indexOf compares arrays by identity, so a row saved before the records were re-read
		// gives -1, while its values are still loaded into the columns.
		position = enregistrements.indexOf(ligne);
		charger(ligne);
	}

	// Parcours d'un champ liste

	/** Ouvre le fichier : ses enregistrements sont (re)lus ; faux sans connexion pour les lire. Ceux d'une requête sont son résultat. */
	public boolean open(String motDePasse, int mode) {
		parcours = null;
		// Set before reading so a call from preparer doesn't read again; a query keeps its result
		// as it is.
		lu = true;
		if (isRequete()) {
			return true;
		}
		return trouverConnexion("", false, true) != null && lire(getRubriqueParcours(), true);
	}

	// Enregistrements du parcours sur la rubrique : lus à la première demande, filtrés puis triés.
	private void preparer(ColumnDef rubrique) {
		if (!lu) {
			open(null, 0);
		}
		// The list is rebuilt when it was dropped (re-read or filter change) or when the sort
		// column changed; otherwise the existing order is reused.
		if (parcours == null || rubrique != rubriqueTri) {
			rubriqueTri = rubrique;
			parcours = new ArrayList<Object[]>();
			for (Object[] ligne : enregistrements) {
				final Object valeur = rubriqueFiltre != null ? ligne[rubriqueFiltre.getIndex()] : null;
				// The filter is a case-insensitive prefix test on the cell text: the filter "du"
				// keeps "Dupont" and "DURAND" but never a null cell.
				if (rubriqueFiltre == null || valeur != null && valeur.toString().regionMatches(true, 0, valeurFiltre, 0, valeurFiltre.length())) {
					parcours.add(ligne);
				}
			}
			final int indice = rubrique.getIndex();
			// Null cells sort first and two numbers compare numerically. Anything else compares by
			// its text, case-sensitively, so 10 against "9" orders "10" before "9".
			Collections.sort(parcours, (a, b) -> a[indice] == null || b[indice] == null ? (a[indice] == null ? 0 : 1) - (b[indice] == null ? 0 : 1)
					: a[indice] instanceof Number && b[indice] instanceof Number ? Double.compare(((Number) a[indice]).doubleValue(), ((Number) b[indice]).doubleValue())
					: a[indice].toString().compareTo(b[indice].toString()));
		}
	}

	private int rangCourant() {
		// -1 when nothing is current or when the current row was filtered out of the list.
		return position >= 0 ? parcours.indexOf(enregistrements.get(position)) : -1;
	}

	private void allerA(int rang) {
		horsParcours = false;
		// The browse rank is mapped back to the row's index in enregistrements, so position keeps
		// the same meaning everywhere.
		positionner(enregistrements.indexOf(parcours.get(rang)));
	}

	/** Se place sur le premier enregistrement du parcours sur la rubrique (le dernier en ordre décroissant) ; faux s'il n'y en a pas. */
	public boolean readFirst(ColumnDef rubrique, boolean croissant, boolean verrou, long options) {
		preparer(rubrique);
		if (parcours.isEmpty()) {
			horsParcours = true;
			return false;
		}
		allerA(croissant ? 0 : parcours.size() - 1);
		return true;
	}

	/** Avance (ou recule) de nb enregistrements dans l'ordre croissant de la rubrique ; faux et hors du parcours après son bout. */
	public boolean readNext(ColumnDef rubrique, boolean avant, boolean verrou, long nb, long options) {
		preparer(rubrique);
		final int rang = rangCourant();
		// Example: from rank 3 with nb 2, the move goes to 5 forward or to 1 backward. With no
		// current record, the move always fails.
		final long suivant = rang < 0 ? -1 : avant ? rang + nb : rang - nb;
		// Passing either end leaves the current record as it was but marks the file as out of the
		// browse.
		if (suivant < 0 || suivant >= parcours.size()) {
			horsParcours = true;
			return false;
		}
		allerA((int) suivant);
		return true;
	}

	/** Passe à l'enregistrement suivant. */
	public void skip(ColumnDef rubrique, int options) {
		readNext(rubrique, true, true, 1L, options);
	}

	public boolean isOut() {
		return horsParcours;
	}

	public boolean isPositioned() {
		return !horsParcours && position >= 0;
	}

	/** Position de l'enregistrement en cours dans l'ordre croissant de la rubrique, en millièmes ; -1 sans enregistrement en cours. */
	public int getPosition(ColumnDef rubrique, int options) {
		preparer(rubrique);
		final int rang = rangCourant();
		// Example: with 4 records, rank 0 gives 250 and the last rank gives 1000.
		return rang < 0 ? -1 : (int) ((rang + 1) * 1000L / parcours.size());
	}

	/** Nombre d'enregistrements du parcours (filtrés). */
	public long count(int options, String rubrique, Object valeur, boolean filtre) {
		// The count is the size of the filtered list, built on the last sort column, or on the
		// default browse column before any browse.
		preparer(rubriqueTri != null ? rubriqueTri : getRubriqueParcours());
		return parcours.size();
	}

	/** Le parcours ne garde que les enregistrements dont la rubrique commence par la valeur. */
	public void applyFilter(ColumnDef rubrique, int mode, WDObjet valeur) {
		rubriqueFiltre = rubrique;
		valeurFiltre = valeur.getString();
		// Dropping the list makes the next browse filter again; the stored rows aren't re-read.
		parcours = null;
	}

	public void clearFilter() {
		rubriqueFiltre = null;
		valeurFiltre = null;
		parcours = null;
	}

	/** Les enregistrements lus ne changent pas pendant le parcours. */
	public boolean isDynamic() {
		return false;
	}

	/** Le champ liste compte les lignes par lots : celles du moteur HF natif, celles que le pilote d'une connexion a lues. */
	public boolean isIncremental() {
		return true;
	}

	/** Valeurs de l'enregistrement en cours, null s'il n'y en a pas. */
	public Object[] getRecordBuffer() {
		return position >= 0 ? enregistrements.get(position) : null;
	}

	public ColumnDef getSearchKey() {
		return rubriqueRecherche;
	}

	public void setSearchKey(ColumnDef rubrique) {
		rubriqueRecherche = rubrique;
	}

	/** Le parcours reprend l'enregistrement en cours dans l'ordre de la clé de recherche. */
	public void setPosition(long rang, long options) {
		if (rubriqueRecherche != null) {
			preparer(rubriqueRecherche);
		}
		// The file counts as out of the browse exactly when no record is current.
		horsParcours = position < 0;
	}

	// Copie

	protected SelectDescriptor creerCopie(String nomLogique) {
		final SelectDescriptor copie = new SelectDescriptor(nomLogique);
		// The copy shares the connection but gets no columns or records; dupliquer adds the
		// columns.
		copie.setConnexion(nomConnexion);
		copie.setParametresConnexion(parametresConnexion);
		return copie;
	}

	public WDObjet dupliquer(boolean indirection) {
		final SelectDescriptor copie = creerCopie(nom);
		for (ColumnDef rubrique : rubriques.values()) {
			// Going through ajouterRubrique renumbers the cloned columns and points them at the
			// copy.
			copie.ajouterRubrique(rubrique.cloner());
		}
		return copie;
	}

	@Override
	public void release() {
		reinitialiser(true);
		// Unlike fermer, this also removes the columns, so the file must be described again before
		// use.
		rubriques.clear();
	}
}
