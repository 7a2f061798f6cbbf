/*
 * Parses one pattern per field, in the order given to the constructor, into a sorted set of
 * integers. An empty set means every value; a set holding only 99 marks a step pattern, whose step
 * is checked for digits but not kept.
 */
package fr.pcsoft.wdjava.core.utils;

import java.text.ParseException;
import java.util.Set;
import java.util.TreeSet;

/**
 * Valeurs d'une répétition, champ par champ (1 minute, 2 heure, 3 jour du mois, 4 mois, 5 jour de
 * la semaine), lues de leur motif : vide ou "*" pour toutes, "a,b", "a-b", ou "*" suivi de "/n"
 * pour toutes les n (la valeur 99 le signale).
 */
public class RepetitionSchedule {

	private final Set<Integer>[] valeurs;

	@SuppressWarnings("unchecked")
	public RepetitionSchedule(String... motifs) throws ParseException {
		valeurs = new Set[motifs.length];
		for (int i = 0; i < motifs.length; i++) {
			// A null pattern is treated as empty and therefore means every value.
			valeurs[i] = lire(motifs[i] != null ? motifs[i].trim() : "");
		}
	}

	/** Valeurs du champ (1 à 5), vide pour toutes. */
	public Set<Integer> getValues(int champ) {
		// Fields are numbered from 1; a field beyond the number of patterns given throws
		// ArrayIndexOutOfBoundsException.
		return valeurs[champ - 1];
	}

	private static Set<Integer> lire(String motif) throws ParseException {
		final Set<Integer> valeurs = new TreeSet<Integer>();
		if (motif.startsWith("*/")) {
			if (!motif.substring(2).trim().matches("\\d+")) {
				throw new ParseException(motif, 2);
			}
			valeurs.add(99);
			return valeurs;
		}
		if (motif.isEmpty() || motif.equals("*")) {
			return valeurs;
		}
		for (String partie : motif.split(",")) {
			final String[] bornes = partie.trim().split("-", 2);
			try {
				final int debut = Integer.parseInt(bornes[0].trim());
				final int fin = bornes.length > 1 ? Integer.parseInt(bornes[1].trim()) : debut;
				// Example: "1-3,5" gives {1, 2, 3, 5}; a reversed range such as "5-3" adds
				// nothing.
				for (int valeur = debut; valeur <= fin; valeur++) {
					valeurs.add(valeur);
				}
			}
			catch (NumberFormatException e) {
				throw new ParseException(motif, 0);
			}
		}
		return valeurs;
	}
}
