/*
 * The value types of vCalendar 1.0 that a bare parameter name may denote, looked up
 * case-insensitively.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Types de valeur d'une propriété (VALUE de vCalendar 1.0), qu'un nom écrit seul peut désigner.
 */
final class ValueTypeRegistry {
	private static final String[] TYPES = {"INLINE", "URL", "CONTENT-ID", "CID"};

	/** Le type de nom donné, sans différence de casse ; null s'il n'y en a pas. */
	static String get(String name) {
		for (String type : TYPES) {
			if (type.equalsIgnoreCase(name)) {
				// Returns the form from the table and not the argument, so "url" gives "URL". A
				// null or unknown name gives null.
				return type;
			}
		}
		return null;
	}
}
