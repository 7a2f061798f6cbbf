package fr.pcsoft.wdjava.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.rdv.WDRendezVous;
import fr.pcsoft.wdjava.rdv.WDRepetition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TimeZone;

/**
 * Textes iCalendar et rendez-vous, dates iCalendar, règles de répétition. La lecture d'un
 * texte, le format des dates et les mots des RRULE dépendent de chaînes cachées (CalendarBuilder,
 * CalendarDate, RecurrenceRuleParser, RepetitionRule) : on vérifie ce qui s'exécute sans elles.
 */
@RunWith(RobolectricTestRunner.class)
public class ICalendarTest {

	@Test
	public void importDUnTexte() throws Exception {
		// une ligne sans « : » arrête la lecture, avec son numéro de ligne
		final CalendarParseException erreur = assertThrows(CalendarParseException.class, () -> WDICalendar.toRendezVous("BEGIN:VCALENDAR\r\nSUMMARY\r\n"));
		assertEquals(2, erreur.getErrorCode());

		// un VEVENT lu donne le titre, le lieu et la description du rendez-vous (valeurs déséchappées)
		final WDICalendar.Event event = new EventFactory().createEmpty();
		event.addProperty(new WDICalendar.Summary("Point\\, équipe", null));
		event.addProperty(new WDICalendar.Location("Salle\\n2", null));
		event.addProperty(new WDICalendar.Comment("ignoré", null));
		final WDRendezVous rdv = WDICalendar.toRendezVous(event);
		assertEquals("Point, équipe", rdv.getProp(EWDPropriete.PROP_TITRE).getString());
		assertEquals("Salle\n2", rdv.getProp(EWDPropriete.PROP_LIEU).getString());
		assertEquals("", rdv.getProp(EWDPropriete.PROP_DESCRIPTION).getString());
	}

	@Test
	public void listesEtParametres() throws Exception {
		assertEquals(Arrays.asList("a,b", "c"), new WDICalendar.Categories("a\\,b,c", null).getItems());
		final ComponentVisitor parametres = new ComponentVisitor();
		parametres.setParameterNames(Arrays.asList("QUOTED-PRINTABLE", "URL", "WORK"));
		new CalendarBuilder(null).addProperty("SUMMARY", "x", parametres);
		// les noms écrits seuls deviennent des valeurs de paramètres (dont les noms sont cachés), le codage se retrouve
		assertNull(parametres.getParameterNames(null));
		assertEquals(ParameterSet.QUOTED_PRINTABLE, parametres.getEncoding());
	}

	@Test
	public void exportDUnRendezVous() {
		final WDRendezVous rdv = new WDRendezVous();
		rdv.setProp(EWDPropriete.PROP_TITRE, "Point; équipe");
		final String texte = WDICalendar.fromRendezVous(rdv);
		assertTrue(texte, texte.startsWith("BEGIN:VCALENDAR\r\nPRODID:"));
		assertTrue(texte, texte.matches("(?s).*\r\nBEGIN:VEVENT\r\nUID:[0-9a-f-]{36}\r\nDTSTAMP:.*\r\nDTSTART:.*"));
		assertTrue(texte, texte.contains("\r\nSUMMARY:Point\\; équipe\r\n"));
		assertFalse(texte, texte.contains("LOCATION") || texte.contains("RRULE"));
		assertTrue(texte, texte.endsWith("END:VEVENT\r\nEND:VCALENDAR\r\n"));

		rdv.setProp(EWDPropriete.PROP_REPETITION, new WDRepetition());
		assertTrue(WDICalendar.fromRendezVous(rdv).contains("\r\nRRULE:"));
	}

	@Test
	public void datesICalendar() {
		final CalendarDate date = new CalendarDate(new WDDateHeure("20240315101530000"));
		assertEquals(2024, date.getYear());
		assertEquals(15, date.getDay());
		assertEquals(30, date.getSecond());
		final TimeZone utc = TimeZone.getTimeZone("UTC");
		assertEquals(1710497730000L, date.toDate(utc).getTime());
		assertEquals("20240315101530000", date.toDateHeure(utc).getString());

		// la fin d'une règle, un jour sans heure, se recopie et s'écrit sans heure
		final CalendarDate jour = new CalendarDate(2024, 4, 1);
		final RepetitionBuilder regle = new RepetitionBuilder();
		regle.setUntil(jour);
		assertEquals(WDICalendar.DATE_CONVERTER.encode(jour), WDICalendar.DATE_CONVERTER.encode(regle.build().getEndDate()));
	}

	@Test
	public void repetitionEtRegle() throws Exception {
		final WDRepetition hebdomadaire = new WDRepetition();
		hebdomadaire.setProp(EWDPropriete.PROP_TYPE, 1);
		hebdomadaire.setProp(EWDPropriete.PROP_TYPEFIN, 2);
		hebdomadaire.setProp(EWDPropriete.PROP_DATEFIN, "20240401");
		final RepetitionRule regle = new RepetitionRule(hebdomadaire);
		assertEquals(RecurrenceFrequency.WEEKLY, regle.getFrequency());
		assertEquals(4, regle.getEndDate().getMonth());

		// retour : répétition personnalisée, le jour de la semaine du début (un mercredi), fin à la date
		final WDRepetition retour = regle.toRepetition(new CalendarDate(2024, 3, 13));
		assertEquals(4, retour.getProp(EWDPropriete.PROP_TYPE).getInt());
		assertEquals("3", retour.getProp(EWDPropriete.PROP_JOURDELASEMAINE).getString());
		assertEquals(2, retour.getProp(EWDPropriete.PROP_TYPEFIN).getInt());
		assertEquals("20240401", retour.getProp(EWDPropriete.PROP_DATEFIN).getString());

		// motifs : les minutes donnent une règle horaire, les jours de la semaine une règle hebdomadaire
		final WDRepetition motifs = new WDRepetition();
		motifs.setProp(EWDPropriete.PROP_TYPE, 4);
		motifs.setProp(EWDPropriete.PROP_MINUTE, "0,30");
		motifs.setProp(EWDPropriete.PROP_TYPEFIN, 1);
		motifs.setProp(EWDPropriete.PROP_OCCURRENCE, 5);
		final RepetitionRule horaire = new RepetitionRule(motifs);
		assertEquals(RecurrenceFrequency.HOURLY, horaire.getFrequency());
		assertEquals(Arrays.asList(0, 30), horaire.getSeconds());
		assertEquals(Integer.valueOf(5), horaire.getOccurrenceCount());
		motifs.setProp(EWDPropriete.PROP_MINUTE, "");
		motifs.setProp(EWDPropriete.PROP_JOURDELASEMAINE, "1-2");
		final RepetitionRule jours = new RepetitionRule(motifs);
		assertEquals(RecurrenceFrequency.WEEKLY, jours.getFrequency());
		assertEquals(Weekday.TU, jours.getWeekdayEntries().get(1).getDay());
		assertEquals(5, jours.toRepetition(new CalendarDate(2024, 3, 13)).getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
	}
}
