/*
 * Supplies a database dialect that forwards its SQL text generation (name escaping, table and
 * range names, value conversion, column and CREATE statements) to SqlBuilder's static helpers.
 * Metadata probes, table lookup and error mapping run here against the inherited connection. Each
 * probe runs one query, stores any SQLException's code and message in the inherited errorCode and
 * errorMessage fields, and signals failure through its return value. getErrorCode then reports
 * that stored code unchanged. All fixed text comes from the fragments table.
 */
package fr.pcsoft.wdjava.database.dialect;

import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.Dialect;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;
import fr.pcsoft.wdjava.database.hf.sqlite.SqlBuilder;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class DelegatingDialect extends BaseDialect implements Dialect {
  /**
   * Filled once at class load: each entry passes through toCharArrayXor and then decrypt. Methods
   * below pick entries by index only, so the order of the entries must not change.
   */
  private static final String[] fragments = {
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor(""))
  };

  @Override
  public String escapeName(String sName) {
    return SqlBuilder.escapeName(sName);
  }

  @Override
  public String formatRange(String sTableName, String sDB_LOCAL_1, String sDB_REMOTE_1, String sDB_LOCAL_2, long nVersionStart, long nVersionEnd, String sSuffix, boolean bIsFirstVersion) {
    return SqlBuilder.formatRange(sTableName, sDB_LOCAL_1, sDB_REMOTE_1, sDB_LOCAL_2, nVersionStart, nVersionEnd, sSuffix, bIsFirstVersion);
  }

  @Override
  public String formatTableName(String sTableName, String sDB_LOCAL_1, String sDB_REMOTE_1, String sDB_LOCAL_2, int nVersion) {
    return SqlBuilder.formatTableName(sTableName, sDB_LOCAL_1, sDB_REMOTE_1, sDB_LOCAL_2, nVersion);
  }

  @Override
  public Object convertValue(Object value, int nType) {
    return SqlBuilder.convertValue(value, nType);
  }

  @Override
  public String getDriverName() {
    return fragments[6];
  }

  @Override
  public String getColumnDefinition(SelectDescriptor table, ColumnDef colonne) {
    return SqlBuilder.getColumnDefinition(table, colonne);
  }

  @Override
  public String[] getCreateStatements(SelectDescriptor table) {
    return SqlBuilder.getCreateStatements(table);
  }

  /**
   * {@inheritDoc}
   * @see fr.pcsoft.wdjava.database.hf.Dialect#isAutoIncrement(fr.pcsoft.wdjava.database.hf.SelectDescriptor, fr.pcsoft.wdjava.database.hf.ColumnDef)
   */
  @Override
  public boolean isAutoIncrement(SelectDescriptor table, ColumnDef colonne) {
    boolean b=false;
    Statement state=null;
    try {
      StringBuffer sbQuery=new StringBuffer();
      // The query is fragments[3], the quoted column name, fragments[4], the quoted table name and
      // fragments[5]. Only the result set's metadata is read, never its rows.
      sbQuery.append(fragments[3]);
      sbQuery.append(colonne.getName(true, this));
      sbQuery.append(fragments[4]);
      sbQuery.append(table.getName(true, this));
      sbQuery.append(fragments[5]);
  
      state=connection.createStatement();
      state.executeQuery(sbQuery.toString());
      ResultSetMetaData metaData=state.getResultSet().getMetaData();
      // Column 1 of the result is the requested column, so its metadata flag gives the answer.
      b=metaData.isAutoIncrement(1);
    } catch (SQLException e) {
      // On failure the error is kept for getErrorCode and the column is reported as not
      // auto-increment.
      errorCode=e.getErrorCode();
      errorMessage=e.getLocalizedMessage();
      b=false;
    }
    finally{
      // state is still null if createStatement threw, so there is nothing to close. A close
      // failure overwrites the stored error but leaves b as it was.
      if(state!=null){
        try {
          state.close();
        } catch (SQLException e) {
          errorCode=e.getErrorCode();
          errorMessage=e.getLocalizedMessage();
        }
      }
    }
    return b;
  }

  /**
   * {@inheritDoc}
   * @see fr.pcsoft.wdjava.database.hf.Dialect#queryLong(fr.pcsoft.wdjava.database.hf.SelectDescriptor, fr.pcsoft.wdjava.database.hf.ColumnDef)
   */
  @Override
  public long queryLong(SelectDescriptor table, ColumnDef colonne) {
    long n=0;
    Statement state=null;
    try {
      StringBuffer sbQuery=new StringBuffer();
      sbQuery.append(fragments[10]);
      sbQuery.append(colonne.getName(true, this));
      sbQuery.append(fragments[11]);
      sbQuery.append(table.getName(true, this));
  
      state=connection.createStatement();
      state.executeQuery(sbQuery.toString());
      // With no row the result stays 0, so 0 can mean an empty result or a stored value of 0,
      // while -1 marks a failed query.
      if(state.getResultSet().next()){
        n=state.getResultSet().getLong(1);
      }
    } catch (SQLException e) {
      errorCode=e.getErrorCode();
      errorMessage=e.getLocalizedMessage();
      n=-1;
    }
    finally{
      if(state!=null){
        try {
          state.close();
        } catch (SQLException e) {
          errorCode=e.getErrorCode();
          errorMessage=e.getLocalizedMessage();
          // Returning from finally replaces n, so a close failure yields -1 even after a
          // successful read.
          return -1;
        }
      }
    }
    return n;
  }

  /**
   * {@inheritDoc}
   * @see fr.pcsoft.wdjava.database.hf.Dialect#hasTable(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
   */
  @Override
  public boolean hasTable(String sTableName, String sDB_LOCAL_1, String sDB_REMOTE_1, String sDB_LOCAL_2, String sSuffix) {
    // An empty table name is derived from sDB_LOCAL_2, which falls back to the application name.
    // fragments[1] is appended only when that name has no '.', so 'base' is extended but 'base.x'
    // is kept as is.
    if(sTableName.equals("")){
      if(sDB_LOCAL_2.equals("")){
        sDB_LOCAL_2=AppContext.getInstance().getApplicationName()+fragments[1];
      }
      if(sDB_LOCAL_2.indexOf('.')==-1){
        sDB_LOCAL_2+=fragments[1];
      }
      sTableName=fragments[2]+sDB_LOCAL_2;
    }
    else if(sTableName.toLowerCase().startsWith(fragments[0])==false){ 
      sTableName=fragments[2]+sTableName;
    }
    // The possibly rewritten sDB_LOCAL_2 is forwarded, not the caller's original value.
    return super.hasTable(sTableName, sDB_LOCAL_1, sDB_REMOTE_1, sDB_LOCAL_2, sSuffix);
  }

  @Override
  public int getErrorCode() {
    return this.errorCode;
  }

  @Override
  protected int mapErrorCode(SQLException e) {
    // Matching uses the lowercased message text, not the vendor error code. A prefix match on
    // fragments[7] gives 70018, a substring match on fragments[8] gives 1, and anything else gives
    // 99.
    String msg=e.getMessage().toLowerCase();
    if(msg.startsWith(fragments[7])){
      return 70018;
    }
    if(msg.indexOf(fragments[8])>=0){
      return 1;
    }
    return 99;
  }

  @Override
  public String getErrorMessage(int nError) {
    // Codes 42 and 44 share one message from the fragments table; every other code uses the base
    // class text.
    switch(nError){
      case 42:
      case 44:
        return fragments[9];
    }
    return super.getErrorMessage(nError);
  }

  @Override
  public boolean isSupported() {
    return true;
  }

  @Override
  public boolean supportsBatch() {
    return false;
  }

  @Override
  public boolean isReadOnly() {
    return false;
  }

  /**
   * Fonction de décryptage de chaine
   */
  private static String decrypt(final char[] str) {
    // Each character is XORed, in place, with one of five keys chosen by its position modulo 5, so
    // positions 0 and 5 use the same key. Interning lets equal entries share one String.
    int n = str.length;
    for (int i=0;n>i;i++) {
      char c = str[i];
      int nPos = i % 5;
      c ^= nPos == 0 ? 64 : nPos == 1 ? 16 : nPos == 2 ? 31 : nPos == 3 ? 43 : 121;
      str[i] = c;
    }
    return new String( str ).intern();
  }

  /**
   * Fonction XOR
   */
  private static char[] toCharArrayXor(String str) {
    // Only a one-character input is XORed with this constant here. Longer or empty inputs come
    // back as their plain char array, and decrypt does the per-position work.
    char[] res = str.toCharArray();
    if (res.length==1) {
      res[0] ^= 0x79; 
    }
    return res;
  }
}
