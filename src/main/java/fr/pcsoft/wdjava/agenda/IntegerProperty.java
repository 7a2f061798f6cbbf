/*
 * Base for calendar properties holding one integer that defaults to 0, converted by the shared
 * integer converter and copied into the WDObjet only when a target property is defined.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

abstract class IntegerProperty
  extends SingleValueProperty<Integer>
{
  @Override
  protected void writeTo(WDObjet object) {
    EWDPropriete wdProp = getWdProperty();
    if (wdProp != null)
      object.setProp(wdProp, getValue().intValue());  
  }
  
  @Override
  protected Converter<Integer> getType() {
    return WDICalendar.INTEGER_CONVERTER;
  }

  public IntegerProperty() {}
  
  protected IntegerProperty(String value, ComponentVisitor visitor) {
    super(value, visitor); 
  }
  
  @Override
  protected Integer getDefaultValue() {
    return 0;
  }

  @Override
  public boolean isEmpty() {
    // Never reported empty, so the property is kept even when it holds the default 0.
    return false;
  }
}
