/*
 * Implements the database driver contract on top of Android's SQLiteDatabase, opening either a
 * database file at a given path or an app-private database by name. An instance holds one open
 * database and at most one live cursor. executeQuery fills that cursor, and fetchRows, readRows
 * and fetchInt read from it and then close it, so a read must follow its own query. SQLite
 * failures are not rethrown: they are recorded in errorCode and errorMessage through
 * getErrorCodeFor, while successful calls end with onSuccess. SQL text building is delegated to
 * SqlBuilder, and transactions map onto the database's begin/end transaction calls.
 */
package fr.pcsoft.wdjava.database.hf.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.ReadContext;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TextUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.DatabaseDriver;
import fr.pcsoft.wdjava.database.hf.RowSink;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.file.WDFileException;

import java.io.File;
import java.util.Iterator;

/**
 * Each instance serves a single database connection, so openDatabase must succeed before any
 * query, statement or transaction method is called.
 */
public class SqliteDriver extends DatabaseDriver {
   // Masked strings, decoded once when the class is loaded
   private static final String[] STRINGS = {decode(toChars("")), decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")), decode(toChars("")),
         decode(toChars("")), decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")), decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")), decode(toChars("")),
         decode(toChars("")), decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars(""))};
   /**
    * Null until openDatabase succeeds, and cleared again by closeConnection, release and reset.
    */
   private SQLiteDatabase db = null;
   /**
    * Set only by executeQuery when it uses rawQuery; each reader closes it and sets it back to
    * null.
    */
   private Cursor cursor = null;
   /**
    * Updated only by executeStatement when noResult is false, which executeWith is the only caller
    * here to request.
    */
   private long lastInsertId = 0L;

   @Override
   public boolean isConnected() {
      return this.isOpen();
   }

   @Override
   public boolean closeConnection() {
      // The cursor is closed before the database so that no open cursor outlives its connection.
      if (this.cursor != null) {
         this.cursor.close();
         this.cursor = null;
      }

      boolean open = this.isOpen();
      Debug.assertTrue(open, STRINGS[19]);
      if (open) {
         this.db.close();
      }

      // The field is cleared only when the database is really closed, so a failed close leaves it
      // in place for a later retry.
      boolean closed = this.db == null || !this.db.isOpen();
      if (closed) {
         this.db = null;
      }

      return closed;
   }

   @Override
   public boolean commitTransaction() {
      // Outside a transaction nothing is committed and false is returned.
      if (!this.db.inTransaction()) {
         return false;
      }

      try {
         // Marking the transaction successful before ending it makes endTransaction commit;
         // rollbackTransaction ends it without this mark, so its changes are discarded.
         this.db.setTransactionSuccessful();
         this.db.endTransaction();
         return true;
      } catch (IllegalStateException e) {
         Debug.logError(STRINGS[0], e);
         return false;
      }
   }

   @Override
   public boolean openDatabase(String path, String user, String password, String name, String options) {
      try {
         Debug.assertNull(this.db, STRINGS[16]);
         // Any database already held is closed before a new one replaces it.
         if (this.db != null) {
            this.db.close();
         }

         // An empty name falls back to the normalized APK name followed by the suffix in
         // STRINGS[13].
         if (name.equals("")) {
            name = NumberParser.normalizeName(AppContext.getInstance().getProjet().getNomAPK(), null) + STRINGS[13];
         }

         // A non-empty path that differs from the name (ignoring case) is opened as a file;
         // otherwise the database is opened by name in app-private storage.
         if (!name.equalsIgnoreCase(path) && !path.equals("")) {
            // Each occurrence of the STRINGS[14] token in the path is replaced with the normalized
            // default directory.
            String resolvedPath = StringUtils.replace(path, STRINGS[14],
                  FileHelper.normalizePath(WDHF_Contexte.getInstance().getDefaultDirectory()));
            File file = FileHelper.getFile(resolvedPath);

            // A relative path that does not exist is taken from the application's files directory
            if (!file.exists() && resolvedPath.length() > 0 && resolvedPath.charAt(0) != File.separatorChar) {
               file = new File(FileHelper.withTrailingSeparator(AppContext.getInstance().getFilesDirectory().getPath()) + resolvedPath);
            }

            // A missing file is created, along with its parent directories, before opening;
            // failure to create it is reported through WDErreurManager.raiseError with the file
            // path.
            if (!file.exists()) {
               boolean created;
               try {
                  file.getParentFile().mkdirs();
                  created = file.createNewFile();
               } catch (Exception e) {
                  Debug.logError(STRINGS[15], e);
                  created = false;
               }

               if (!created) {
                  WDErreurManager.raiseError(LocalizedResources.getFormattedText(STRINGS[12], file.getPath()));
               }
            }

            this.db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
         } else {
            String fileName = NumberParser.normalizeName(name, null);
            AppContext app = AppContext.getInstance();
            // The normalized name is used only when a file of that name already exists in the
            // files directory; otherwise the name is kept as given.
            if (new File(app.getFilesDirectory(), fileName).exists()) {
               name = fileName;
            }

            this.db = app.getContext().openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
         }

         // Reached only when no SQLiteException was thrown, so databaseName keeps its old value on
         // failure.
         this.databaseName = name;
      } catch (SQLiteException e) {
         WDErreurManager.raiseError(LocalizedResources.getFormattedText(STRINGS[10], "", name) + "\n"
               + LocalizedResources.getFormattedText(STRINGS[11], name, "", e.getMessage()));
      }

      // The result is true when a database object was obtained, whatever error was reported.
      return this.db != null;
   }

   @Override
   public Object[] fetchRows(Object[] columns, int columnCount, int rowNumber) {
      boolean open = this.isOpen();
      Debug.assertTrue(open, STRINGS[8]);
      if (!open) {
         return null;
      }

      // A missing or already-closed cursor means executeQuery did not run, or its result was
      // already consumed.
      boolean noCursor = this.cursor == null || this.cursor.isClosed();
      Debug.assertFalse(noCursor, STRINGS[7]);
      if (noCursor) {
         return null;
      }

      Object[] row;
      try {
         // Move the cursor forward up to the requested row
         boolean hasNext = true;
         int moves = 0;
         // The cursor starts before the first row, so rowNumber is 1-based. For rowNumber 2 the
         // loop calls moveToNext twice and stops on the second row; if rows run out, hasNext turns
         // false and the result is null.
         for (; hasNext && moves < rowNumber; hasNext = this.cursor.moveToNext(), moves++) {
         }

         if (hasNext && moves >= rowNumber) {
            row = new Object[columnCount];
            int ignored = 0;
            for (int i = 0; i < columns.length; i++) {
               ColumnDef column = (ColumnDef) columns[i];
               if (column.isIgnored()) {
                  ignored++;
               } else {
                  // Ignored columns are not in the cursor, so the cursor position is the column
                  // index minus the ignored columns seen so far. For example, with indices 0, 1
                  // (ignored) and 2, index 2 reads cursor column 1. Ignored slots stay null in the
                  // row.
                  int position = column.getIndex() - ignored;
                  row[column.getIndex()] = this.getColumnValue(position, column.getType());
               }
            }
         } else {
            row = null;
         }
      } catch (SQLiteException e) {
         this.errorCode = this.getErrorCodeFor(e);
         this.errorMessage = e.getLocalizedMessage();
         return null;
      } finally {
         // The cursor is closed whether or not the read succeeds, so a second fetch needs a new
         // executeQuery.
         if (this.cursor != null) {
            this.cursor.close();
            this.cursor = null;
         }
      }

      this.onSuccess();
      return row;
   }

   @Override
   public boolean isOpen() {
      return this.db != null && this.db.isOpen();
   }

   @Override
   public int readRows(SelectDescriptor table, RowSink sink) {
      boolean open = this.isOpen();
      Debug.assertTrue(open, STRINGS[23]);
      if (!open) {
         return 0;
      }

      boolean noCursor = this.cursor == null || this.cursor.isClosed();
      Debug.assertFalse(noCursor, STRINGS[21]);
      if (noCursor) {
         return 0;
      }

      int totalSize = 0;
      int rowCount = 0;
      try {
         // Rows are handed to the sink with a 0-based counter, and the same running count is
         // returned at the end.
         while (this.cursor.moveToNext()) {
            Object[] row = new Object[table.getColumns().size()];
            Iterator<ColumnDef> iterator = table.getColumns().values().iterator();
            int rowSize = 0;
            int ignored = 0;

            while (iterator.hasNext()) {
               ColumnDef column = iterator.next();
               if (column.isIgnored()) {
                  ignored++;
                  continue;
               }

               int index = column.getIndex();
               int position = index - ignored;
               int type = column.getType();
               switch (type) {
               case 3:
               case 4:
               case 9:
               case 36:
               case 37:
                  row[index] = this.cursor.getShort(position);
                  // Every numeric value is counted as 16 bytes toward the row size estimate; blobs
                  // and text add their own memory sizes.
                  rowSize += 16;
                  break;
               case 5:
               case 26:
               case 38:
                  row[index] = this.cursor.getInt(position);
                  rowSize += 16;
                  break;
               case 6:
                  row[index] = this.cursor.getFloat(position);
                  rowSize += 16;
                  break;
               case 7:
               case 41:
               case 100:
                  row[index] = this.cursor.getDouble(position);
                  rowSize += 16;
                  break;
               case 24:
               case 25:
               case 27:
                  row[index] = this.cursor.getLong(position);
                  rowSize += 16;
                  break;
               case 28:
               case 30:
                  WDChaine blob = new WDChaine(this.cursor.getBlob(position));
                  row[index] = blob;
                  rowSize = (int) ((long) rowSize + blob.getMemorySize());
                  break;
               // Type 99 leaves its slot empty and adds nothing to the size.
               case 99:
                  break;
               default:
                  String text = this.cursor.getString(position);
                  row[index] = text;
                  rowSize = (int) ((long) rowSize + TextUtils.getMemorySize(text));
                  break;
               }

               // The value is read first and then overwritten with null when the column holds SQL
               // NULL.
               if (this.cursor.isNull(position)) {
                  row[index] = null;
                  rowSize = 0;
               }
            }

            totalSize += rowSize;
            sink.addRow(row, rowCount);
            rowCount++;
         }

         // Size the cache from the average row size, between 10 and 500 rows
         if (totalSize != 0 && rowCount != 0) {
            // The average uses integer division. For example, with cacheMemoryMb at 1, an average
            // of 2000 bytes gives 1048576/2000 = 524, which is capped at 500. An average that
            // rounds down to 0 divides by zero into infinity, which is also capped at 500.
            sink.setCacheSize((int) Math.min(500.0F,
                  Math.max(10.0F, RowSink.cacheMemoryMb * 1024.0F * 1024.0F / (totalSize / rowCount))));
         }
      } catch (IllegalStateException e) {
         // An IllegalStateException from the cursor is reported through raiseError with the table
         // name, and is not stored in errorCode.
         WDErreurManager.raiseError(LocalizedResources.getFormattedText(STRINGS[22], table.getNom()));
      } catch (SQLiteException e) {
         this.errorCode = this.getErrorCodeFor(e);
         this.errorMessage = e.getLocalizedMessage();
         // -1 separates a SQLite failure from the 0 returned when there is no database or cursor.
         return -1;
      } finally {
         if (this.cursor != null) {
            this.cursor.close();
            this.cursor = null;
         }
      }

      return rowCount;
   }

   private final int getErrorCodeFor(SQLiteException e) {
      // Messages are compared in lower case; a message starting with the STRINGS[20] prefix maps
      // to 70018, and any other message maps to the generic 99.
      if (e.getMessage().toLowerCase().startsWith(STRINGS[20])) {
         return 70018;
      }
      return 99;
   }

   @Override
   public void release() {
      try {
         if (this.cursor != null) {
            this.cursor.close();
            this.cursor = null;
         }

         // Unlike closeConnection, this clears the database field unconditionally once close
         // returns.
         if (this.db != null) {
            this.db.close();
            this.db = null;
         }
      } catch (SQLiteException e) {
         WDErreurManager.raiseError(LocalizedResources.getFormattedText(STRINGS[24], new String[0]) + "\n"
               + LocalizedResources.getFormattedText(STRINGS[11], "", String.valueOf(0), e.getMessage()));
      }
   }

   @Override
   public Integer fetchInt(int columnNumber, boolean closeCursor) {
      // columnNumber is 1-based: column 1 reads cursor column 0.
      int position = columnNumber - 1;
      boolean open = this.isOpen();
      Debug.assertTrue(open, STRINGS[8]);
      if (!open) {
         // No database or cursor gives 0, while no further row or a SQLite error gives null.
         return 0;
      }

      boolean noCursor = this.cursor == null || this.cursor.isClosed();
      Debug.assertFalse(noCursor, STRINGS[7]);
      if (noCursor) {
         return 0;
      }

      Integer value;
      try {
         // Each call advances one row, so calls made with closeCursor false walk consecutive rows
         // of the same result.
         if (!this.cursor.moveToNext()) {
            return null;
         }
         value = new Integer(this.cursor.getInt(position));
      } catch (SQLiteException e) {
         this.errorCode = this.getErrorCodeFor(e);
         this.errorMessage = e.getLocalizedMessage();
         return null;
      } finally {
         if (closeCursor && this.cursor != null) {
            this.cursor.close();
            this.cursor = null;
         }
      }

      return value;
   }

   @Override
   public void reset() {
      super.reset();
      // The connection is closed only when open, but both fields are cleared either way so the
      // driver is left empty.
      if (this.isConnected()) {
         this.closeConnection();
      }

      this.cursor = null;
      this.db = null;
   }

   @Override
   public boolean executeQuery(String sql, boolean returnsRows) {
      return this.executeQuery(sql, returnsRows, new String[0]);
   }

   @Override
   public boolean executeQuery(String sql, boolean returnsRows, String[] args) {
      boolean open = this.isOpen();
      Debug.assertTrue(open, STRINGS[3]);
      if (!open) {
         return false;
      }

      Cursor result = null;
      try {
         // The statement text is trimmed and upper-cased before the prefix test. Statements that
         // start with STRINGS[4] go through rawQuery even when no rows are wanted; all other
         // statements that return no rows go through execSQL.
         if (!returnsRows && !sql.trim().toUpperCase().startsWith(STRINGS[4])) {
            this.db.execSQL(sql, args);
         } else {
            result = this.db.rawQuery(sql, args);
            this.cursor = result;
         }
      } catch (SQLiteException e) {
         this.errorCode = this.getErrorCodeFor(e);
         this.errorMessage = e.getLocalizedMessage();
         return false;
      }

      // A query run without wanting rows does not keep its cursor
      if (!returnsRows && result != null) {
         try {
            this.cursor = null;
            result.close();
         } catch (SQLiteException e) {
            this.errorCode = this.getErrorCodeFor(e);
            this.errorMessage = e.getLocalizedMessage();
            return false;
         }
      }

      this.onSuccess();
      return true;
   }

   private final Object getColumnValue(int position, int type) {
      // SQL NULL is checked first so that no typed getter is called on a null column.
      if (this.cursor.isNull(position)) {
         return null;
      }

      switch (type) {
      case 3:
      case 4:
      case 9:
      case 36:
      case 37:
         return this.cursor.getShort(position);
      case 5:
      case 26:
      case 38:
         return this.cursor.getInt(position);
      case 6:
         return this.cursor.getFloat(position);
      case 7:
      case 41:
         return this.cursor.getDouble(position);
      case 24:
      case 25:
      case 27:
         return this.cursor.getLong(position);
      case 28:
      case 30:
         return new WDChaine(this.cursor.getBlob(position));
      // Type codes 99 and 100 always give null here.
      case 99:
      case 100:
         return null;
      default:
         return this.cursor.getString(position);
      }
   }

   @Override
   public long nextId(SelectDescriptor table, ColumnDef column) {
      boolean open = this.isOpen();
      Debug.assertTrue(open, STRINGS[3]);
      if (!open) {
         return -1L;
      }

      SQLiteStatement statement = null;
      long next;
      try {
         // The query is STRINGS[5], then the column's SQL name, then STRINGS[6], then the full
         // table name, run as a single-value query. For example, a result of 41 gives 42.
         StringBuffer buffer = new StringBuffer().append(STRINGS[5]).append(column.getNomSQL(true, this))
               .append(STRINGS[6]).append(table.getNomComplet(true, this));
         statement = this.db.compileStatement(buffer.toString());
         next = statement.simpleQueryForLong() + 1L;
      } catch (SQLiteException e) {
         this.errorCode = this.getErrorCodeFor(e);
         this.errorMessage = e.getLocalizedMessage();
         return -1L;
      } finally {
         if (statement != null) {
            statement.close();
         }
      }

      return next;
   }

   public boolean executeStatement(String sql, Object[] args, int flags, boolean noResult) {
      boolean open = this.isOpen();
      Debug.assertTrue(open, STRINGS[3]);
      if (!open) {
         return false;
      }

      SQLiteStatement statement = null;
      try {
         statement = this.db.compileStatement(sql);
         // Parameters are bound only when there are any; a null or empty array runs the SQL as
         // written.
         if (args != null && args.length > 0) {
            this.bindParameters(statement, args);
         }

         // noResult true runs the statement without a result; otherwise executeInsert's row id is
         // kept for getLastInsertId.
         if (noResult) {
            statement.execute();
         } else {
            this.lastInsertId = statement.executeInsert();
         }
      } catch (SQLiteException e) {
         this.errorCode = this.getErrorCodeFor(e);
         this.errorMessage = e.getLocalizedMessage();
         return false;
      } finally {
         // The compiled statement is closed on every path, including after a SQLiteException.
         if (statement != null) {
            statement.close();
         }
      }

      this.onSuccess();
      return true;
   }

   @Override
   public String toSqlName(String name) {
      return SqlBuilder.escapeName(name);
   }

   @Override
   public String getErrorMessage(int code) {
      switch (code) {
      // Codes 42 and 44 share one message; every code other than 42, 44 and 97 is answered by the
      // parent driver.
      case 42:
      case 44:
         return STRINGS[18];
      case 97:
         return STRINGS[17];
      default:
         return super.getErrorMessage(code);
      }
   }

   @Override
   public String getDriverName() {
      return STRINGS[9];
   }

   // Only WDObjet values are bound, as blobs; other values are left unbound
   private void bindParameters(SQLiteStatement statement, Object[] args) throws SQLiteException {
      int length = args.length;
      // SQLite bind positions start at 1, so position i takes args[i - 1].
      for (int i = 1; i <= length; i++) {
         int index = i - 1;
         if (args[index] instanceof WDObjet) {
            boolean converted = false;
            byte[] data = null;
            // Binary memo values are bound from their raw data. Any other value's text is read as
            // a file path, and that file's contents are bound.
            if (((WDObjet) args[index]).isMemoBinaire()) {
               data = ((WDObjet) args[index]).getDonneeBinaire();
               converted = true;
            } else {
               String value = ((WDObjet) args[index]).getString();
               try {
                  data = FileHelper.readFile(value, (ReadContext) null);
                  converted = true;
               } catch (WDFileException e) {
                  Debug.logError(STRINGS[2], e);
               }
            }

            if (!converted) {
               statement.bindBlob(i, ((WDObjet) args[index]).getDonneeBinaire());
            } else if (data != null && data.length > 0) {
               statement.bindBlob(i, data);
            } else {
               statement.bindNull(i);
            }
         }
      }
   }

   @Override
   public Object getLastInsertId() {
      // The value is 0 until an executeWith call succeeds.
      return new Long(this.lastInsertId);
   }

   @Override
   public String[] getFieldNames(SelectDescriptor table) {
      return SqlBuilder.getFieldNames(table);
   }

   @Override
   public boolean rollbackTransaction() {
      if (!this.db.inTransaction()) {
         return false;
      }

      try {
         this.db.endTransaction();
         return true;
      } catch (IllegalStateException e) {
         Debug.logError(STRINGS[0], e);
         return false;
      }
   }

   @Override
   public boolean executeAll(String[] statements) {
      int length = statements.length;
      // Execution stops at the first failing statement, leaving earlier ones applied unless a
      // transaction is rolled back; an empty array returns true.
      for (int i = 0; i < length; i++) {
         if (!this.executeQuery(statements[i], false)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public boolean beginTransaction() {
      try {
         // An IllegalStateException from the database is logged, and false is returned instead of
         // it being rethrown.
         this.db.beginTransaction();
         return true;
      } catch (IllegalStateException e) {
         Debug.logError(STRINGS[0], e);
         return false;
      }
   }

   @Override
   public String buildCondition(SelectDescriptor table, ColumnDef column) {
      return SqlBuilder.buildCondition(table, column);
   }

   @Override
   public String buildDdl(String tableName, String columnName, String typeName, String defaultValue, long size, long precision, String options, boolean nullable) {
      return SqlBuilder.buildDdl(tableName, columnName, typeName, defaultValue, size, precision, options, nullable);
   }

   @Override
   public boolean executeUpdate(String sql, int flags) {
      // noResult is true, so lastInsertId is left unchanged.
      return this.executeStatement(sql, null, flags, true);
   }

   @Override
   public String getDriverId() {
      return STRINGS[1];
   }

   @Override
   public int getLastError() {
      return this.errorCode;
   }

   @Override
   public String buildOrderBy(String tableName, String columnName, String direction, String filter, int mode) {
      return SqlBuilder.buildOrderBy(tableName, columnName, direction, filter, mode);
   }

   @Override
   public boolean executeWithArgs(String sql, int flags, Object[] args) {
      return this.executeStatement(sql, args, flags, true);
   }

   @Override
   public boolean executeWith(String sql, Object[] args) {
      // noResult is false, so the statement runs as an insert and its row id replaces
      // lastInsertId.
      return this.executeStatement(sql, args, 0, false);
   }

   @Override
   public Object convertValue(Object value, int type) {
      return SqlBuilder.convertValue(value, type);
   }

   // XORs each char with a key that cycles over 5 positions
   private static String decode(char[] chars) {
      int length = chars.length;
      for (int i = 0; length > i; i++) {
         char c = chars[i];
         int key = i % 5;
         // Keys by position modulo 5 are 23, 94, 69, 66 and 65. For example, position 7 uses 7 % 5
         // = 2, so it is XORed with 69. intern makes equal decoded strings share one instance.
         chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 65 : 66 : 69 : 94 : 23));
      }
      return new String(chars).intern();
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      // Only a one-character string gets this extra XOR with 0x41, applied before decode's
      // position-0 key of 23; longer strings pass through unchanged.
      if (chars.length == 1) {
         chars[0] ^= 0x41;
      }
      return chars;
   }

   @Override
   public String passThrough(String value, String context) {
      // The value is returned unchanged and the context is not used.
      return value;
   }

   @Override
   public boolean isTransactional() {
      // Reports transaction support, which beginTransaction, commitTransaction and
      // rollbackTransaction provide through the database's own transactions.
      return true;
   }

   @Override
   public boolean supportsField(SelectDescriptor table, ColumnDef column) {
      // Every column of every table is accepted as supported.
      return true;
   }

   @Override
   public String getSuffix() {
      // This driver adds no suffix.
      return "";
   }

   @Override
   public boolean supportsBatch() {
      // Batch execution is reported as supported; executeAll runs the statements one by one
      // through executeQuery.
      return true;
   }
}
