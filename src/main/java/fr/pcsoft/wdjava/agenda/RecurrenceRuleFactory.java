/*
 * Creates WDICalendar.RecurrenceRule instances, either with the no-argument constructor or from a
 * rule value and its property map, for the ComponentFactory interface.
 */
package fr.pcsoft.wdjava.agenda;

class RecurrenceRuleFactory implements ComponentFactory<WDICalendar.RecurrenceRule> {
	@Override
	public WDICalendar.RecurrenceRule create (final String p_valeur,
			final ParameterSet p_parametres, final ComponentVisitor p_proprietes) {
		return new WDICalendar.RecurrenceRule(p_valeur, p_proprietes);
	}

	@Override
	public WDICalendar.RecurrenceRule create() {
		return new WDICalendar.RecurrenceRule();
	}
}
