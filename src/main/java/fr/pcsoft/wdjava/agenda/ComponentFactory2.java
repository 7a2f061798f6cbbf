/*
 * Factory contract for one CalendarComponent type, giving either a default-filled instance or an
 * empty one.
 */
package fr.pcsoft.wdjava.agenda;

interface ComponentFactory2<T extends CalendarComponent> {
	T createDefault();

	T createEmpty();
}
