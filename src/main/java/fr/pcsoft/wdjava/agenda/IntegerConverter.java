package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.NumberParser;

class IntegerConverter
  implements Converter<Integer> {

  @Override
  public Integer parse(String value) 
  {
    return NumberParser.toInteger(WDICalendar.cleanValue(value));
  }

  @Override
  public String format(Integer value)
   {
    return value.toString();
  }
}
