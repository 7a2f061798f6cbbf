/*
 * An immutable pair of a name and an e-mail address, and either value may be null because the
 * constructor does not check them.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Un nom et une adresse e-mail (organisateur d'un événement).
 */
final class NameEmail {
	private final String name;
	private final String email;

	NameEmail(String name, String email) {
		this.name = name;
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}
}
