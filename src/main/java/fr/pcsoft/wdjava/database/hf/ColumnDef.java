/*
 * Describes one column of a data file or query result: its name variants, HF type code, size, key
 * kind and composite-key components, plus its value for the current record.
 * SelectDescriptor.ajouterRubrique sets the column's rank and owning file.
 * SelectDescriptor.charger then pushes each row's cells into it through setValeur. The key kind
 * drives the index flags and the weight used to pick the default browse column, while the type
 * code drives convertirValeur.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rubrique d'un fichier de données ou d'une requête : sa description (nom, type HF, taille, clé) et
 * sa valeur dans l'enregistrement en cours.
 */
public class ColumnDef extends WDObjet implements Rubrique {

	private String nom;
	private String nomOrigine;
	private String nomFichier;
	private String altName;
	private SelectDescriptor fichier;
	private int type;
	private long taille;
	private int scale;
	private int order;
	// 0 : pas une clé, 1 : clé avec doublons, 2 : clé unique
	private int kind;
	/**
	 * Package-private so SelectDescriptor.ajouterRubrique can set it to the column's position,
	 * which is also the slot of its value in every row array read by the driver.
	 */
	int index;
	private boolean emptyAllowed = true;
	private boolean emptyCheck;
	private boolean flagged;
	private boolean affichee = true;
	// Composantes d'une clé composée (nom -> vide autorisé)
	private LinkedHashMap<String, Boolean> keyColumns = new LinkedHashMap<String, Boolean>();
	/**
	 * Starts as an empty string so getString works before any record has been loaded.
	 */
	private WDObjet valeur = new WDChaine();

	public ColumnDef(String nom) {
		// Type 2 is the text type, so a column created from its name alone converts values to
		// strings.
		this(nom, 2);
	}

	public ColumnDef(String nom, int type) {
		this.nom = nom;
		this.type = type;
	}

	public String getNomColonne() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	/** Nom de la rubrique dans le code SQL d'où elle vient. */
	public void setNomOrigine(String nomOrigine) {
		this.nomOrigine = nomOrigine;
	}

	public void setNomFichier(String nomFichier) {
		this.nomFichier = nomFichier;
	}

	public void setAltName(String altName) {
		this.altName = altName;
	}

	/** Nom écrit pour le dialecte : échappé s'il est demandé. */
	public String getName(boolean echappe, Dialect dialecte) {
		// Without a dialect, or when escaping isn't asked for, the raw name is returned.
		return echappe && dialecte != null ? dialecte.escapeName(nom) : nom;
	}

	/** Nom écrit pour le pilote : échappé s'il est demandé. */
	public String getNomSQL(boolean echappe, DatabaseDriver pilote) {
		return echappe && pilote != null ? pilote.toSqlName(nom) : nom;
	}

	public SelectDescriptor getFile() {
		return fichier;
	}

	/** Vrai pour une rubrique qui n'est plus (ou pas) celle d'un fichier. */
	public boolean isReleased() {
		// True until SelectDescriptor.ajouterRubrique attaches the column to a file.
		return fichier == null;
	}

	/** Identifiant de la rubrique pour l'accès HF natif : son rang. */
	public long getHandle() {
		return index;
	}

	/** Ecouteur des déplacements du fichier sur la rubrique : aucun n'est inscrit. */
	public ColumnListener getListener() {
		return null;
	}

	public void setFichier(SelectDescriptor fichier) {
		this.fichier = fichier;
	}

	/** Type HF de la rubrique (2 texte, 4/5 entiers, 7 réel, 11/14/34 dates et heures, 24 identifiant automatique...). */
	public int getType() {
		return type;
	}

	public int getSize() {
		return (int) taille;
	}

