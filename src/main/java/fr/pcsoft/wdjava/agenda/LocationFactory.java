/*
 * Creates WDICalendar.Location objects, either with the no-argument constructor or from parsed
 * text together with its property map.
 */
package fr.pcsoft.wdjava.agenda;

class LocationFactory implements ComponentFactory<WDICalendar.Location> {
	@Override
	public WDICalendar.Location create(final String p_valeur, final ParameterSet p_parametres,
			final ComponentVisitor p_proprietes) {
		return new WDICalendar.Location(p_valeur, p_proprietes);
	}

	@Override
	public WDICalendar.Location create() {
		return new WDICalendar.Location();
	}
}
