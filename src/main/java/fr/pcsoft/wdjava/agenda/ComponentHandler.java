/*
 * Turns iCalendar text into calls on a CalendarBuilder. parse unfolds and splits the text, cuts
 * each line into its name, parameters and value, and calls openElement, closeElement or
 * addProperty in text order. The parameters of a property are gathered into a ComponentVisitor by
 * parameters().
 */
package fr.pcsoft.wdjava.agenda;

import java.util.ArrayList;
import java.util.List;

/**
 * Lecteur d'un texte iCalendar : il déplie les lignes (une ligne qui commence par un espace ou une
 * tabulation continue la précédente) et donne au constructeur chaque BEGIN, END et propriété
 * (NOM;PARAMETRE=valeur;...:valeur).
 */
final class ComponentHandler {
	/**
	 * The whole text, kept until parse is called, and parse can be called more than once on it.
	 */
	private final String text;

	ComponentHandler(String text) {
		this.text = text;
	}

	/** Lit le texte dans le constructeur ; une ligne sans ":" lève une erreur dont le code est son numéro. */
	void parse(CalendarBuilder builder) throws CalendarParseException {
		// CRLF is turned into LF first, so that the folding pattern sees "\n" followed by a space.
		// For example "NOTE:ab\r\n cd" becomes "NOTE:abcd", with exactly one leading space or tab
		// dropped.
		final String[] lines = text.replace("\r\n", "\n").replaceAll("\n[ \t]", "").split("\n");
		for (int number = 0; number < lines.length; number++) {
			final String line = lines[number];
			// Blank lines, including those left after unfolding, are skipped without an error.
			if (line.trim().isEmpty()) {
				continue;
			}
			// nom, paramètres : séparés par ";" jusqu'au premier ":" hors des guillemets
			final List<String> parts = new ArrayList<String>();
			int start = 0;
			int colon = -1;
			boolean quoted = false;
			// The scan stops at the first unquoted colon, so any colons in the value are never
			// split.
			for (int i = 0; i < line.length() && colon < 0; i++) {
				final char c = line.charAt(i);
				if (c == '"') {
					// Separators between quotes are kept, so in X;P="a:b":v the parameter is
					// P="a:b" and the value is v.
					quoted = !quoted;
				}
				else if (!quoted && (c == ';' || c == ':')) {
					parts.add(line.substring(start, i));
					start = i + 1;
					// A semicolon leaves colon at -1 and keeps the scan going, while a colon
					// records its position and ends it.
					colon = c == ':' ? i : -1;
				}
			}
			if (colon < 0) {
				// The number is 1-based and counts unfolded lines, so a folded property shifts the
				// numbers of the lines that follow it.
				throw new CalendarParseException(line, number + 1);
			}
			final String name = parts.get(0).trim();
			// The value is everything after the colon, untrimmed, so "DESCRIPTION:a:b" gives
			// "a:b".
			final String value = line.substring(colon + 1);
			if (name.equalsIgnoreCase("BEGIN")) {
				// The component name is trimmed, and BEGIN and END match in any case.
				builder.openElement(value.trim());
			}
			else if (name.equalsIgnoreCase("END")) {
				builder.closeElement(value.trim());
			}
			else {
				builder.addProperty(name, value, parameters(parts));
			}
		}
	}

	/**
	 * The parts list holds the name at index 0 and then each parameter. A property with no
	 * parameter gets null instead of an empty visitor.
	 */
	private static ComponentVisitor parameters(List<String> parts) {
		if (parts.size() < 2) {
			return null;
		}
		final ComponentVisitor visitor = new ComponentVisitor();
		for (String parameter : parts.subList(1, parts.size())) {
			final int equal = parameter.indexOf('=');
			if (equal >= 0) {
				// NAME=value goes into the map through cleanValue. For example
				// "SUMMARY;LANGUAGE=fr:x" gives LANGUAGE with the value "fr".
				visitor.addParameter(parameter.substring(0, equal).trim(), WDICalendar.cleanValue(parameter.substring(equal + 1)));
				continue;
			}
			// A parameter with no "=" is kept as a bare name, as in "NOTE;QUOTED-PRINTABLE:x", and
			// the list is created on the first such name.
			List<String> names = visitor.getParameterNames(null);
			if (names == null) {
				names = new ArrayList<String>();
				visitor.setParameterNames(names);
			}
			names.add(parameter.trim());
		}
		return visitor;
	}
}
