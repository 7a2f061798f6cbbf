/*
 * Reads events and calendars from the Android calendar provider and returns them as
 * WDTableauSimple arrays of WDRendezVous or WDAgenda objects. Both public methods first check one
 * permission and turn a PermissionException into RendezVousException 101792, then open a cursor
 * that is closed in a finally block. queryEvents works out a time window from optional start and
 * end dates, reads the instances in that window, and can keep only rows of one agenda and rows
 * whose chosen columns contain the filter text, ignoring case. queryCalendars can narrow the
 * calendar query with one selection picked from the flags. Column names, selections and the
 * permission name come from STRINGS, which is filled once when the class loads.
 */
package fr.pcsoft.wdjava.agenda;

import android.database.Cursor;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.application.permission.PermissionException;
import fr.pcsoft.wdjava.core.application.permission.PermissionManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.f.io.LocalizedResources;
import fr.pcsoft.wdjava.core.NumberParser;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.database.utils.WDCursorUtils;
import fr.pcsoft.wdjava.rdv.RendezVousAllocator;
import fr.pcsoft.wdjava.rdv.RendezVousException;
import fr.pcsoft.wdjava.rdv.WDRendezVous;

import java.util.ArrayList;

public class AgendaQuery {
	/**
	 * Bit flags combined in p_flags: queryEvents tests the title, location, description and
	 * attendee bits, while queryCalendars tests bit 0x01 and the account name, owner and account
	 * type bits.
	 */
	private static final int	FLAG_TITLE		 	 = 0x01;
	private static final int	FLAG_LOCATION	 	 = 0x02;
	private static final int	FLAG_DESCRIPTION 	 = 0x04;
	private static final int	FLAG_ATTENDEE	 	 = 0x08;
	private static final int	FLAG_ACCOUNT_NAME	 = 0x10;
	private static final int	FLAG_OWNER 	 		 = 0x20;
	private static final int	FLAG_ACCOUNT_TYPE 	 = 0x40;

	/**
	 * Upper bound of the event window when no end date is given.
	 */
	private static final long	DEFAULT_END_MILLIS	 = 1924992000000L; //-> 01/01/2031 à 00:00:00 (timestamp UTC)

	/**
	 * Column names, selections and the permission name, read by the index marked beside each entry
	 * in the initializer.
	 */
	private static final String[]	STRINGS;
	
	static {
		String [] strings = new String[]{
			/* 00 */ "",
			/* 01 */ "",
			/* 02 */ "",
			/* 03 */ "",
			/* 04 */ "",
			/* 05 */ "",
			/* 06 */ "",
			/* 07 */ "",
			/* 08 */ "",
			/* 09 */ "",
			/* 10 */ "",
			/* 11 */ "",
			/* 12 */ "",
			/* 13 */ "",
			/* 14 */ "",
			/* 15 */ "",
			/* 16 */ "",
			/* 17 */ "",
			/* 18 */ "",
			/* 19 */ "",
			/* 20 */ "",
			/* 21 */ ""
		};
		
		// Each entry goes through toChars and then decode, and the array is assigned to STRINGS
		// only after every entry is done.
		for (int i = 0; i < strings.length; i++) {
			strings[i] = decode(toChars(strings[i]));
		}
		
		STRINGS = strings;		
	}

