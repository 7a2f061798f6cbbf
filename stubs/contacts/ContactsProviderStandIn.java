// Stand-in for the phone's contacts provider (ContactsContract), for the Robolectric host that has none.
// Not a product feature: it only lets the app and its runtime read and write contacts under Robolectric.
// One in-memory SQLite database, empty at start; one aggregate contact per raw contact.
package contacts;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;

public class ContactsProviderStandIn extends ContentProvider {
	private static final int CONTACTS = 1;
	private static final int CONTACTS_ID = 2;
	private static final int CONTACTS_LOOKUP = 3;
	private static final int RAW_CONTACTS = 4;
	private static final int RAW_CONTACTS_ID = 5;
	private static final int DATA = 6;
	private static final int DATA_ID = 7;
	private static final int PHONES = 8;
	private static final int EMAILS = 9;

	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		String authority = ContactsContract.AUTHORITY;
		sUriMatcher.addURI(authority, "contacts", CONTACTS);
		sUriMatcher.addURI(authority, "contacts/#", CONTACTS_ID);
		sUriMatcher.addURI(authority, "contacts/lookup/*", CONTACTS_LOOKUP);
		sUriMatcher.addURI(authority, "contacts/lookup/*/#", CONTACTS_LOOKUP);
		sUriMatcher.addURI(authority, "raw_contacts", RAW_CONTACTS);
		sUriMatcher.addURI(authority, "raw_contacts/#", RAW_CONTACTS_ID);
		sUriMatcher.addURI(authority, "data", DATA);
		sUriMatcher.addURI(authority, "data/#", DATA_ID);
		sUriMatcher.addURI(authority, "data/phones", PHONES);
		sUriMatcher.addURI(authority, "data/emails", EMAILS);
	}

	// Display name: the StructuredName row's display name, else its given and family names,
	// else the first phone number, else the first e-mail address (the ? are the three mimetypes).
	private static final String UPDATE_DISPLAY_NAMES =
			"UPDATE contacts SET display_name = COALESCE("
			+ "(SELECT COALESCE(NULLIF(d.data1, ''), NULLIF(TRIM(IFNULL(d.data2, '') || ' ' || IFNULL(d.data3, '')), ''))"
			+ " FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id"
			+ " WHERE r.contact_id = contacts._id AND d.mimetype = ? ORDER BY d._id LIMIT 1),"
			+ "(SELECT d.data1 FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id"
			+ " WHERE r.contact_id = contacts._id AND d.mimetype = ? AND d.data1 <> '' ORDER BY d._id LIMIT 1),"
			+ "(SELECT d.data1 FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id"
			+ " WHERE r.contact_id = contacts._id AND d.mimetype = ? AND d.data1 <> '' ORDER BY d._id LIMIT 1))";

	private DatabaseHelper mOpenHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, null, null, 1);
		}

		@Override
		public void onConfigure(SQLiteDatabase db) {
			db.setForeignKeyConstraintsEnabled(true);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT)");
			db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " contact_id INTEGER NOT NULL REFERENCES contacts(_id) ON DELETE CASCADE,"
					+ " account_type TEXT, account_name TEXT)");
			StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " raw_contact_id INTEGER NOT NULL REFERENCES raw_contacts(_id) ON DELETE CASCADE,"
					+ " mimetype TEXT NOT NULL");
			StringBuilder dataColumns = new StringBuilder();
			for (int i = 1; i <= 15; i++) {
				data.append(", data").append(i).append(" TEXT");
				dataColumns.append(", d.data").append(i);
			}
			db.execSQL(data.append(")").toString());
			// Only these four columns exist, so a projection naming another Contacts column, such
			// as starred or photo_uri, fails here, whereas the Android contacts provider has them.
			db.execSQL("CREATE VIEW view_contacts AS SELECT c._id AS _id, 'r' || c._id AS lookup,"
					+ " c.display_name AS display_name,"
					+ " EXISTS (SELECT 1 FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id"
					+ " WHERE r.contact_id = c._id AND d.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number"
					+ " FROM contacts c");
			db.execSQL("CREATE VIEW view_data AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id,"
					+ " r.contact_id AS contact_id, d.mimetype AS mimetype" + dataColumns + ","
					+ " c.lookup AS lookup, c.display_name AS display_name, c.has_phone_number AS has_phone_number"
					+ " FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id"
					+ " JOIN view_contacts c ON c._id = r.contact_id");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch (sUriMatcher.match(uri)) {
			case CONTACTS:
				return Contacts.CONTENT_TYPE;
			case CONTACTS_ID:
			case CONTACTS_LOOKUP:
				return Contacts.CONTENT_ITEM_TYPE;
			case RAW_CONTACTS:
				return RawContacts.CONTENT_TYPE;
			case RAW_CONTACTS_ID:
				return RawContacts.CONTENT_ITEM_TYPE;
			case DATA:
				return Data.CONTENT_TYPE;
			case DATA_ID:
				// As on Android: the mimetype of the data row.
				Cursor cursor = mOpenHelper.getReadableDatabase().query("data", new String[] { Data.MIMETYPE },
						"_id = ?", new String[] { uri.getLastPathSegment() }, null, null, null);
				try {
					return cursor.moveToFirst() ? cursor.getString(0) : null;
				} finally {
					cursor.close();
				}
			case PHONES:
				return Phone.CONTENT_TYPE;
			case EMAILS:
				return Email.CONTENT_TYPE;
			default:
				return null;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = matchOrThrow(uri);
		// The match codes run contacts, then raw contacts, then data.
		String table = match <= CONTACTS_LOOKUP ? "view_contacts"
				: match <= RAW_CONTACTS_ID ? "raw_contacts" : "view_data";
		Cursor cursor = mOpenHelper.getReadableDatabase().query(table, projection, whereOf(match, selection),
				argsOf(match, uri, selectionArgs), null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		Uri result;
		switch (matchOrThrow(uri)) {
			case RAW_CONTACTS:
				db.beginTransaction();
				try {
					ContentValues rawValues = values == null ? new ContentValues() : new ContentValues(values);
					long contactId = db.insertOrThrow("contacts", Contacts.DISPLAY_NAME, new ContentValues());
					rawValues.put(RawContacts.CONTACT_ID, contactId);
					result = ContentUris.withAppendedId(RawContacts.CONTENT_URI,
							db.insertOrThrow("raw_contacts", null, rawValues));
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				break;
			case DATA:
				result = ContentUris.withAppendedId(Data.CONTENT_URI, db.insertOrThrow("data", null, values));
				updateDisplayNames(db);
				break;
			default:
				throw new UnsupportedOperationException("Insert not supported on " + uri);
		}
		notifyChange();
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = matchOrThrow(uri);
		// Only data rows can be updated here; Android also accepts updates of contacts and raw
		// contacts.
		if (match != DATA && match != DATA_ID) {
			throw new UnsupportedOperationException("Update not supported on " + uri);
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.update("data", values, "_id IN (SELECT _id FROM view_data WHERE " + whereOf(match, selection)
				+ ")", argsOf(match, uri, selectionArgs));
		updateDisplayNames(db);
		notifyChange();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int match = matchOrThrow(uri);
		String where = whereOf(match, selection);
		String[] args = argsOf(match, uri, selectionArgs);
		int count;
		switch (match) {
			case CONTACTS:
			case CONTACTS_ID:
			case CONTACTS_LOOKUP:
				// Raw contacts and their data rows go with the contact (ON DELETE CASCADE).
				count = db.delete("contacts", "_id IN (SELECT _id FROM view_contacts WHERE " + where + ")", args);
				break;
			case RAW_CONTACTS:
			case RAW_CONTACTS_ID:
				// Data rows go with the raw contact (ON DELETE CASCADE), then the contact left without one.
				db.beginTransaction();
				try {
					// Same immediate removal as for contacts above, with no deleted flag left for
					// a sync adapter.
					count = db.delete("raw_contacts", where, args);
					db.delete("contacts", "_id NOT IN (SELECT contact_id FROM raw_contacts)", null);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				break;
			default:
				count = db.delete("data", "_id IN (SELECT _id FROM view_data WHERE " + where + ")", args);
				updateDisplayNames(db);
				break;
		}
		notifyChange();
		return count;
	}

	// The whole batch in one transaction; back references are resolved by ContentProviderOperation.
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

	private static int matchOrThrow(Uri uri) {
		int match = sUriMatcher.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return match;
	}

	// The row named by the Uri (id, lookup key or mimetype) ANDed with the caller's selection.
	private static String whereOf(int match, String selection) {
		switch (match) {
			case CONTACTS_ID:
			case RAW_CONTACTS_ID:
			case DATA_ID:
				return DatabaseUtils.concatenateWhere("_id = ?", selection);
			case CONTACTS_LOOKUP:
				// Contacts.CONTENT_LOOKUP_URI/<key>[/<id>]: the lookup key alone finds the contact.
				return DatabaseUtils.concatenateWhere("lookup = ?", selection);
			case PHONES:
			case EMAILS:
				return DatabaseUtils.concatenateWhere("mimetype = ?", selection);
			default:
				return selection == null || selection.isEmpty() ? "1" : selection;
		}
	}

	private static String[] argsOf(int match, Uri uri, String[] selectionArgs) {
		String arg;
		switch (match) {
			case CONTACTS_ID:
			case RAW_CONTACTS_ID:
			case DATA_ID:
				arg = uri.getLastPathSegment();
				break;
			case CONTACTS_LOOKUP:
				arg = uri.getPathSegments().get(2);
				break;
			case PHONES:
				arg = Phone.CONTENT_ITEM_TYPE;
				break;
			case EMAILS:
				arg = Email.CONTENT_ITEM_TYPE;
				break;
			default:
				return selectionArgs;
		}
		return selectionArgs == null ? new String[] { arg }
				: DatabaseUtils.appendSelectionArgs(new String[] { arg }, selectionArgs);
	}

	private static void updateDisplayNames(SQLiteDatabase db) {
		// Nicknames and organizations are not consulted, whereas Android ranks them above phone
		// numbers and e-mail addresses when it picks a display name.
		db.execSQL(UPDATE_DISPLAY_NAMES,
				new Object[] { StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE });
	}

	// Every write can change the contact list (display name, has_phone_number).
	private void notifyChange() {
		// Only Contacts.CONTENT_URI and the URIs under it are notified, so a cursor on a data or
		// raw contact URI is not told of changes; the Android contacts provider notifies its whole
		// authority.
		getContext().getContentResolver().notifyChange(Contacts.CONTENT_URI, null);
	}
}
