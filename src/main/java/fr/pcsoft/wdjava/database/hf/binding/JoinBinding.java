/*
 * Reads a value through one lookup: the current value of a source column is searched in a linked
 * file, and another column of the matching row supplies the value. The source file and column are
 * inherited, while linkedFile, linkedField and targetField describe the join. Callers see the
 * target column as the field name, and getLinkedFile and getTargetField point to the linked file,
 * so the enabled check in setFieldName works on the joined side. Reading saves and restores the
 * linked file's position around the search.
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

public class JoinBinding extends FieldBinding
{
  /**
   * Splits the qualified names given to the two-argument constructor.
   */
  private static final String separator = decode(toCharBuffer(""));
  /**
   * Column of the linked file whose value is returned; getFieldName also reports it.
   */
  protected String targetField = null;
  /**
   * Name of the linked file or query; a file of that name is preferred.
   */
  protected String linkedFile = null;
  /**
   * Column of the linked file that is matched against the source column's value.
   */
  protected String linkedField = null;
  
  public JoinBinding()
  {
  }
  
  /**
   * Stores names exactly as given, without lowercasing or normalizing.
   */
  public JoinBinding(String sFileName, String sFieldName, String sLinkedFile, String sLinkedField, String sTargetField)
  {
    this.fileName = sFileName;
    this.fieldName = sFieldName;
    this.linkedFile = sLinkedFile;
    this.linkedField = sLinkedField;
    this.targetField = sTargetField;
  }
  
  /**
   * The source needs at least two parts and the linked name at least three (file, match column,
   * target column), each lowercased and normalized. If the source is null or too short, the linked
   * name is not parsed either.
   */
  public JoinBinding(final String sField, final String sLinkedField)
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
          final String[] linkedParts = sLinkedField.split(separator);
          if (linkedParts.length > 2)
          {
            this.linkedFile = StringUtils.normalize(linkedParts[0].toLowerCase());
            this.linkedField = StringUtils.normalize(linkedParts[1].toLowerCase());
            this.targetField = StringUtils.normalize(linkedParts[2].toLowerCase());
          }
        }
      }
    }
  }
  
  @Override
  public void release()
  {
    super.release();
    this.linkedFile = null;
    this.linkedField = null;
    this.targetField = null;
  }
  
  @Override
  public void setFieldName(final String sField)
  {
    // Renames the target column and leaves the source column unchanged; sField must not be null.
    // The binding is enabled only if the column exists in the linked file.
    this.targetField = StringUtils.normalize(sField.toLowerCase());
    final SelectDescriptor linked = (SelectDescriptor) this.getLinkedFile();
    final ColumnDef dField = linked != null ? linked.getRubrique(sField) : null;
    setEnabled(dField != null);
    this.customLabel = null;
  }
  
  @Override
  public String getFieldName()
  {
    return this.targetField;
  }
  
  @Override
  public DataSource getLinkedFile()
  {
    // Returns a file of that name, or else a query of that name, or null if neither exists.
    final SelectDescriptor linked = WDHF_Contexte.getInstance().getFichier(this.linkedFile);
    if (linked != null)
    {
      return linked;
    }
    final RequeteHF request = WDHF_Contexte.getInstance().getQuery(this.linkedFile);
    if (request != null)
    {
      return request;
    }
    return null;
  }
  
  @Override
  public DataField getTargetField()
  {
    final SelectDescriptor linked = (SelectDescriptor) this.getLinkedFile();
    if (linked != null)
    {
      return linked.getRubrique(this.targetField);
    }
    return null;
  }
  
  @Override
  protected String buildLabel()
  {
    // Builds a label from the source group and the join group, separated by a tab.
    return new StringBuffer(this.fileName).append("").append(this.fieldName).append("\t").append(this.linkedFile)
        .append("").append(this.linkedField).append("").append(this.targetField).toString();
  }
  
  @Override
  public WDObjet getValue()
  {
    WDObjet valueToReturn = null;
    int savedPosition;
    // Every file and column must resolve; otherwise EMPTY_VALUE is returned without touching any
    // position.
    final SelectDescriptor file = (SelectDescriptor) this.getDataFile();
    if (file != null)
    {
      final ColumnDef fieldColumn = file.getRubrique(this.fieldName);
      if (fieldColumn != null)
      {
        final SelectDescriptor linked = (SelectDescriptor) this.getLinkedFile();
        if (linked != null)
        {
          final ColumnDef linkedColumn = linked.getRubrique(this.linkedField);
          if (linkedColumn != null)
          {
            final ColumnDef targetColumn = linked.getRubrique(this.targetField);
            if (targetColumn != null)
            {
              // The position is saved before the search moves the linked file, and it is restored
              // afterwards only if the save returned a non-negative value.
              savedPosition = linked.savePosition(linkedColumn, 0);
              // Example: a source value of 7 found in linkedField returns that row's targetField.
              // A source value of 0 that is not found counts as empty and gives an empty string,
              // while a non-empty value that is not found falls through to EMPTY_VALUE.
              final WDObjet valueToFind = fieldColumn.getValeur();
              if (linked.find(linkedColumn, valueToFind, true, true, 0L) && linked.isFound())
              {
                valueToReturn = targetColumn.getValeur();
              }
              else if (this.isEmptyValue(valueToFind))
              {
                valueToReturn = new WDChaine();
              }
              if (savedPosition >= 0)
              {
                WDHF_Manager.restorePosition(savedPosition, 0);
              }
              if (valueToReturn != null)
              {
                return valueToReturn;
              }
            }
          }
        }
      }
    }
    return EMPTY_VALUE;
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
    // modulo 5, and the result is interned.
    final int length = chars.length;
    for (int j = 0; length > j; ++j)
    {
      final char c = chars[j];
      switch (j % 5)
      {
        case 0:
          chars[j] = (char) ((char) c ^ 'd');
          break;
        case 1:
          chars[j] = (char) ((char) c ^ '!');
          break;
        case 2:
          chars[j] = (char) ((char) c ^ 'O');
          break;
        case 3:
          chars[j] = (char) ((char) c ^ 'L');
          break;
        default:
          chars[j] = (char) ((char) c ^ 'a');
      }
    }
    return new String(chars).intern();
  }
  
  private static char[] toCharBuffer(final String encoded)
  {
    // A one-character input gets one extra XOR before decode runs; inputs of any other length pass
    // through unchanged.
    final char[] buffer = encoded.toCharArray();
    if (buffer.length == 1)
    {
      final char[] chars = buffer;
      final int index = 0;
      chars[index] ^= 'a';
    }
    return buffer;
  }
}
