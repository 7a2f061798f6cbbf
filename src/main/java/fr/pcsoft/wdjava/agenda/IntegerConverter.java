/*
 * Converts integer property values to and from text, cleaning the raw value before parsing and
 * encoding with plain toString.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.NumberParser;

class IntegerConverter
  implements Converter<Integer> {

  @Override
  public Integer decode(String value) 
  {
    return NumberParser.toInteger(WDICalendar.cleanValue(value));
  }

  @Override
  public String encode(Integer value)
   {
    return value.toString();
  }
}
