package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.database.hf.sqlite.SqlBuilder;

/**
 * Pilote d'une base de données atteinte par une connexion HF : il ouvre la base, exécute le SQL,
 * lit les lignes du résultat et garde la dernière erreur.
 */
public abstract class DatabaseDriver {

	protected int errorCode = 0;
	protected String errorMessage = "";
	protected String databaseName = "";

	public abstract boolean openDatabase(String path, String user, String password, String name, String options);

	public abstract boolean isOpen();

	public abstract boolean isConnected();

	public abstract boolean closeConnection();

	public abstract void release();

	/** Exécute le SQL ; rowsWanted garde le résultat pour readRows, fetchRows ou fetchInt. */
	public abstract boolean executeQuery(String sql, boolean rowsWanted);

	/** Exécute le SQL, ses paramètres ?1, ?2... liés aux valeurs. */
	public abstract boolean executeQuery(String sql, boolean rowsWanted, String[] args);

	public abstract boolean executeAll(String[] statements);

	public abstract boolean executeUpdate(String sql, int flags);

	public abstract boolean executeWith(String sql, Object[] args);

	public abstract boolean executeWithArgs(String sql, int flags, Object[] args);

	/** Passe les lignes du résultat au receveur ; leur nombre, -1 en cas d'erreur. */
	public abstract int readRows(SelectDescriptor table, RowSink sink);

	public abstract Object[] fetchRows(Object[] columns, int columnCount, int rowNumber);

	public abstract Integer fetchInt(int columnNumber, boolean closeCursor);

	public abstract long nextId(SelectDescriptor table, ColumnDef column);

	public abstract Object getLastInsertId();

	public abstract boolean beginTransaction();

	public abstract boolean commitTransaction();

	public abstract boolean rollbackTransaction();

	public abstract boolean isTransactional();

	public abstract String toSqlName(String name);

	public abstract String[] getFieldNames(SelectDescriptor table);

	public abstract String buildCondition(SelectDescriptor table, ColumnDef column);

	public abstract String buildDdl(String tableName, String columnName, String typeName, String defaultValue, long size, long precision, String options, boolean nullable);

	public abstract String buildOrderBy(String tableName, String columnName, String direction, String filter, int mode);

	public abstract Object convertValue(Object value, int type);

	public abstract String passThrough(String value, String context);

	public abstract boolean supportsField(SelectDescriptor table, ColumnDef column);

	public abstract boolean supportsBatch();

	public abstract String getSuffix();

	public abstract String getDriverName();

	public abstract String getDriverId();

	public abstract int getLastError();

	public String getErrorMessage(int code) {
		return errorMessage;
	}

	/** Valeur écrite en SQL pour la rubrique. */
	public String formaterValeur(ColumnDef rubrique, Object valeur, int options) {
		return SqlBuilder.formatValue(convertValue(valeur, rubrique.getType()));
	}

	/** Un ordre a réussi : il n'y a plus d'erreur. */
	protected void onSuccess() {
		errorCode = 0;
		errorMessage = "";
	}

	public void reset() {
		onSuccess();
		databaseName = "";
	}
}
