/*
 * Holds one calendar event's title, place, time range, time zone, description and enabled flag,
 * built either with defaults or from a calendar provider cursor. Strings are non-null after either
 * constructor, and copy gives an independent copy whose dates can be changed without touching the
 * source.
 */
package fr.pcsoft.wdjava.rdv;

import android.database.Cursor;

import fr.pcsoft.wdjava.core.TimeZoneConverter;
import fr.pcsoft.wdjava.core.allocation.Allocation;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.database.utils.WDCursorUtils;

import java.util.Date;
import java.util.TimeZone;

/**
 * Structure de données pour informations de rendez-vous.
 */
class ReminderData implements Cloneable {
	private static final String[] STRINGS = {decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars(""))};

	private String						title		= "";
	private String						location	= "";
	private WDDateHeure					begin		= null;
	private WDDateHeure					end			= null;
	private String						timeZoneId	= "";
	private String						description	= "";
	private boolean							enabled		= false;

	ReminderData() {
		// Starts from now truncated to the hour: at 14:37:12.500 begin becomes 14:00:00.000 and
		// end 15:00:00.000.
		begin = (WDDateHeure) Allocation.create(26, DateUtils.now());
		begin.setMinute(0);
		begin.setSeconde(0);
		begin.setMilliSeconde(0);

		// end is a clone, so moving it by an hour leaves begin unchanged.
		end = (WDDateHeure) begin.getClone();
		end.addHours(1);

		timeZoneId = TimeZone.getDefault().getID();
	}

	ReminderData(Cursor cursor, boolean bAlternate) {
		// Recup données
		title = WDCursorUtils.getString(cursor, STRINGS[7]);
		if (title == null) {
			title = "";
		}

		location = WDCursorUtils.getString(cursor, STRINGS[5]);
		if (location == null) {
			location = "";
		}

		// A null zone falls back to the device default; an unknown id makes TimeZone.getTimeZone
		// return GMT.
		timeZoneId = WDCursorUtils.getString(cursor, STRINGS[0]);
		if (timeZoneId == null) {
			timeZoneId = TimeZone.getDefault().getID();
		}

		final TimeZone tz = TimeZone.getTimeZone(timeZoneId);

		description = WDCursorUtils.getString(cursor, STRINGS[2]);
		if (description == null) {
			description = "";
		}

		enabled = WDCursorUtils.getBoolean(cursor, STRINGS[8]);

		// bAlternate selects which pair of columns holds the begin and end milliseconds; both are
		// converted into the event's zone.
		Date date = new Date(WDCursorUtils.getLong(cursor,bAlternate?STRINGS[4]:STRINGS[1]));
		begin = (WDDateHeure) Allocation.create(26,TimeZoneConverter.convert(date, tz));

		date = new Date(WDCursorUtils.getLong(cursor, bAlternate?STRINGS[3]:STRINGS[6]));
		end = (WDDateHeure) Allocation.create(26,TimeZoneConverter.convert(date, tz));
	}


	/**
	 * Only the four strings are nulled; dates and enabled stay as they were, and the string
	 * getters then return null.
	 */
	public void clear() {
		title			= null;
		location	= null;
		description	= null;
		timeZoneId			= null;
	}

	public ReminderData copy() {

		try {
			// Strings and the boolean are shared by the shallow clone, which is harmless for
			// immutable values, while the two dates are cloned so the copies do not share them.
			final ReminderData copy = (ReminderData) super.clone();
			copy.begin = (WDDateHeure) begin.getClone();
			copy.end = (WDDateHeure) end.getClone();

			return copy;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	String getTitle() {
		return title;
	}

	void setTitle(String title) {
		this.title = title;
	}

	String getLocation() {
		return location;
	}

	void setLocation(String location) {
		this.location = location;
	}

	WDDateHeure getBegin() {
		return begin;
	}

	/**
	 * Stores the reference, so later changes to the passed date show through here.
	 */
	void setBegin(WDDateHeure begin) {
		this.begin = begin;
	}

	WDDateHeure getEnd() {
		return end;
	}

	void setEnd(WDDateHeure end) {
		this.end = end;
	}

	String getTimeZoneId() {
		return timeZoneId;
	}

	void setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}

	String getDescription() {
		return description;
	}

	void setDescription(String description) {
		this.description = description;
	}

	boolean isEnabled() {
		return enabled;
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	// déchiffrement des chaînes
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			int key = i % 5;
			chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 96 : 121 : 82 : 28 : 10));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x60;
		}
		return chars;
	}
	
}
