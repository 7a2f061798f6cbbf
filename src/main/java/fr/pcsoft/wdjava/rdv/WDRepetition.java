/*
 * Holds a repetition's settings as a fixed map of typed values keyed by property, and turns its
 * five pattern strings into a RepetitionSchedule. The constructor creates every entry once, so
 * getProp finds each known property and falls back to the parent class for any other. setProp
 * never replaces a map entry; it hands the new value to setValeur of the existing object. The Date
 * overload converts the date first and then takes the same path.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.RepetitionSchedule;

import java.text.ParseException;
import java.util.Date;
import java.util.EnumMap;

/**
 * Type Répétition : quand un rendez-vous se répète. ..Type : 0 chaque jour, 1 chaque semaine,
 * 2 chaque mois, 3 chaque année, 4 selon les motifs ..Minute, ..Heure, ..JourDuMois, ..Mois et
 * ..JourDeLaSemaine (voir RepetitionSchedule). Fin selon ..TypeFin : 0 jamais, 1 après
 * ..Occurrence fois, 2 à ..DateFin.
 */
public class WDRepetition extends WDObjet {

	/**
	 * Entries are only created in the constructor, and the pattern getters rely on the five string
	 * entries being there.
	 */
	private final EnumMap<EWDPropriete, WDObjet> proprietes = new EnumMap<EWDPropriete, WDObjet>(EWDPropriete.class);

	public WDRepetition() {
		proprietes.put(EWDPropriete.PROP_TYPE, new WDEntier4());
		proprietes.put(EWDPropriete.PROP_MINUTE, new WDChaine());
		proprietes.put(EWDPropriete.PROP_HEURE, new WDChaine());
		proprietes.put(EWDPropriete.PROP_JOURDUMOIS, new WDChaine());
		proprietes.put(EWDPropriete.PROP_MOIS, new WDChaine());
		proprietes.put(EWDPropriete.PROP_JOURDELASEMAINE, new WDChaine());
		proprietes.put(EWDPropriete.PROP_TYPEFIN, new WDEntier4());
		proprietes.put(EWDPropriete.PROP_OCCURRENCE, new WDEntier4());
		proprietes.put(EWDPropriete.PROP_DATEFIN, new WDDate());
	}

	/** Valeurs de chaque motif (la date de référence n'y entre pas) ; un motif illisible lève ParseException. */
	public RepetitionSchedule getSchedule(WDDateHeure reference) throws ParseException {
		// The pattern strings are read at call time, so the schedule reflects the properties as
		// they are now; later changes need a new call.
		return new RepetitionSchedule(getMinutePattern(), getHourPattern(), getDayOfMonthPattern(), getMonthPattern(), getDayOfWeekPattern());
	}

	public String getMinutePattern() {
		return proprietes.get(EWDPropriete.PROP_MINUTE).getString();
	}

	public String getHourPattern() {
		return proprietes.get(EWDPropriete.PROP_HEURE).getString();
	}

	public String getDayOfMonthPattern() {
		return proprietes.get(EWDPropriete.PROP_JOURDUMOIS).getString();
	}

	public String getMonthPattern() {
		return proprietes.get(EWDPropriete.PROP_MOIS).getString();
	}

	public String getDayOfWeekPattern() {
		return proprietes.get(EWDPropriete.PROP_JOURDELASEMAINE).getString();
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		final WDObjet valeur = proprietes.get(propriete);
		return valeur != null ? valeur : super.getProp(propriete);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		getProp(propriete).setValeur(valeur);
	}

	public void setProp(EWDPropriete propriete, Date date) {
		setProp(propriete, NumberParser.convertDateTime(date));
	}

	@Override
	public String getNomType() {
		return "Répétition";
	}
}