	public void setTaille(long taille) {
		this.taille = taille;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	/** Rang de la rubrique dans son fichier (à partir de 0). */
	public int getIndex() {
		return index;
	}

	/** Poids de la rubrique pour choisir la rubrique de parcours : une clé unique d'abord, puis une clé. */
	public int getPoids() {
		// Example: a unique key (2) outweighs a key with duplicates (1), which outweighs a plain
		// column (0).
		return kind;
	}

	// Rien ne décrit de valeur par défaut, de rubrique virtuelle, ignorée ou partagée : une rubrique
	// décrite a une valeur lue, comme les rubriques des fichiers de données.
	public Object getDefaultValue() {
		return null;
	}

	public boolean isDefaultIgnored() {
		return false;
	}

	public boolean hasAutoDefault() {
		return false;
	}

	public boolean isVirtual() {
		return false;
	}

	public boolean isIgnored() {
		return false;
	}

	public boolean isPartagee() {
		return false;
	}

	public boolean isConvertible() {
		return true;
	}

	public boolean isNullable() {
		return emptyAllowed;
	}

	public void setEmptyAllowed(boolean emptyAllowed) {
		this.emptyAllowed = emptyAllowed;
	}

	public void setEmptyCheck(boolean emptyCheck) {
		this.emptyCheck = emptyCheck;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public void setAffichee(boolean affichee) {
		this.affichee = affichee;
	}

	/** Identifiant automatique (sur 8 ou 4 octets). */
	public boolean isAutoIncrement() {
		return type == 24 || type == 38;
	}

	/** L'identifiant automatique est la clé primaire. */
	public boolean isPrimaryKey() {
		// The primary key is inferred from the type alone, so a unique key of any other type is
		// never reported as primary.
		return isAutoIncrement();
	}

	public boolean isKey() {
		// Only kind 2 counts as a key; a key with duplicates is indexed but isn't a key.
		return kind == 2;
	}

	public boolean isIndexed() {
		return kind != 0;
	}

	public int getIndexType() {
		return kind;
	}

	public boolean isCompositeKey() {
		// Becomes composite as soon as one component has been added through setItemEmptyAllowed.
		return !keyColumns.isEmpty();
	}

	public Map<String, Boolean> getKeyColumns() {
		// Returns the live map, so callers that change it change this column's components.
		return keyColumns;
	}

	/** Composante (rubrique) d'une clé composée, avec son « vide autorisé ». */
	public void setItemEmptyAllowed(String rubrique, boolean videAutorise) {
		// Insertion order is kept, and adding the same component name again only replaces its
		// flag.
		keyColumns.put(rubrique, videAutorise);
	}

	@Override
	public boolean isArray() {
		return false;
	}

	/** Expression de tri SQL sur la rubrique. */
	public String getExpressionTri(boolean croissant) {
		// Uses the raw name without escaping; for example, a descending sort on "Nom" gives "Nom
		// DESC".
		return croissant ? nom : nom + " DESC";
	}

	/** La valeur dans le type de la rubrique. */
	public WDObjet convertirValeur(WDObjet valeur) {
		switch (type) {
			// Integer-like type codes, including both automatic identifiers, become WDEntier4
			// through getLong.
			case 3: case 4: case 5: case 9: case 24: case 25: case 26: case 27: case 36: case 37: case 38:
				return new WDEntier4(valeur.getLong());
			case 6: case 7: case 41:
				// Types 6, 7 and 41 become WDReel through getDouble; every other code, text
				// included, becomes a WDChaine.
				return new WDReel(valeur.getDouble());
			default:
				return new WDChaine(valeur.getString());
		}
	}

	public ColumnDef cloner() {
		final ColumnDef copie = (ColumnDef) getClone();
		// The copy gets its own component map, so changing the keys on one column leaves the other
		// untouched.
		copie.keyColumns = new LinkedHashMap<String, Boolean>(keyColumns);
		return copie;
	}

	@Override
	public WDObjet getValeur() {
		return valeur;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Nothing is converted here: the value is kept as given, which is how charger stores
		// WDObjet.NULL or raw WDObjet cells.
		this.valeur = valeur;
	}

	@Override
	public String getString() {
		return valeur.getString();
	}
}
