/*
 * Multi-valued property stored as a LinkedList, parsed from and formatted back to comma-separated
 * text through WDICalendar with the subclass converter.
 */
package fr.pcsoft.wdjava.agenda;

import java.util.LinkedList;
import java.util.List;

abstract class ListProperty<T> extends CalendarProperty<T> {
	protected List<T> items;
	public List<T> getItems() {
		return items;
	}

	/**
	 * Null elements are dropped.
	 */
	public void add(final T p_element) {
		if (p_element == null) return;
		items.add(p_element);
	}

	private final static char SEPARATOR = ',';

	public ListProperty (final String p_texte, final ComponentVisitor p_proprietes) {
		// this() runs first so items exists before parsing. getType() is a subclass override
		// called during construction, so it must not rely on subclass fields.
		this();
		parameters = p_proprietes;

		for (T item : WDICalendar.splitValues(p_texte, SEPARATOR, getType())) {
			items.add(item);
		}
	}

	@Override
	public boolean isEmpty() {
		return items.isEmpty();
	}

	@Override
	public String toText() {
		return WDICalendar.formatList(items, SEPARATOR, getType());
	}
	
	public ListProperty() {
		items = new LinkedList<T>();
	}
}
