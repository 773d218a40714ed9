/*
 * Lets tests answer the contact picker with any name and number. contact() packs the name and
 * number into query parameters of a contacts data URI, and query() reads them back as a single
 * row. Test setup registers the provider under the real contacts authority, so the activity's own
 * query on the picked URI reaches it.
 */
package fi.valtavo.perheturva.activities;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Test-only contacts provider: a picked contact, content://com.android.contacts/data/1?name=..&number=..,
 * is one row with that name and number.
 */
public class ContactPickProvider extends ContentProvider {

    /**
     * Every URI points at the same row path, /data/1; only the query parameters differ from one
     * pick to the next.
     */
    static Uri contact(String name, String number) {
        return Uri.parse("content://" + ContactsContract.AUTHORITY + "/data/1").buildUpon()
            .appendQueryParameter("name", name).appendQueryParameter("number", number).build();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Projection, selection and sort order are ignored, so the cursor always has these three
        // columns and one row. A parameter missing from the URI gives null in its column.
        MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
        cursor.addRow(new Object[] {1, uri.getQueryParameter("name"), uri.getQueryParameter("number")});
        return cursor;
    }

    /**
     * The other callbacks store nothing: insert returns null, and delete and update report zero
     * rows.
     */
    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
