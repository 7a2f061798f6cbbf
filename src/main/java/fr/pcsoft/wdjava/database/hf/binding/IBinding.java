/*
 * Contract for column bindings: access to the bound file, column and value, renaming, file
 * matching, join detection, and a cursor over the bound column.
 */
package fr.pcsoft.wdjava.database.hf.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.IValueBinding;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.database.hf.DataField;
import fr.pcsoft.wdjava.database.hf.DataSource;

public interface IBinding extends IValueBinding
{
  DataField getField();
  
  DataField getTargetField();
  
  DataSource getDataFile();
  
  void setFileName(String fileName);
  
  String getFileName();
  
  void setFieldName(String fieldName);
  
  String getFieldName();
  
  /** Nom de la rubrique visée au bout de la liaison (la seconde d'une double jointure). */
  default String getEndFieldName()
  {
    return getFieldName();
  }
  
  boolean isSameFile(String fileName);
  
  /**
   * True when the value comes from a lookup in another file; FieldBinding.setValue then ignores
   * writes.
   */
  boolean isJoined();
  
  @Override
  WDObjet getValue();
  
  /**
   * FieldBinding's implementation returns null when the file or column cannot be resolved.
   */
  IWDParcours openCursor(boolean ascending, String searchValue, int index, boolean begin);
}
