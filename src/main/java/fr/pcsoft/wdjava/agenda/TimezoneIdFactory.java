/*
 * Creates WDICalendar.TimezoneId objects, either with the no-argument constructor or from a value
 * and its property map.
 */
package fr.pcsoft.wdjava.agenda;

class TimezoneIdFactory implements ComponentFactory<WDICalendar.TimezoneId> {
	@Override
	public WDICalendar.TimezoneId create() {
		return new WDICalendar.TimezoneId();
	}

	@Override
	public WDICalendar.TimezoneId create(final String p_valeur, final ParameterSet p_parametres,
			final ComponentVisitor p_proprietes) {
		return new WDICalendar.TimezoneId(p_valeur, p_proprietes);
	}
}
