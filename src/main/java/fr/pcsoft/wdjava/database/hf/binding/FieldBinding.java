/*
 * Binds a value to one column of a data file or query, identified by lowercased, normalized file
 * and column names and an optional array element index. Names are resolved through the HF context
 * on each access: getDataFile tries a file, then a query of that name, and getField takes the
 * column from the result. getValue and setValue read and write that column, and openCursor opens a
 * traversal over it. The label, enabled flag and names are instance state that setFileName and
 * setFieldName update together. Join subclasses redefine getLinkedFile, getTargetField and
 * isJoined.
 */
package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.DataField;
import fr.pcsoft.wdjava.database.hf.DataSource;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;
import fr.pcsoft.wdjava.database.hf.WDHF_Contexte;
import fr.pcsoft.wdjava.database.hf.requete.RequeteHF;

public class FieldBinding implements IBinding
{
  /**
   * Splits a qualified name into its file and column parts in the one-argument constructor.
   */
  private static final String separator = decode(toCharBuffer(""));
  protected String fileName = null;
  protected String fieldName = null;
  /**
   * When non-null, getLabel returns this instead of the built label; setFileName and setFieldName
   * reset it.
   */
  protected String customLabel;
  /**
   * Element index parsed from a trailing "[n]"; zero means no index was given.
   */
  private int arrayIndex = 0;
  
  public FieldBinding()
  {
  }
  
  /**
   * fileName is kept as given, while fieldName may lose a trailing index.
   */
  public FieldBinding(String fileName, String fieldName)
  {
    this.fileName = fileName;
    setFieldNameAndIndex(fieldName);
  }
  
  /**
   * A qualified name has its file and field parts lowercased and normalized. Otherwise the whole
   * text is treated as a field name and resolved through WDIndirection. On success, the file and
   * column names come from the resolved column; on failure, fieldName is set to null and fileName
   * stays null.
   */
  public FieldBinding(String sFullName)
  {
    if (sFullName != null)
    {
      final String[] dStringSplit = sFullName.split(separator);
      if (dStringSplit.length > 1)
      {
        this.fileName = StringUtils.normalize(dStringSplit[0].toLowerCase());
        setFieldNameAndIndex(StringUtils.normalize(dStringSplit[1].toLowerCase()));
      }
      else
      {
        setFieldNameAndIndex(sFullName);
        final ColumnDef dField = (ColumnDef) WDIndirection.get(this.fieldName, 6);
        if (dField != null)
        {
          this.fileName = StringUtils.normalize(dField.getFile().getNom().toLowerCase());
          this.fieldName = StringUtils.normalize(dField.getNomColonne().toLowerCase());
        }
        else
        {
          this.fieldName = null;
        }
      }
    }
  }
  
  protected final boolean isEmptyValue(final WDObjet objet)
  {
    // Null, void, numeric zero and empty-string values all count as empty; for example, a numeric
    // 0 returns true at the second test.
    if (objet == null || objet.isVoid())
    {
      return true;
    }
    if (objet.isNumerique() && objet.getInt() == 0)
    {
      return true;
    }
    if (objet.getString().equals(""))
    {
      return true;
    }
    return false;
  }
  
  @Override
  public boolean isBoundTo(final String _sFileName)
  {
    return isSameFile(_sFileName);
  }
  
  @Override
  public boolean isSameFile(final String fileName)
  {
    // A null or empty name never matches.
    if (fileName == null || fileName.equals(""))
    {
      return false;
    }
    // The name is resolved to a file first, and that file's name is then compared with the stored
    // fileName.
    final SelectDescriptor file = WDHF_Contexte.getInstance().chercherFichier(fileName, false);
    return file != null && StringUtils.compare(file.getNom(), getFileName(), 20) == 0;
  }
  
  @Override
  public WDObjet getValue()
  {
    // Returns EMPTY_VALUE when the column cannot be resolved. A scalar column with no index gives
    // its value. An array column gives element arrayIndex, or element 1 when no index was given,
    // so an unindexed array column reads its first element.
    final DataField dfield = getField();
    if (dfield == null)
    {
      return EMPTY_VALUE;
    }
    if (this.arrayIndex <= 0 && !dfield.isArray())
    {
      return ((WDObjet) dfield).getValeur();
    }
    final WDObjet value = (WDObjet) dfield;
    int index = ((this.arrayIndex > 0) ? this.arrayIndex : 1);
    return value.get(index);
  }
  
  @Override
  public void setValue(final WDObjet objet)
  {
    // Joined bindings ignore writes, since their value comes from a lookup in another file rather
    // than from this column.
    if (isJoined())
    {
      return;
    }
    final DataField dField = getField();
    if (dField != null)
    {
      ((WDObjet) dField).setValeur(objet);
    }
  }
  
  @Override
  public void setFileName(final String sDataFile)
  {
    // sDataFile must not be null. The binding is enabled only when a file or query of that name
    // exists.
    this.fileName = StringUtils.normalize(sDataFile.toLowerCase());
    final DataSource dfile = getDataFile();
    setEnabled(dfile != null);
    this.customLabel = null;
  }
  
