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

	protected ComponentVisitor properties = null;
    public final void setProperty(final String p_nom, final String p_valeur) {
		if (properties == null) properties = new ComponentVisitor();
		properties.put(p_nom, p_valeur);
	}
    public ComponentVisitor getProperties(final TimeZoneHolder p_fuseauHoraire) {
		return properties;
	}

	public abstract boolean isEmpty();
	public abstract String toText();

	public abstract void readFrom(final WDObjet p_objet);
	protected abstract void writeTo(final WDObjet p_objet);
}
