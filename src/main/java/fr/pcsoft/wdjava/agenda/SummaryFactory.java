package fr.pcsoft.wdjava.agenda;

class SummaryFactory
  implements ComponentFactory<WDICalendar.Summary>
{
  @Override
  public WDICalendar.Summary create() {
    return new WDICalendar.Summary();
  }

  @Override
  public WDICalendar.Summary create(String value, ParameterSet params, ComponentVisitor visitor) {
    return new WDICalendar.Summary(value, visitor);
  }
}
