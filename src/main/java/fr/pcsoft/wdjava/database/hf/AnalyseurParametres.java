/*
 * Finds the brace parameter names in SQL text with one regular expression. Its first branch
 * swallows whole apostrophe literals, so braces inside them never count. Names come back once
 * each, in first-seen order.
 */
package fr.pcsoft.wdjava.database.hf;

import java.util.LinkedHashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Paramètres d'un code SQL de requête : les noms écrits entre accolades ({NomParam}), hors des
 * chaînes entre apostrophes.
 */
public class AnalyseurParametres {

	/**
	 * Example: "A = {p} AND B = '{x}' OR C = { p }" yields only "p". A name can't contain braces,
	 * apostrophes or whitespace, but spaces around it are allowed.
	 */
	private static final Pattern PARAMETRE = Pattern.compile("'(?:[^'\\\\]|\\\\.)*'|\\{\\s*([^{}'\\s]+)\\s*\\}");

	/** Noms des paramètres, dans l'ordre de leur première apparition. */
	public static String[] extraireNoms(String sql) {
		final LinkedHashSet<String> noms = new LinkedHashSet<String>();
		final Matcher m = PARAMETRE.matcher(sql);
		while (m.find()) {
			// Group 1 is null when the match was a quoted literal.
			if (m.group(1) != null) {
				noms.add(m.group(1));
			}
		}
		return noms.toArray(new String[0]);
	}
}