	/**
	 * Returns the event instances between the two dates, optionally limited to one agenda and to
	 * rows matching p_filter. Throws RendezVousException when the permission check fails, and
	 * raises an error through WDErreurManager when the given agenda is no longer valid.
	 */
	public final static WDTableauSimple queryEvents(final WDObjet p_objetAgenda, final WDObjet p_objetDateDebut,
			final WDObjet p_objetDateFin, final int p_flags, final String p_filter) throws RendezVousException {
		WDTableauSimple l_tableau = null;
		try {
			PermissionManager.checkPermissions(new String[] { STRINGS[0] });
		} catch (final PermissionException e) {
			throw new RendezVousException(101792, e.getMessage());
		}
			
		WDAgenda l_agenda = null;
		// Only an allocated object is checked as a WDAgenda and used as the agenda filter; a null
		// or unallocated one means all agendas.
		if (p_objetAgenda != null && p_objetAgenda.isAllloue()) {
			l_agenda = (WDAgenda) p_objetAgenda.checkType(WDAgenda.class);
		}

		// -1 means no agenda filter; the row loop below tests for this value.
		long l_idAgenda = -1;
		if (l_agenda != null) {
			if (l_agenda.isValid() == false) {
				WDErreurManager.raiseError(LocalizedResources.getFormattedText(STRINGS[12], new String[0]));
			}

			l_idAgenda = l_agenda.getId();
		}

		final WDDateHeure l_dateFin;
		// A null or empty end date leaves l_dateFin null, so DEFAULT_END_MILLIS applies.
		if (p_objetDateFin == null || p_objetDateFin.getString().equals("")) {
			l_dateFin = null;
		} else {
			l_dateFin = NumberParser.toDateTime(p_objetDateFin, true, true);
		}
		final WDDateHeure l_dateDebut;
		// Start defaults to now only when both dates are missing. With an end date but no start,
		// l_debut stays 0, so the window runs from the epoch to the end. Example: both dates empty
		// gives [now, DEFAULT_END_MILLIS]; only an end date given gives [0, end].
		if (p_objetDateDebut == null || p_objetDateDebut.getString().equals("")) {
			if (l_dateFin == null) {
				l_dateDebut = new WDDateHeure(DateUtils.now());
			} else {
				l_dateDebut = null;
			}
		} else {
			l_dateDebut = NumberParser.toDateTime(p_objetDateDebut, true, true);
		}
		
		long l_debut = 0;
		if (l_dateDebut != null) {
			l_debut = l_dateDebut.getMillis();
		}
		
		long l_fin = DEFAULT_END_MILLIS;
		if (l_dateFin != null) {
			l_fin = l_dateFin.getMillis();
		}
		
		Cursor l_cursor = null;
		
		try {
			// Ten projected columns. Those named by STRINGS[14], [19], [21], [16] and [13] are
			// read again by name in the loop, so they must stay in this projection.
			final String[] l_champs = new String[10];
			int i = 0;
			l_champs[i++] = STRINGS[14];
			l_champs[i++] = STRINGS[15];
			l_champs[i++] = STRINGS[18];
			l_champs[i++] = STRINGS[19];
			l_champs[i++] = STRINGS[21];
			l_champs[i++] = STRINGS[16];
			l_champs[i++] = STRINGS[13];
			l_champs[i++] = STRINGS[17];
			l_champs[i++] = STRINGS[11];
			l_champs[i++] = STRINGS[20];

			// Instances.query expands recurring events into their occurrences between l_debut and
			// l_fin, both in milliseconds.
			l_cursor = CalendarContract.Instances.query(AppContext.getInstance().getContentResolver(), l_champs, l_debut, l_fin);
			final int l_nbElement = l_cursor.getCount();
			// The filtering path runs when any flag is set or an agenda was given. Otherwise every
			// row is copied straight into an array sized from getCount().
			if (p_flags != 0x00 || l_idAgenda != -1) {
				final ArrayList<WDRendezVous> l_listeElements = new ArrayList<WDRendezVous>();
				// The filter is lowercased once here; columnContains lowercases each column value,
				// which makes the match case-insensitive.
				final String l_filtreCasse = p_filter.toLowerCase();
				
				l_cursor.moveToFirst();
				while (l_cursor.isAfterLast() == false) {						
					// Rows whose STRINGS[19] column differs from the agenda id are skipped. The
					// cursor must still move before continue, or the loop would never end.
					if (l_idAgenda != -1) {
						if (WDCursorUtils.getLong(l_cursor, STRINGS[19]) != l_idAgenda) {
							l_cursor.moveToNext();
							continue;
						}
					}
					boolean l_ok = false;
					if (p_flags != 0x00) {
						// The tests stop at the first matching column. Example: with p_flags 0x05,
						// a title match means the description column is never read.
						if ((p_flags & FLAG_TITLE) > 0) {
							l_ok = columnContains(l_cursor, CalendarContract.Instances.TITLE, l_filtreCasse);
						}

						if (!l_ok && (p_flags & FLAG_LOCATION) > 0) {
							l_ok = columnContains(l_cursor, STRINGS[21], l_filtreCasse);
						}

						if (!l_ok && (p_flags & FLAG_DESCRIPTION) > 0) {
							l_ok = columnContains(l_cursor, STRINGS[16], l_filtreCasse);
						}
						
						if (!l_ok) {
							l_ok = (p_flags & FLAG_ATTENDEE) > 0
									&& columnContains(l_cursor, STRINGS[13], l_filtreCasse);
						}
					}
					
					// With p_flags zero only the agenda filter applies, so every remaining row is
					// kept.
					if (l_ok || p_flags == 0x00) {
						l_listeElements.add(WDRendezVous.fromCursor(WDCursorUtils.getLong(l_cursor, STRINGS[14]), l_cursor));
					}
					
					l_cursor.moveToNext();
				}

				final int l_nbElementListe = l_listeElements.size();
				// The array is sized to the kept rows, and setElement is called with index + 1, so
				// positions start at 1.
				l_tableau = new WDTableauSimple(1, new int[] { l_nbElementListe }, 0, new RendezVousAllocator());
				if (l_nbElementListe > 0) {
					for (int index = 0; index < l_nbElementListe; ++index) {
						l_tableau.setElement(index + 1, l_listeElements.get(index));
					}
				}
			} else {
				l_tableau = new WDTableauSimple(1, new int[] { l_nbElement }, 0, new RendezVousAllocator());
				if (l_nbElement > 0) {
					l_cursor.moveToFirst();
					// The loop ends on isAfterLast rather than on a count, and each step writes
					// slot index + 1.
					for (int index = 0; l_cursor.isAfterLast() == false; ++index) {
						l_tableau.setElement(index + 1, WDRendezVous.fromCursor(WDCursorUtils.getLong(l_cursor, STRINGS[14]), l_cursor));
						l_cursor.moveToNext();
					}
				}
			}
		} finally {
			// The cursor is released even when the query or fromCursor throws.
			WDCursorUtils.closeCursor(l_cursor);
		}
		
		return l_tableau;
	}
	
