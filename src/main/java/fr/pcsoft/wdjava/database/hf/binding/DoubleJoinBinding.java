/*
 * Reads a value through two lookups in a row. The current value of a source column is searched in
 * a first linked file, and that row's target column is then searched in a second linked file,
 * whose target column supplies the result. The source and first-join names are inherited from the
 * single-join binding, and only the second hop is stored here. getLinkedFile, getTargetField,
 * getFieldName and setFieldName all refer to the second linked file, while the private
 * getFirstLinkedFile serves the first hop. Reading saves and restores the positions of both linked
 * files around the searches.
 */
package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.DataField;
import fr.pcsoft.wdjava.database.hf.DataSource;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.WDHF_Manager;
import fr.pcsoft.wdjava.database.hf.requete.RequeteHF;

public class DoubleJoinBinding extends JoinBinding
{
  /**
   * Splits the three qualified names given to the string constructor; each binding class keeps its
   * own copy.
   */
  private static final String separator = decode(toCharBuffer(""));
  /**
   * Name of the second linked file, resolved first as a file and then as a query of the same name.
   */
  protected String secondLinkedFile = null;
  /**
   * Column of the second linked file that is matched against the first join's target value.
   */
  protected String secondLinkedField = null;
  /**
   * Column of the second linked file whose value is returned; getFieldName and getEndFieldName
   * also report it.
   */
  protected String secondTargetField = null;
  
  public DoubleJoinBinding()
  {
  }
  
  /**
   * Stores names exactly as given, without the lowercasing and normalizing done by the string
   * constructor.
   */
  public DoubleJoinBinding(String sFileName, String sFieldName, String sLinkedFile, String sLinkedField, String sTargetField, String sSecondLinkedFile, String sSecondLinkedField, String sSecondTargetField)
  {
    this.fileName = sFileName;
    this.fieldName = sFieldName;
    this.linkedFile = sLinkedFile;
    this.linkedField = sLinkedField;
    this.targetField = sTargetField;
    this.secondLinkedFile = sSecondLinkedFile;
    this.secondLinkedField = sSecondLinkedField;
    this.secondTargetField = sSecondTargetField;
  }
  
  /**
   * Each argument is split on the separator: the source needs at least two parts, and each linked
   * name needs at least three, read as file, match column and target column. Every part is
   * lowercased and normalized. Parsing stops at the first argument that is null or too short,
   * leaving that level and every later level null, so a malformed first link also drops the
   * second.
   */
  public DoubleJoinBinding(final String sField, final String sLinkedField, final String sSecondLinkedField)
  {
    if (sField != null)
    {
      final String[] dStringSplit = sField.split(separator);
      if (dStringSplit.length > 1)
      {
        this.fileName = StringUtils.normalize(dStringSplit[0].toLowerCase());
        this.fieldName = StringUtils.normalize(dStringSplit[1].toLowerCase());
        if (sLinkedField != null)
        {
          final String[] dStringSplit2 = sLinkedField.split(separator);
          if (dStringSplit2.length > 2)
          {
            this.linkedFile = StringUtils.normalize(dStringSplit2[0].toLowerCase());
            this.linkedField = StringUtils.normalize(dStringSplit2[1].toLowerCase());
            this.targetField = StringUtils.normalize(dStringSplit2[2].toLowerCase());
            if (sSecondLinkedField != null)
            {
              final String[] dStringSplit3 = sSecondLinkedField.split(separator);
              if (dStringSplit3.length > 2)
              {
                this.secondLinkedFile = StringUtils.normalize(dStringSplit3[0].toLowerCase());
                this.secondLinkedField = StringUtils.normalize(dStringSplit3[1].toLowerCase());
                this.secondTargetField = StringUtils.normalize(dStringSplit3[2].toLowerCase());
              }
            }
          }
        }
      }
    }
  }
  
  @Override
  public void release()
  {
    // Clears the inherited names first, then the names of the second hop.
    super.release();
    this.secondLinkedFile = null;
    this.secondLinkedField = null;
    this.secondTargetField = null;
  }
  
  @Override
  public void setFieldName(final String sField)
  {
    // Renames the second hop's target column, not the source column, and sField must not be null.
    // The binding is enabled only if that column exists in the second linked file, and the custom
    // label is dropped so getLabel rebuilds it.
    this.secondTargetField = StringUtils.normalize(sField.toLowerCase());
    final SelectDescriptor linked = (SelectDescriptor) this.getLinkedFile();
    final ColumnDef dField = linked != null ? linked.getRubrique(sField) : null;
    setEnabled(dField != null);
    this.customLabel = null;
  }
  
  @Override
  public String getFieldName()
  {
    return this.secondTargetField;
  }
  
  @Override
  public DataSource getLinkedFile()
  {
    // Resolves the second linked file: a file of that name wins over a query of the same name, and
    // null means neither exists.
    final SelectDescriptor linked = WDHF_Contexte.getInstance().getFichier(this.secondLinkedFile);
    if (linked != null)
    {
      return linked;
    }
    final RequeteHF request = WDHF_Contexte.getInstance().getQuery(this.secondLinkedFile);
    if (request != null)
    {
      return request;
    }
    return null;
  }
  
  @Override
  public DataField getTargetField()
  {
    // Returns the target column of the second linked file, or null when that file cannot be
    // resolved.
    final SelectDescriptor linked = (SelectDescriptor) this.getLinkedFile();
    if (linked != null)
    {
      return linked.getRubrique(this.secondTargetField);
    }
    return null;
  }
  
