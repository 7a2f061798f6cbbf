/*
 * Base for one calendar property. It holds its owning CalendarComponent and an optional map of
 * named parameters, and leaves the value type, text form, emptiness and copying to or from a
 * WDObjet to subclasses.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

abstract class CalendarProperty<T> {
	private CalendarComponent parent;
    public void setParent(final CalendarComponent p_parent) {
		parent = p_parent;
	}
    public CalendarComponent getParent() {
		return parent;
	}

	protected CalendarProperty() {
	}

	protected abstract EWDPropriete getWdProperty();
	protected abstract String getTypeName();
	protected abstract Converter<T> getType();

	protected ComponentVisitor parameters = null;
    public final void setParameter(final String p_nom, final String p_valeur) {
		// The parameter map is created on the first setParameter call.
		if (parameters == null) parameters = new ComponentVisitor();
		parameters.put(p_nom, p_valeur);
	}
    /**
     * Returns null when no parameter was set and no map was assigned.
     */
    public ComponentVisitor getParameters(final TimeZoneHolder p_fuseauHoraire) {
		return parameters;
	}

	public abstract boolean isEmpty();
	public abstract String toText();

	public abstract void readFrom(final WDObjet p_objet);
	protected abstract void writeTo(final WDObjet p_objet);
}
