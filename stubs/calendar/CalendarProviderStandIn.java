// Stand-in for the phone's calendar provider (CalendarContract), for the Robolectric host that has none.
// Not a product feature: it only lets the runtime read and write calendars, events, their instances,
// reminders and attendees under Robolectric. One in-memory SQLite database, empty at start; each
// event has one instance (from dtstart to dtend), recurrences are not expanded.
package calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;

public class CalendarProviderStandIn extends ContentProvider {
	// table of each URI code; the odd codes name one row by its _id
	private static final String[] TABLES = { "calendars", "calendars", "events", "events", "reminders", "reminders",
			"attendees", "attendees", "instances" };
	private static final int INSTANCES = 8;

	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		String authority = CalendarContract.AUTHORITY;
		for (int code = 0; code < INSTANCES; code += 2) {
			sUriMatcher.addURI(authority, TABLES[code], code);
			sUriMatcher.addURI(authority, TABLES[code] + "/#", code + 1);
		}
		sUriMatcher.addURI(authority, "instances/when/#/#", INSTANCES);
	}

	private SQLiteOpenHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
						+ " calendar_displayName TEXT, calendar_color INTEGER, account_name TEXT, account_type TEXT,"
						+ " ownerAccount TEXT, visible INTEGER DEFAULT 1)");
				db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
						+ " eventLocation TEXT, description TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT,"
						+ " allDay INTEGER DEFAULT 0, rrule TEXT)");
				db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
						+ " minutes INTEGER, method INTEGER)");
				db.execSQL("CREATE TABLE attendees (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
						+ " attendeeName TEXT, attendeeEmail TEXT)");
				db.execSQL("CREATE VIEW instances AS SELECT e._id AS _id, e._id AS event_id, e.dtstart AS begin,"
						+ " e.dtend AS end, e.calendar_id, e.title, e.eventLocation, e.description, e.eventTimezone,"
						+ " e.allDay, c.calendar_displayName, c.calendar_color, CAST(IFNULL(c.visible, 1) AS INTEGER) AS visible"
						+ " FROM events e LEFT JOIN calendars c ON c._id = e.calendar_id");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI gives null here, whereas the Android calendar provider reports a MIME type for
		// its event, reminder and instance URIs.
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int code = matchOrThrow(uri);
		String where = whereOf(code, selection);
		String[] args = argsOf(code, uri, selectionArgs);
		if (code == INSTANCES) {
			// the instances that meet the range instances/when/<begin>/<end>
			where = DatabaseUtils.concatenateWhere("begin <= ? AND end >= ?", selection);
			String[] range = { uri.getPathSegments().get(3), uri.getPathSegments().get(2) };
			args = selectionArgs == null ? range : DatabaseUtils.appendSelectionArgs(range, selectionArgs);
		}
		Cursor cursor = mOpenHelper.getReadableDatabase().query(TABLES[code], projection, where, args, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int code = matchOrThrow(uri);
		if (code % 2 != 0 || code == INSTANCES) {
			throw new UnsupportedOperationException("Insert not supported on " + uri);
		}
		// Values are stored as given, whereas the Android calendar provider rejects an event that
		// lacks dtstart, eventTimezone or calendar_id.
		long id = mOpenHelper.getWritableDatabase().insertOrThrow(TABLES[code], null, values);
		notifyChange(uri);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int code = matchOrThrow(uri);
		int count = mOpenHelper.getWritableDatabase().update(TABLES[code], values, whereOf(code, selection),
				argsOf(code, uri, selectionArgs));
		notifyChange(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int code = matchOrThrow(uri);
		int count = mOpenHelper.getWritableDatabase().delete(TABLES[code], whereOf(code, selection),
				argsOf(code, uri, selectionArgs));
		notifyChange(uri);
		return count;
	}

	private static int matchOrThrow(Uri uri) {
		int code = sUriMatcher.match(uri);
		if (code == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return code;
	}

	// The row named by the Uri ANDed with the caller's selection.
	private static String whereOf(int code, String selection) {
		if (code % 2 != 0) {
			return DatabaseUtils.concatenateWhere("_id = ?", selection);
		}
		return selection == null || selection.isEmpty() ? "1" : selection;
	}

	private static String[] argsOf(int code, Uri uri, String[] selectionArgs) {
		if (code % 2 == 0) {
			return selectionArgs;
		}
		String[] id = { uri.getLastPathSegment() };
		return selectionArgs == null ? id : DatabaseUtils.appendSelectionArgs(id, selectionArgs);
	}

	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}
}