  @Override
  public void setFieldName(final String sField)
  {
    // Checks the column against getLinkedFile, which here is the data file itself but in join
    // subclasses is the linked file.
    this.fieldName = StringUtils.normalize(sField.toLowerCase());
    final SelectDescriptor linked = (SelectDescriptor) this.getLinkedFile();
    final ColumnDef dField = linked != null ? linked.getRubrique(sField) : null;
    setEnabled(dField != null);
    this.customLabel = null;
  }
  
  @Override
  public final String getFileName()
  {
    return this.fileName;
  }
  
  @Override
  public String getFieldName()
  {
    return this.fieldName;
  }
  
  @Override
  public final DataSource getDataFile()
  {
    // A file of that name is preferred over a query of the same name; null is returned if neither
    // exists.
    SelectDescriptor file = WDHF_Contexte.getInstance().getFichier(this.fileName);
    if (file != null)
    {
      return file;
    }
    
    RequeteHF request = WDHF_Contexte.getInstance().getQuery(this.fileName);
    if (request != null)
    {
      return request;
    }
    
    return null;
  }
  
  @Override
  public DataField getField()
  {
    // The file and column are looked up again on every call, so renamed names take effect at once.
    final SelectDescriptor file = (SelectDescriptor) this.getDataFile();
    if (file != null)
    {
      return file.getRubrique(this.fieldName);
    }
    return null;
  }
  
  @Override
  public boolean isEnabled()
  {
    return enabled;
  }
  
  @Override
  public void setEnabled(final boolean enabled)
  {
    this.enabled = enabled;
  }
  
  @Override
  public String getLabel()
  {
    // A custom label takes priority; otherwise the label is rebuilt from the current names.
    String sLabel = this.customLabel;
    if (sLabel != null)
    {
      return sLabel;
    }
    return this.buildLabel();
  }
  
  protected String buildLabel()
  {
    return this.fileName + "" + this.fieldName;
  }
  
  public void setCustomLabel(final String sLabel)
  {
    this.customLabel = sLabel;
  }
  
  // Splits an optional "[n]" array index off the field name.
  private void setFieldNameAndIndex(final String sFieldName)
  {
    // For "tab[3]", i is 3, the text between the bracket and the last character ("3") becomes
    // arrayIndex, and fieldName becomes "tab". A name with no bracket, or with one at position 0,
    // is kept whole.
    final int i;
    if ((i = sFieldName.indexOf('[')) > 0 && sFieldName.endsWith(""))
    {
      this.arrayIndex = NumberParser.toInt(sFieldName.substring(i + 1, sFieldName.length() - 1));
      this.fieldName = sFieldName.substring(0, i);
    }
    else
    {
      this.fieldName = sFieldName;
    }
  }
  
  @Override
  public void copyValueTo(final WDObjet _dataObject)
  {
    // The target receives what getValue computes, including the join lookups of subclasses.
    _dataObject.setValeur(this.getValue());
  }
  
  @Override
  public IWDParcours openCursor(final boolean ascending, final String searchValue, final int index, final boolean begin)
  {
    IWDParcours cursor = null;
    final SelectDescriptor file = (SelectDescriptor) this.getDataFile();
    final ColumnDef field = (ColumnDef) this.getField();
    if (file != null && field != null)
    {
      // A query that has not been executed is run first, so the traversal has rows to read.
      if (file.isRequete())
      {
        final RequeteHF requeteHF = (RequeteHF) file;
        if (!requeteHF.isExecutee())
        {
          requeteHF.executerRequeteSimple("", 0, null, false);
        }
      }
      // A search traversal is used only when the search value is non-empty and the index is
      // positive; otherwise the whole column is traversed in the requested order.
      if (!StringUtils.isEmpty(searchValue) && index > 0)
      {
        cursor = WDParcoursFichier.pourTout(file, field, new WDChaine(searchValue), index, ascending);
      }
      else
      {
        cursor = WDParcoursFichier.pourTout(file, field, ascending);
      }
      if (begin)
      {
        ((WDParcoursFichier) cursor).begin();
      }
    }
    // Returns null when the file or column cannot be resolved.
    return cursor;
  }
  
  /**
   * In a plain binding the linked file is the data file; join subclasses override this so their
   * checks use the joined file.
   */
  public DataSource getLinkedFile()
  {
    return this.getDataFile();
  }
  
  @Override
  public DataField getTargetField()
  {
    return this.getField();
  }
  
  @Override
  public boolean isJoined()
  {
    return false;
  }
  
  @Override
  public void release()
  {
    this.fileName = null;
    this.fieldName = null;
    this.customLabel = null;
  }
  
  /**
   * Starts true; setFileName and setFieldName set it according to whether their name resolves.
   */
  private boolean enabled = true;
  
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
          chars[j] = (char) ((char) c ^ 'Z');
          break;
        case 1:
          chars[j] = (char) ((char) c ^ 'R');
          break;
        case 2:
          chars[j] = (char) ((char) c ^ 'e');
          break;
        case 3:
          chars[j] = (char) ((char) c ^ '\022');
          break;
        default:
          chars[j] = (char) ((char) c ^ '9');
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
      chars[index] ^= '9';
    }
    return buffer;
  }
}
