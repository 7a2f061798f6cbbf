/*
 * Walks the records of a data file sorted on one column, making each record current in turn,
 * optionally keeping only those whose column starts with a given text. Both factories first read
 * the file in the chosen order. testParcours then moves a row cursor forward, positions the file
 * on each row and applies the filter. The file itself serves as the walk variable, because
 * positioning it exposes the current record.
 */
package fr.pcsoft.wdjava.core.parcours.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hf.ColumnDef;
import fr.pcsoft.wdjava.database.hf.SelectDescriptor;

import java.util.Locale;

/**
 * Parcours d'un fichier de données (POUR TOUT) trié sur une rubrique : chaque pas rend en cours
 * l'enregistrement suivant, éventuellement parmi ceux dont la rubrique commence par une valeur.
 */
public class WDParcoursFichier implements IWDParcours {

	private final SelectDescriptor fichier;
	private final ColumnDef rubrique;
	private final String debut;
	/**
	 * rang is the last row positioned (-1 before the first); index counts the rows that passed the
	 * filter, so it is 1 on the first match.
	 */
	private int rang = -1;
	private int index = 0;

	private WDParcoursFichier(SelectDescriptor fichier, ColumnDef rubrique, String debut) {
		this.fichier = fichier;
		this.rubrique = rubrique;
		this.debut = debut;
	}

	public static IWDParcours pourTout(SelectDescriptor fichier, ColumnDef rubrique, boolean croissant) {
		fichier.lire(rubrique, croissant);
		return new WDParcoursFichier(fichier, rubrique, null);
	}

	/** Parcours des enregistrements dont la rubrique commence par la valeur (sans différence de casse). */
	public static IWDParcours pourTout(SelectDescriptor fichier, ColumnDef rubrique, WDChaine valeur, int index, boolean croissant) {
		fichier.lire(rubrique, croissant);
		// Lower-cased once with Locale.ROOT, so the match does not depend on the device language.
		return new WDParcoursFichier(fichier, rubrique, valeur.getString().toLowerCase(Locale.ROOT));
	}

	/** Se place sur le premier enregistrement du parcours. */
	public boolean begin() {
		reset();
		return testParcours();
	}

	@Override
	public boolean testParcours() {
		while (++rang < fichier.getNbEnregistrements()) {
			fichier.positionner(rang);
			// With debut "du", a row "Dupont" becomes "dupont" and matches, while "Martin" is
			// skipped and the loop tries the next row.
			if (debut == null || rubrique.getString().toLowerCase(Locale.ROOT).startsWith(debut)) {
				index++;
				return true;
			}
		}
		return false;
	}

	@Override
	public WDObjet getVariableParcours() {
		return fichier;
	}

	@Override
	public Object getElementCourant() {
		return fichier;
	}

	@Override
	public WDObjet getSource() {
		return fichier;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public void reset() {
		rang = -1;
		index = 0;
	}

	@Override
	public void finParcours() {
	}

	@Override
	public void release() {
	}
}
