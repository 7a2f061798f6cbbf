package fr.pcsoft.wdjava.database.dialect;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.Dialect;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;
import fr.pcsoft.wdjava.database.hf.requete.parsing.QueryParser;
import fr.pcsoft.wdjava.database.hf.sqlite.SqlBuilder;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.JDBCType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Partie JDBC commune des dialectes : la connexion, l'exécution d'un ordre avec ses paramètres, les
 * lectures du catalogue et la dernière erreur du moteur.
 */
public abstract class BaseDialect implements Dialect {

	protected Connection connection = null;
	// Code (du moteur, ou déjà traduit par mapErrorCode) et message de la dernière erreur
	protected int errorCode = 0;
	protected String errorMessage = "";

	/** Nom de la table de cette version. */
	public abstract String formatTableName(String nomTable, String partie1, String partie2, String partie3, int version);

	/** Nom de la plage de versions de la table. */
	public abstract String formatRange(String nomTable, String partie1, String partie2, String partie3, long versionDebut, long versionFin, String suffixe, boolean premiereVersion);

	public abstract String getDriverName();

	/** Définition SQL d'une colonne de la table. */
	public abstract String getColumnDefinition(SelectDescriptor table, ColumnDef colonne);

	/** Ordres SQL de création de la table (la table puis ses index). */
	public abstract String[] getCreateStatements(SelectDescriptor table);

	/** Plus grande valeur de la colonne, -1 en cas d'erreur. */
	public abstract long queryLong(SelectDescriptor table, ColumnDef colonne);

	/** Se connecte à la base : le serveur est l'URL JDBC, la base le catalogue à utiliser. */
	public boolean connect(String server, String user, String password, String database, String options) {
		try {
			connection = DriverManager.getConnection(server, user, password);
			if (!StringUtils.isEmpty(database)) {
				connection.setCatalog(database);
			}
			return true;
		}
		catch (SQLException e) {
			setError(e);
			return false;
		}
	}

	/** Exécute l'ordre SQL avec ses paramètres (ses ?). */
	public boolean executeStatement(String sql, Object[] params) {
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; params != null && i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			statement.execute();
			return true;
		}
		catch (SQLException e) {
			setError(e);
			return false;
		}
	}

	/** Vrai si le catalogue de la base a cette table. */
	public boolean existsTable(String nomTable, int version) {
		try (ResultSet tables = connection.getMetaData().getTables(null, null, nomTable, null)) {
			return tables.next();
		}
		catch (SQLException e) {
			setError(e);
			return false;
		}
	}

	public boolean hasTable(String nomTable, String partie1, String partie2, String partie3, String suffixe) {
		return existsTable(nomTable, -1);
	}

	public boolean isAutoIncrement(SelectDescriptor table, ColumnDef colonne) {
		try (ResultSet colonnes = connection.getMetaData().getColumns(null, null, table.getName(false, this), colonne.getName(false, this))) {
			return colonnes.next() && "YES".equals(colonnes.getString("IS_AUTOINCREMENT"));
		}
		catch (SQLException e) {
			setError(e);
			return false;
		}
	}

	/** Ordre de création de l'index de la colonne, null si elle n'est pas indexée. */
	public String buildIndexStatement(SelectDescriptor table, ColumnDef colonne) {
		if (!colonne.isIndexed() || colonne.isPrimaryKey()) {
			return null;
		}
		final String nomTable = table.getName(false, this);
		return (colonne.getIndexType() == 2 ? "CREATE UNIQUE INDEX " : "CREATE INDEX ")
			+ escapeName(nomTable + "_" + colonne.getName(false, this)) + " ON " + table.getName(true, this)
			+ " (" + colonne.getName(true, this) + ")";
	}

	@Override
	public String escapeName(String nom) {
		final String quote = getIdentifierQuote();
		return quote + nom + quote;
	}

	/** Caractère d'échappement des noms du moteur ("" s'il n'en a pas). */
	public String getIdentifierQuote() {
		try {
			final String quote = connection.getMetaData().getIdentifierQuoteString();
			return quote == null || quote.trim().isEmpty() ? "" : quote;
		}
		catch (SQLException e) {
			return "";
		}
	}

	/** Valeur écrite en SQL pour la colonne (valeur par défaut d'une définition). */
	public String formatValue(ColumnDef colonne, Object valeur, int options) {
		return SqlBuilder.formatValue(convertValue(valeur, colonne.getType()));
	}

	public Object convertValue(Object valeur, int type) {
		return valeur;
	}

	protected Object readValue(ColumnDef colonne, ResultSet resultat, int position) throws SQLException {
		return resultat.getObject(position);
	}

	/** Nom du type JDBC. */
	public String getTypeName(int type) {
		try {
			return JDBCType.valueOf(type).getName();
		}
		catch (IllegalArgumentException e) {
			return "";
		}
	}

	private void setError(SQLException e) {
		errorCode = mapErrorCode(e);
		errorMessage = e.getLocalizedMessage();
	}

	/** Code gardé pour une erreur du moteur : son code d'erreur. */
	protected int mapErrorCode(SQLException e) {
		return e.getErrorCode();
	}

	public int getLastErrorCode() {
		return errorCode;
	}

	public int getErrorCode() {
		return getLastErrorCode();
	}

	public String getErrorMessage(int code) {
		return errorMessage;
	}

	public boolean isSupported() {
		return true;
	}

	public boolean supportsBatch() {
		try {
			return connection.getMetaData().supportsBatchUpdates();
		}
		catch (SQLException e) {
			return false;
		}
	}

	public boolean isReadOnly() {
		try {
			return connection.isReadOnly();
		}
		catch (SQLException e) {
			return false;
		}
	}

	public boolean supportsSchemas() {
		try {
			return connection.getMetaData().supportsSchemasInTableDefinitions();
		}
		catch (SQLException e) {
			return false;
		}
	}

	public boolean supportsCatalogs() {
		try {
			return connection.getMetaData().supportsCatalogsInTableDefinitions();
		}
		catch (SQLException e) {
			return false;
		}
	}

	public boolean canAlterColumn(SelectDescriptor table, ColumnDef colonne) {
		try {
			return connection.getMetaData().supportsAlterTableWithAddColumn();
		}
		catch (SQLException e) {
			return false;
		}
	}

	/** Liste des colonnes de la table, séparées par des virgules. */
	public String joinKeys(SelectDescriptor table) {
		final StringBuilder sb = new StringBuilder();
		for (ColumnDef colonne : table.getColumns().values()) {
			sb.append(sb.length() > 0 ? ", " : "").append(colonne.getName(true, this));
		}
		return sb.toString();
	}

	/** Analyseur du code des requêtes : le moteur prend le SQL tel quel, sans analyseur propre. */
	public QueryParser createParser() {
		return null;
	}

	public Object getDefaultOptions() {
		return null;
	}

	/** Ordre qui donne à l'utilisateur l'accès à la base : aucun hors du moteur HF. */
	public String buildUserStatement(String base, String utilisateur) {
		return null;
	}
}
