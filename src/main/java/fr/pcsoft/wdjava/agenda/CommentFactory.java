/*
 * Builds calendar Comment components, either empty or from a parsed text value and its visitor,
 * with the parameter set left unused.
 */
package fr.pcsoft.wdjava.agenda;

class CommentFactory
  implements ComponentFactory<WDICalendar.Comment>
{
  @Override
  public WDICalendar.Comment create(String value, ParameterSet params, ComponentVisitor visitor) {
    return new WDICalendar.Comment(value, visitor);
  }

  @Override
  public WDICalendar.Comment create() {
    return new WDICalendar.Comment();
  }
}
