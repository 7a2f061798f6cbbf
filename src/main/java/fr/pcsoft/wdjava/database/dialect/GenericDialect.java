/*
 * Provides a placeholder dialect that reports itself as unsupported: most operations return null,
 * false or 0 and never touch a connection. Only the driver name, suffix, key list and table name
 * produce text. That text is built from the fragments table, which is filled at class load through
 * toCharArrayXor and decrypt.
 */
package fr.pcsoft.wdjava.database.dialect;

import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.Dialect;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;

public class GenericDialect extends BaseDialect implements Dialect {
  private static final String[] fragments = {
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor("")),
        decrypt(toCharArrayXor(""))
  };

  @Override
  public String escapeName(String sName) {
    return null;
  }

  @Override
  public String formatRange(String sTableName, String sDB_LOCAL_1, String sDB_REMOTE_1, String sDB_LOCAL_2, long d1, long d2, String sSuffix, boolean bLocal) {
    return null;
  }

  @Override
  public String formatTableName(String sTableName, String sDB_LOCAL_1, String sDB_REMOTE_1, String sDB_LOCAL_2, int nVersion) {
    // The version number is appended for every nVersion, -1 included, between fragments[5] and
    // fragments[3].
    return new StringBuffer("").append(fragments[4]).append(sTableName).append(fragments[2]).append(sDB_LOCAL_1)
        .append(sDB_REMOTE_1).append(sDB_LOCAL_2).append(fragments[5]).append(nVersion).append(fragments[3]).toString();
  }

  @Override
  public String getDriverName() {
    return fragments[1];
  }

  public String getSuffix() {
    return fragments[0];
  }

  @Override
  public String joinKeys(SelectDescriptor table) {
    // The result starts with a space and then holds the column names in the iteration order of the
    // table's column map. With no columns it is just the space.
    StringBuffer buff = new StringBuffer(" ");
    int i=0;
    for(String sColumnName : table.getColumns().keySet()){
      if(i>0){
        buff.append("");
      }
      buff.append("");
      buff.append(sColumnName);
      buff.append("");
      i++;
    }
    return buff.toString();
  }

  @Override
  public String[] getCreateStatements(SelectDescriptor table) {
    return null;
  }

  @Override
  public String getColumnDefinition(SelectDescriptor table, ColumnDef colonne) {
    return null;
  }

  @Override
  public boolean isAutoIncrement(SelectDescriptor table, ColumnDef colonne) {
    return false;
  }

  @Override
  public int getErrorCode() {
    return 0;
  }

  @Override
  public long queryLong(SelectDescriptor table, ColumnDef colonne) {
    return 0;
  }

  @Override
  public boolean isSupported() {
    return false;
  }

  /**
   * Fonction de décryptage de chaine
   */
  private static String decrypt(final char[] str) {
    int n = str.length;
    for (int i=0;n>i;i++) {
      char c = str[i];
      int nPos = i % 5;
      // Each character is XORed in place with a key picked by position modulo 5 from this class's
      // own five keys. The result is interned.
      c ^= nPos == 0 ? 15 : nPos == 1 ? 67 : nPos == 2 ? 7 : nPos == 3 ? 39 : 64;
      str[i] = c;
    }
    return new String( str ).intern();
  }

  /**
   * Fonction XOR
   */
  private static char[] toCharArrayXor(String str) {
    char[] res = str.toCharArray();
    // Only single-character strings are XORed with this class's constant before decrypt.
    if (res.length==1) {
      res[0] ^= 0x40; 
    }
    return res;
  }
}
