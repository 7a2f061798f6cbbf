package fr.pcsoft.wdjava.agenda;

interface ComponentFactory<T extends CalendarProperty> {
  T create(String name, ParameterSet params, ComponentVisitor value);
  
  T create();
}
