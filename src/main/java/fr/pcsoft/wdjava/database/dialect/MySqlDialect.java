/*
 * Generates SQL for one specific database: column definitions and CREATE TABLE text from a
 * SelectDescriptor's ColumnDef entries, versioned table and range names, and escaped names, all
 * assembled from indexed entries of the fragments table. getCreateStatements calls
 * getColumnDefinition for each column and collects key and index clauses separately, appending
 * them after the column list. queryLong and isAutoIncrement each run one query on the inherited
 * connection and store any SQLException's code and message in inherited fields. getErrorCode later
 * translates that stored vendor code into the application's codes. formatTableName and existsTable
 * share one version-suffix rule.
 */
package fr.pcsoft.wdjava.database.dialect;

import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.Dialect;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class MySqlDialect extends BaseDialect implements Dialect {
  /**
   * Built once at class load. Code below refers to entries only by index, so their order must be
   * kept.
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
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor(""))
  };

  /**
   * {@inheritDoc}
   * @see fr.pcsoft.wdjava.database.hf.Dialect#getColumnDefinition(fr.pcsoft.wdjava.database.hf.SelectDescriptor, fr.pcsoft.wdjava.database.hf.ColumnDef)
   */
  @Override
  public String getColumnDefinition(SelectDescriptor table, ColumnDef colonne) {
    // Indique si la valeur par défaut peut être ajoutée
    boolean bDefaultAllowed=true;
    // The definition is the quoted name, a space, then a type chosen by the numeric column type. A
    // type code not listed in the switch adds nothing after the space.
    StringBuffer buffCreate=new StringBuffer("");
    buffCreate.append(colonne.getName(true, this));
    buffCreate.append(" ");
    switch(colonne.getType()) {
      case 2:
      case 39:
      {
        // For types 2 and 39, a size above 256 switches to fragments[8] and forbids a default.
        // Otherwise the size follows fragments[11], so size 100 gives fragments[11] then 100, and
        // size 256 still takes this branch.
        int nSize=colonne.getSize();
        if(nSize>256){
          buffCreate.append(fragments[8]);
          bDefaultAllowed=false;
        }
        else{
          buffCreate.append(fragments[11]);
          buffCreate.append(nSize);
          buffCreate.append("");
        }
        break;
      }
      case 3:
        buffCreate.append(fragments[6]);
        break;
      case 4:
      case 37:
        buffCreate.append(fragments[22]);
        break;
      case 5:
      case 35:
        buffCreate.append(fragments[20]);
        break;
      case 6:
        buffCreate.append(fragments[24]);
        break;
      case 7:
        buffCreate.append(fragments[27]);
        break;
      case 9:
        buffCreate.append(fragments[10]);
        break;
      case 11:
        buffCreate.append(fragments[16]);
        break;
      case 12:
        buffCreate.append(fragments[25]);
        break;
      case 14:
        buffCreate.append(fragments[18]);
        break;
      case 17:
      case 41:
        buffCreate.append(fragments[13]);
        break;
      case 24:
        // Like the long-text case, types 24 and 38 suppress any default value.
        buffCreate.append(fragments[15]);
        bDefaultAllowed=false;
        break;
      case 25:
        buffCreate.append(fragments[17]);
        break;
      case 26:
        buffCreate.append(fragments[21]);
        break;
      case 27:
        buffCreate.append(fragments[26]);
        break;
      case 28:
        // Type 28 always uses the sized form, whatever its size, with no 256 limit.
        buffCreate.append(fragments[11]);
        buffCreate.append(colonne.getSize());
        buffCreate.append("");
        break;
      case 29:
      case 40:
        buffCreate.append(fragments[9]);
        break;
      case 30:
        buffCreate.append(fragments[5]);
        break;
      case 34:
        buffCreate.append(fragments[12]);
        break;
      case 36:
        buffCreate.append(fragments[7]);
        break;
      case 38:
        buffCreate.append(fragments[14]);
        bDefaultAllowed=false;
        break;
    }
    // A default value is written only when the type permits one. When it is absent or forbidden,
    // the automatic default clause fragments[23] is added if the column has one, so a forbidden
    // default does not block the automatic clause.
    if((colonne.getDefaultValue()!=null) && bDefaultAllowed){
      buffCreate.append(fragments[19]);
      buffCreate.append(formatValue(colonne,colonne.getDefaultValue(),0));
    }
    else if(colonne.hasAutoDefault()){
      buffCreate.append(fragments[23]);
    }
    return buffCreate.toString();
  }

  /**
   * {@inheritDoc}
   * @see fr.pcsoft.wdjava.database.hf.Dialect#getCreateStatements(fr.pcsoft.wdjava.database.hf.SelectDescriptor)
   */
  @Override
  public String[] getCreateStatements(SelectDescriptor table) {
    // The statement starts with fragments[30] followed by the quoted table name.
    StringBuffer statement = new StringBuffer(fragments[30]);
    // Nom de la table
    statement.append(table.getName(true, this));
    statement.append("");
    
    // Key and index clauses are gathered here, apart from the column list, and joined only at the
    // end, so they follow every column definition.
    StringBuffer statementPrimary=new StringBuffer();
    
    boolean bHasPrimaryKey=false;
    for(ColumnDef col : table.getColumns().values()){
      int nTypeColumn=col.getType();
      // Ajout de la definition des colonnes
      if(col.isCompositeKey()==false){
        statement.append(getColumnDefinition(table, col));
        statement.append(fragments[2]);
      }
      // Gestion de la clause de primary key
      if(col.isPrimaryKey()){
        // The first primary key column opens the clause with fragments[32]; later ones use
        // fragments[34].
        if(bHasPrimaryKey){
          statementPrimary.append(fragments[34]);
        }
        else{
          statementPrimary.append(fragments[32]);
          bHasPrimaryKey=true;
        }
      }
      else if(col.isKey()){
        // A plain key column takes the primary role only if none has been assigned yet and the
        // table declares no primary key. For example, with keys a and b and no primary key, a gets
        // fragments[32] and b gets fragments[34].
        if(bHasPrimaryKey==false && !table.hasPrimaryKey()){
          statementPrimary.append(fragments[32]);
          bHasPrimaryKey=true;
        }
        else{
          statementPrimary.append(fragments[34]);
        }
      }
      else if(col.getIndexType()==1){
        statementPrimary.append(fragments[34]);
      }
      else if(col.getIndexType()==2){
        statementPrimary.append(fragments[31]);
      }
      
      // Index multi-colonnes
      if(col.isCompositeKey()){
        statementPrimary.append(col.getName(true, this));
        statementPrimary.append("");
        int nCptKey=0;
        for(String sMultiCol : col.getKeyColumns().keySet()){
          if(nCptKey>0){
            statementPrimary.append(fragments[2]);
          }
          statementPrimary.append(sMultiCol);
          nCptKey++;
        }
        statementPrimary.append("");
      }
      else if(col.isIndexed() || col.isPrimaryKey()){
        statementPrimary.append("");
        statementPrimary.append(col.getName(true, this));
        // Longueur supérieure à 256
        if((nTypeColumn==2 || nTypeColumn==39) && col.getSize()>256){
          statementPrimary.append("");
          statementPrimary.append(col.getSize());
          statementPrimary.append(fragments[33]);
        }
        else{
          statementPrimary.append("");
        }
      }
    }
    // 44 is the character code of ',', so a trailing comma left after the last column definition
    // is removed before the key clauses are appended: '...b,' becomes '...b'.
    String sCreateTable=statement.toString().trim();
    if(sCreateTable.lastIndexOf(44)==(sCreateTable.length()-1)){
      sCreateTable=sCreateTable.substring(0,sCreateTable.length()-1);
    }
    sCreateTable+=statementPrimary.toString().trim();
    sCreateTable+="";
    // Exactly one statement is returned.
    return new String[] { sCreateTable };
  }

  /**
   * {@inheritDoc}
   * @see fr.pcsoft.wdjava.database.hf.Dialect#queryLong(fr.pcsoft.wdjava.database.hf.SelectDescriptor, fr.pcsoft.wdjava.database.hf.ColumnDef)
   */
  @Override
  public long queryLong(SelectDescriptor table, ColumnDef colonne) {
    // Returns the long in the first column of the first row, 0 when there is no row, and -1 when
    // the query fails.
    long n=0;
    Statement state=null;
    try {
      // The query is fragments[37], the quoted column, fragments[38], then the quoted table name.
      StringBuffer sbQuery=new StringBuffer();
      sbQuery.append(fragments[37]);
      sbQuery.append(colonne.getName(true, this));
      sbQuery.append(fragments[38]);
      sbQuery.append(table.getName(true, this));
      state=connection.createStatement();
      state.executeQuery(sbQuery.toString());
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
          // This return overrides n, so a failed close reports -1 even after a successful read.
          return -1;
        }
      }
    }
    return n;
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
      // Only the result set metadata is read, from the query fragments[28], column, fragments[3],
      // table, fragments[29]. Column 1 carries the answer.
      StringBuffer sbQuery=new StringBuffer();
      sbQuery.append(fragments[28]);
      sbQuery.append(colonne.getName(true, this));
      sbQuery.append(fragments[3]);
      sbQuery.append(table.getName(true, this));
      sbQuery.append(fragments[29]);
      state=connection.createStatement();
      state.executeQuery(sbQuery.toString());
      ResultSetMetaData metaData=state.getResultSet().getMetaData();
      b=metaData.isAutoIncrement(1);
    } catch (SQLException e) {
      // A failed query stores its error for getErrorCode and reports false.
      errorCode=e.getErrorCode();
      errorMessage=e.getLocalizedMessage();
      b=false;
    }
    finally{
      // There is nothing to close when createStatement threw. A close failure replaces the stored
      // error but keeps the computed result.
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
   * @see fr.pcsoft.wdjava.database.hf.Dialect#formatTableName(java.lang.String, java.lang.String, java.lang.String, java.lang.String, int)
   */
  @Override
  public String formatTableName(String sTableName,String sDB_LOCAL_1, String sDB_REMOTE_1, String sDB_LOCAL_2,int nVersion) {
    // Construit le BUFFER
    StringBuffer buffName=new StringBuffer("");
    // fragments[1] and fragments[3] surround the table name, and the three database parts follow
    // with no separator between them.
    buffName.append(fragments[1]);
    buffName.append(sTableName);
    buffName.append(fragments[3]);
    buffName.append(sDB_LOCAL_1);
    buffName.append(sDB_REMOTE_1);
    buffName.append(sDB_LOCAL_2);
    // The version part is added only for nVersion of 0 or more. With version 2 the name ends in
    // fragments[0] then 2; with -1 it ends after sDB_LOCAL_2.
    if(nVersion>-1){
      buffName.append(fragments[0]);
      buffName.append(nVersion);
    }
    return buffName.toString();
  }

  /**
   * {@inheritDoc}
   * @see fr.pcsoft.wdjava.database.hf.Dialect#formatRange(java.lang.String, java.lang.String, java.lang.String, java.lang.String, long, long, java.lang.String, boolean)
   */
  @Override
  public String formatRange(String sTableName,String sDB_LOCAL_1, String sDB_REMOTE_1, String sDB_LOCAL_2, long nVersionStart, long nVersionEnd, String sSuffix, boolean bIsFirstVersion) {
    // Construit le BUFFER
    StringBuffer buffName=new StringBuffer("");
    // The prefix matches formatTableName, but both bounds are always written: nVersionStart after
    // fragments[0] and nVersionEnd after fragments[2].
    buffName.append(fragments[1]);
    buffName.append(sTableName);
    buffName.append(fragments[3]);
    buffName.append(sDB_LOCAL_1);
    buffName.append(sDB_REMOTE_1);
    buffName.append(sDB_LOCAL_2);
    buffName.append(fragments[0]);
    buffName.append(nVersionStart);
    buffName.append(fragments[2]);
    buffName.append(nVersionEnd);
    return buffName.toString();
  }

  /**
   * {@inheritDoc}
   * @see fr.pcsoft.wdjava.database.hf.Dialect#getDriverName()
   */
  @Override
  public String getDriverName() {
    return fragments[36];
  }

  /**
   * {@inheritDoc}
   * @see fr.pcsoft.wdjava.database.dialect.BaseDialect#existsTable(java.lang.String, int)
   */
  @Override
  public boolean existsTable(String sTableName, int nVersion) {
    // Applies the same version suffix as formatTableName. existsTable("t", 4) checks t followed by
    // fragments[0] and 4, while nVersion -1 checks "t" as given. The version itself is passed on
    // unchanged.
    return super.existsTable(nVersion>-1 ? sTableName+fragments[0]+nVersion : sTableName,nVersion);
  }

  /**
   * {@inheritDoc}
   * @see fr.pcsoft.wdjava.database.hf.Dialect#getErrorCode()
   */
  @Override
  public int getErrorCode() {
    // Translates the stored vendor code: 1054 becomes 3, 1146 becomes 70018 and 1062 becomes 1.
    // Any other value, 0 included, gives 99.
    switch (this.errorCode) {
      case 1054:
        return 3;
      case 1146:
        return 70018;
      case 1062:
        return 1;
      default:
        return 99;
    }
  }

  public String getSuffix() {
    return fragments[4];
  }

  /**
   * {@inheritDoc}
   * @see fr.pcsoft.wdjava.database.hf.Dialect#escapeName(java.lang.String)
   */
  @Override
  public String escapeName(String sName) {
    // sName is appended unchanged after the fragments[35] prefix.
    return fragments[35] + sName;
  }
  
  @Override
  public boolean isSupported() {
    return true;
  }

  /**
   * Fonction de décryptage de chaine
   */
  private static String decrypt(final char[] str) {
    // Each character is XORed in place with a key picked by position modulo 5 from this class's
    // own five keys. Interning lets equal entries share one String.
    int n = str.length;
    for (int i=0;n>i;i++) {
      char c = str[i];
      int nPos = i % 5;
      c ^= nPos == 0 ? 92 : nPos == 1 ? 51 : nPos == 2 ? 7 : nPos == 3 ? 38 : 105;
      str[i] = c;
    }
    return new String( str ).intern();
  }

  /**
   * Fonction XOR
   */
  private static char[] toCharArrayXor(String str) {
    char[] res = str.toCharArray();
    // Only one-character inputs are XORed here, with this class's constant. Longer inputs are left
    // for decrypt.
    if (res.length==1) {
      res[0] ^= 0x69; 
    }
    return res;
  }
}