  @Override
  protected String buildLabel()
  {
    // Builds a label from the source, first-join and second-join name groups, with a tab between
    // groups.
    return new StringBuffer(this.fileName).append("").append(this.fieldName).append("\t").append(this.linkedFile)
        .append("").append(this.linkedField).append("").append(this.targetField).append("\t")
        .append(this.secondLinkedFile).append("").append(this.secondLinkedField).append("")
        .append(this.secondTargetField).toString();
  }
  
  /**
   * Every file and column in the chain must resolve; if any is missing, EMPTY_VALUE is returned
   * before any position is saved.
   */
  @Override
  public WDObjet getValue()
  {
    WDObjet valueToReturn = null;
    int savedPosition;
    final SelectDescriptor file = (SelectDescriptor) this.getDataFile();
    if (file != null)
    {
      final ColumnDef fieldColumn = file.getRubrique(this.fieldName);
      if (fieldColumn != null)
      {
        final SelectDescriptor linked = this.getFirstLinkedFile();
        if (linked != null)
        {
          final ColumnDef linkedColumn = linked.getRubrique(this.linkedField);
          if (linkedColumn != null)
          {
            final ColumnDef targetColumn = linked.getRubrique(this.targetField);
            if (targetColumn != null)
            {
              final SelectDescriptor secondLinked = (SelectDescriptor) this.getLinkedFile();
              if (secondLinked != null)
              {
                final ColumnDef secondLinkedColumn = secondLinked.getRubrique(this.secondLinkedField);
                if (secondLinkedColumn != null)
                {
                  final ColumnDef secondTargetColumn = secondLinked.getRubrique(this.secondTargetField);
                  if (secondTargetColumn != null)
                  {
                    // Example: a source value of 7 is found in linkedField of the first file; that
                    // row's targetField, say 12, is then searched in secondLinkedField, and the
                    // matching row's secondTargetField is returned.
                    savedPosition = linked.savePosition(linkedColumn, 0);
                    final WDObjet valueToFind = fieldColumn.getValeur();
                    // If the first search fails and the source value counts as empty (null, void,
                    // numeric zero or empty string), an empty string is returned rather than
                    // EMPTY_VALUE. If the first row is found but the second search fails,
                    // valueToReturn stays null and the result is EMPTY_VALUE.
                    if (linked.find(linkedColumn, valueToFind, true, true, 0L) && linked.isFound())
                    {
                      // The second file's position is saved only after a first match, and it is
                      // restored before the first file's, so the moves are undone in reverse
                      // order.
                      final int secondSavedPosition = secondLinked.savePosition(secondLinkedColumn, 0);
                      final WDObjet secondValueToFind = targetColumn.getValeur();
                      if (secondLinked.find(secondLinkedColumn, secondValueToFind, true, true, 0L) && secondLinked.isFound())
                      {
                        valueToReturn = secondTargetColumn.getValeur();
                      }
                      // A negative saved position means nothing was saved, so there is nothing to
                      // restore.
                      if (secondSavedPosition >= 0)
                      {
                        WDHF_Manager.restorePosition(secondSavedPosition, 0);
                      }
                    }
                    else if (this.isEmptyValue(valueToFind))
                    {
                      valueToReturn = new WDChaine();
                    }
                    if (savedPosition >= 0)
                    {
                      WDHF_Manager.restorePosition(savedPosition, 0);
                    }
                    // Positions are restored before returning. A null result falls through to
                    // EMPTY_VALUE.
                    if (valueToReturn != null)
                    {
                      return valueToReturn;
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    return EMPTY_VALUE;
  }
  
  /**
   * Uses the same file-then-query lookup as getLinkedFile, but for the first hop's file.
   */
  private SelectDescriptor getFirstLinkedFile()
  {
    final SelectDescriptor linked = WDHF_Contexte.getInstance().getFichier(this.linkedFile);
    if (linked != null)
    {
      return linked;
    }
    final RequeteHF requeteHF = WDHF_Contexte.getInstance().getQuery(this.linkedFile);
    if (requeteHF != null)
    {
      return requeteHF;
    }
    return null;
  }
  
  @Override
  public String getEndFieldName()
  {
    // Same as getFieldName: the end of the chain is the second hop's target column.
    return this.secondTargetField;
  }
  
  @Override
  public boolean isJoined()
  {
    // Returns true, so the inherited setValue ignores writes.
    return true;
  }
  
  // Decodes the separator with a five-character XOR key.
  private static String decode(final char[] chars)
  {
    // Each character is replaced in place by its XOR with the key character chosen by its index
    // modulo 5, and the resulting string is interned.
    final int length = chars.length;
    for (int j = 0; length > j; ++j)
    {
      final char c = chars[j];
      switch (j % 5)
      {
        case 0:
          chars[j] = (char) ((char) c ^ 's');
          break;
        case 1:
          chars[j] = (char) ((char) c ^ '\"');
          break;
        case 2:
          chars[j] = (char) ((char) c ^ '~');
          break;
        case 3:
          chars[j] = (char) ((char) c ^ '\025');
          break;
        default:
          chars[j] = (char) ((char) c ^ 'P');
      }
    }
    return new String(chars).intern();
  }
  
  private static char[] toCharBuffer(final String encoded)
  {
    // A one-character input gets one extra XOR here before decode runs; inputs of any other length
    // pass through unchanged.
    final char[] buffer = encoded.toCharArray();
    if (buffer.length == 1)
    {
      final char[] chars = buffer;
      final int index = 0;
      chars[index] ^= 'P';
    }
    return buffer;
  }
}
