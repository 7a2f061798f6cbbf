/*
 * Holds the parameters of one property. Named parameters go in an insertion-ordered map of value
 * lists keyed by the upper-cased name. Bare names go in a separate list that toText never writes.
 * ComponentHandler fills it, and getEncoding and toText read it back.
 */
package fr.pcsoft.wdjava.agenda;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Paramètres d'une propriété iCalendar (NOM=valeur écrits après le nom de la propriété), et les
 * noms écrits seuls, sans valeur (vCalendar 1.0), que le constructeur range ensuite.
 */
final class ComponentVisitor {
	/**
	 * Keys are upper-cased with Locale.ROOT, so "tzid" and "TZID" are the same parameter. The map
	 * keeps the order in which parameters were first added, and toText writes them in that order.
	 */
	private final LinkedHashMap<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();
	/**
	 * Stays null until ComponentHandler meets a name written without "=".
	 */
	private List<String> parameterNames = null;

	/** Donne au paramètre cette seule valeur. */
	public void put(String name, String value) {
		// The key is removed under its upper-cased form, so put("role", x) also replaces values
		// stored under ROLE.
		parameters.remove(name.toUpperCase(Locale.ROOT));
		addParameter(name, value);
	}

	public void addParameter(String name, String value) {
		final String key = name.toUpperCase(Locale.ROOT);
		List<String> values = parameters.get(key);
		if (values == null) {
			values = new ArrayList<String>();
			parameters.put(key, values);
		}
		// Duplicates are kept, so two ROLE=CHAIR give the list [CHAIR, CHAIR].
		values.add(value);
	}

	/** Première valeur du paramètre, ou null. */
	public String getParameter(String name) {
		final List<String> values = parameters.get(name.toUpperCase(Locale.ROOT));
		// A present key always has at least one value, because lists are created only just before
		// a value is added.
		return values != null ? values.get(0) : null;
	}

	/** Noms écrits seuls, ou null. */
	public List<String> getParameterNames(AccessTag tag) {
		// The tag is ignored, and the parameter exists so that only this package can call the
		// method.
		return parameterNames;
	}

	public void setParameterNames(List<String> names) {
		parameterNames = names;
	}

	/** Codage de la valeur de la propriété, s'il est la valeur d'un de ses paramètres ; null sinon. */
	public ParameterSet getEncoding() {
		// Only the values of named parameters are scanned, in insertion order, and the first one
		// that ParameterSet knows wins. ENCODING=BASE64 gives BASE64, while a bare
		// QUOTED-PRINTABLE name is not seen here.
		for (List<String> values : parameters.values()) {
			for (String value : values) {
				if (ParameterSet.get(value) != null) {
					return ParameterSet.get(value);
				}
			}
		}
		return null;
	}

	/** Texte des paramètres : ";NOM=valeur" (entre guillemets si elle contient ; : ou ,) ; un paramètre sans nom ne s'écrit pas. */
	String toText() {
		final StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, List<String>> parameter : parameters.entrySet()) {
			// An empty key comes from a parameter written as "=x".
			if (parameter.getKey().isEmpty()) {
				continue;
			}
			sb.append(';').append(parameter.getKey()).append('=');
			for (int i = 0; i < parameter.getValue().size(); i++) {
				final String value = parameter.getValue().get(i);
				// Values are joined with commas, and any value containing ; : or , is quoted.
				// ROLE=[CHAIR, "a,b"] is written as ;ROLE=CHAIR,"a,b".
				sb.append(i > 0 ? "," : "").append(value.matches(".*[;:,].*") ? '"' + value + '"' : value);
			}
		}
		return sb.toString();
	}
}
