/*
 * Simple XSD types, each with the list of xsd names that map to it.
 */
package fr.pcsoft.wdjava.ws.message.value;

/**
 * Types simples de XML Schema, sous leurs noms xsd (le premier est celui du type).
 */
public enum ElementKind {
	STRING("string"),
	INTEGER("int", "integer", "short", "byte"),
	DOUBLE("double", "decimal"),
	FLOAT("float"),
	DATE_TIME("dateTime"),
	DATE("date"),
	TIME("time"),
	LONG("long"),
	BOOLEAN("boolean"),
	BINARY("base64"),
	HEX_BINARY("hexBinary"),
	BASE64_BINARY("base64Binary"),
	DURATION("duration");

	/**
	 * The first name is the canonical one returned by toString, and the others are aliases; for
	 * example, short reads as INTEGER.
	 */
	private final String[] names;

	ElementKind(String... names) {
		this.names = names;
	}

	/** Type de nom xsd donné ; chaîne pour un nom inconnu. */
	public static ElementKind getTypeFromString(String name) {
		for (ElementKind kind : values()) {
			for (String kindName : kind.names) {
				// Matching ignores case, and the first match in declaration order wins.
				if (kindName.equalsIgnoreCase(name)) {
					return kind;
				}
			}
		}
		// An unknown or null name falls back to STRING, since equalsIgnoreCase is false for null.
		return STRING;
	}

	@Override
	public String toString() {
		return names[0];
	}
}
