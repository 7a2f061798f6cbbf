/*
 * createCursor queries the reminders of one event and createElement(Cursor) turns a row into a
 * WDRappelRDV, for use by the CursorCollection base; copyFor duplicates the list for another
 * rendez-vous.
 */
package fr.pcsoft.wdjava.rdv;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppContext;
import fr.pcsoft.wdjava.core.poo.cursor.CursorCollection;

import java.util.ArrayList;

public class ReminderList extends CursorCollection<WDRendezVous, WDRappelRDV> {

	private static final String[] STRINGS = {decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars(""))};

	@Override
	protected Cursor createCursor(WDRendezVous rdv) {
		final long lEventId=rdv.getEventId();
		// Only a positive event id can have stored reminders; for 0 or negative ids no query runs
		// and null is returned.
		if(lEventId>0) {
			ContentResolver cr=AppContext.getInstance().getContentResolver();
			String Colonnes[] = {STRINGS[0], STRINGS[3], STRINGS[2]};
			// Three columns, filtered by the STRINGS[1] selection with the event id as its only
			// argument, in provider order.
			return cr.query(CalendarContract.Reminders.CONTENT_URI, Colonnes, STRINGS[1], new String[] {String.valueOf(lEventId)},null);
		}
		return null;
	}

	@Override
	public Class<WDRappelRDV> getElementClass() {
		return WDRappelRDV.class;
	}

	@Override
	protected WDRappelRDV createElement(Cursor cursor) {
		return new WDRappelRDV(cursor);
	}

	public ReminderList copyFor(WDRendezVous rdv) {
		final ReminderList list = new ReminderList(rdv);
		// A list with no loaded elements is copied without them; otherwise each element is cloned
		// so edits to one list do not reach the other.
		if (super.elements != null) {
			list.elements = new ArrayList<WDRappelRDV>(super.elements.size());
			for (WDRappelRDV rdvElem : super.elements) {
				list.elements.add((WDRappelRDV) rdvElem.getClone());
			}
		}
		return list;
	}

	public ReminderList(WDRendezVous _rdv) {
		super(_rdv);
	}

	@Override
	public int getTypeElement() {
		return 111;
	}

	@Override
	public WDObjet createElement() {
		return new WDRappelRDV();
	}

	// déchiffrement des chaînes
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key = i % 5;
			chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 46 : 40 : 10 : 51 : 97));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x2e;
		}
		return chars;
	}
}