	/**
	 * Lists calendars sorted by the column named in STRINGS[9], optionally narrowed by one
	 * selection chosen from p_flags. Throws RendezVousException when the permission is denied.
	 */
	public final static WDTableauSimple queryCalendars (final int p_flags, final String p_filtre) throws RendezVousException {
		WDTableauSimple l_tableau = null;
		
		try {
			PermissionManager.checkPermissions(new String[] { STRINGS[0] });
		} catch (final PermissionException e) {
			throw new RendezVousException(101792, e.getMessage());
		}

		Cursor l_cursor = null;
		
		try {
			String l_filtre = null;
			String[] l_parametres = null;
			// Only the first matching flag is used, checked in the order 0x01, account name,
			// owner, account type. Example: p_flags 0x30 picks the account-name selection and
			// ignores the owner bit. Zero or negative flags, or flags with none of these bits,
			// leave the selection null, and every calendar row is returned.
			if (p_flags > 0) {
				if ((p_flags & 0x01) == 0x01) {
					l_filtre = STRINGS[6];
					l_parametres = new String[] { p_filtre };
				} else if ((p_flags & FLAG_ACCOUNT_NAME) == FLAG_ACCOUNT_NAME) {
					l_filtre = STRINGS[7];
					l_parametres = new String[] { "" + p_filtre + "" };
				} else if ((p_flags & FLAG_OWNER) == FLAG_OWNER) {
					l_filtre = STRINGS[8];
					l_parametres = new String[] { "" + p_filtre + "" }; 
				} else if ((p_flags & FLAG_ACCOUNT_TYPE) == FLAG_ACCOUNT_TYPE) {
					l_filtre = STRINGS[4];
					l_parametres = new String[] { "" + p_filtre + "" }; 
				}
			}
			
			
			l_cursor = AppContext.getInstance().getContentResolver().query(
				CalendarContract.Calendars.CONTENT_URI,
				new String[] {
					STRINGS[9],
	                STRINGS[2],
	                STRINGS[1],
	                STRINGS[3],
	                STRINGS[5],
	                STRINGS[10]
				},
              l_filtre,
              l_parametres,
              STRINGS[9]
			);
			
			final int l_nbElement = l_cursor.getCount();
			// The array is sized from getCount, and each row becomes the WDAgenda that
			// WDAgenda.fromCursor builds from it.
			l_tableau = new WDTableauSimple(1, new int[] { l_nbElement }, 0, new AgendaAllocator());
			if (l_nbElement > 0) {
				l_cursor.moveToFirst();
	            for (int index = 0; l_cursor.isAfterLast() == false; index++) {
	            	l_tableau.setElement(index + 1, WDAgenda.fromCursor(l_cursor));
	            	l_cursor.moveToNext();
	            }
        	}
		} finally {
			WDCursorUtils.closeCursor(l_cursor);
		}
		return l_tableau; 
	}
	
	/**
	 * Returns true when the named column's value, lowercased, contains p_texte; a null value never
	 * matches. p_texte must already be lowercase, because only the column side is lowercased.
	 * Example: "Team Meeting" matches "meet" but not "Meet".
	 */
	private final static boolean columnContains(final Cursor p_cursor,
			final String p_colonne, final String p_texte) {
		final String l_chaine = WDCursorUtils.getString(p_cursor, p_colonne);
		return l_chaine != null && l_chaine.toLowerCase().indexOf(p_texte) >= 0;
	}
	
	/**
	 * XORs each char in place with a key picked by i % 5 and returns the interned result. Example:
	 * position 7 gives 7 % 5 = 2, so key 72.
	 */
	private static String decode(char[] data) {
		for (int i = 0, l = data.length; l > i; ++i) {
			final int l_cle;
			switch (i % 5) {
				case 0: l_cle = 4; break;
				case 1: l_cle = 20; break;
				case 2: l_cle = 72; break;
				case 3: l_cle = 10; break;
				default: l_cle = 34; break;
			}
			data[i] = (char) (data[i] ^ l_cle);
		}

		return new String(data).intern();
	}

	/**
	 * A one-char string is XORed with 34 here before decode applies its position-0 key.
	 */
	private static char[] toChars (String s) {
		char[] data = s.toCharArray();
		if (data.length == 1) data[0] ^= 34;
		return data;
	}
}
