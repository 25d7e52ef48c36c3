/*
 * Stand-in for the phone's contacts, call log and SMS providers, which Robolectric (the host here)
 * does not have: one ContentProvider over an in-memory SQLite database that answers the
 * ContactsContract, CallLog and SMS queries the app makes, from rows inserted into it.
 * The tests register it, as the phone has it, with register().
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Serves contacts, call log and SMS queries from four tables in an in-memory SQLite database:
 * table() maps each URI to a table plus, for typed URIs, a mimetype or SMS type that query()
 * filters on and insert() stores in the row.
 */
public class PhoneContacts extends ContentProvider {
	private SQLiteDatabase db;

	/** Registers one provider under the contacts, call log and SMS authorities. */
	public static PhoneContacts register() {
		PhoneContacts provider = Robolectric.buildContentProvider(PhoneContacts.class)
				.create(ContactsContract.AUTHORITY).get();
		ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, provider);
		ShadowContentResolver.registerProviderInternal("sms", provider);
		return provider;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		StringBuilder data = new StringBuilder("create table data (_id integer primary key, contact_id integer, mimetype text");
		for (int i = 1; i <= 15; i++) {
			data.append(", data").append(i).append(" text");
		}
		db.execSQL("create table contacts (_id integer primary key, display_name text, sort_key_alt text)");
		db.execSQL(data.append(")").toString());
		db.execSQL("create table calls (_id integer primary key, number text, date integer, duration integer, name text, type integer)");
		db.execSQL("create table sms (_id integer primary key, address text, person text, body text, date integer, type integer)");
		return true;
	}

	/** The table a URI names, and the kind of data row it stands for. */
	private static String[] table(Uri uri) {
		if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
			return new String[] { "contacts", null };
		} else if (uri.equals(Phone.CONTENT_URI)) {
			return new String[] { "data", Phone.CONTENT_ITEM_TYPE };
		} else if (uri.equals(Email.CONTENT_URI)) {
			return new String[] { "data", Email.CONTENT_ITEM_TYPE };
		} else if (uri.equals(StructuredPostal.CONTENT_URI)) {
			return new String[] { "data", StructuredPostal.CONTENT_ITEM_TYPE };
		} else if (uri.equals(ContactsContract.Data.CONTENT_URI)) {
			return new String[] { "data", null };
		} else if (uri.equals(CallLog.Calls.CONTENT_URI)) {
			return new String[] { "calls", null };
		} else if ("sms".equals(uri.getAuthority())) {
			return new String[] { "sms", "inbox".equals(uri.getLastPathSegment()) ? "1" : null };
		}
		throw new IllegalArgumentException("unknown uri " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] t = table(uri);
		SQLiteQueryBuilder query = new SQLiteQueryBuilder();
		query.setTables(t[0]);
		if (t[1] != null) {
			query.appendWhere(t[0].equals("sms") ? "type = " + t[1] : "mimetype = '" + t[1] + "'");
		}
		return query.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String[] t = table(uri);
		ContentValues row = new ContentValues(values);
		if (t[1] != null) {
			row.put(t[0].equals("sms") ? "type" : "mimetype", t[1]);
		}
		return ContentUris.withAppendedId(uri, db.insert(t[0], null, row));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri)[0], values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri)[0], selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
