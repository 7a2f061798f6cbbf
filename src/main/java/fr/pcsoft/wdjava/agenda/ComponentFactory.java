/*
 * Builds a property from text, encoding and parameters, or empty.
 */
package fr.pcsoft.wdjava.agenda;

interface ComponentFactory<T extends CalendarProperty> {
  T create(String value, ParameterSet encoding, ComponentVisitor parameters);
  
  T create();
}
