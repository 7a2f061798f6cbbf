/*
 * The four value encodings of vCalendar 1.0, each looked up by its written name, such as "7BIT" or
 * "QUOTED-PRINTABLE", rather than by its constant name.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Codages de la valeur d'une propriété (ENCODING de vCalendar 1.0), qu'un nom écrit seul peut
 * désigner.
 */
enum ParameterSet {
	BIT7("7BIT"),
	BIT8("8BIT"),
	BASE64("BASE64"),
	QUOTED_PRINTABLE("QUOTED-PRINTABLE");

	/**
	 * The name as written in a calendar, which differs from the constant for BIT7, BIT8 and
	 * QUOTED_PRINTABLE.
	 */
	private final String name;

	ParameterSet(String name) {
		this.name = name;
	}

	/** Le codage de nom donné, sans différence de casse ; null s'il n'y en a pas. */
	static ParameterSet get(String name) {
		for (ParameterSet encoding : values()) {
			// The match is on the written name, so "quoted-printable" gives QUOTED_PRINTABLE,
			// while "QUOTED_PRINTABLE" gives null, and so does a null name.
			if (encoding.name.equalsIgnoreCase(name)) {
				return encoding;
			}
		}
		return null;
	}
}
