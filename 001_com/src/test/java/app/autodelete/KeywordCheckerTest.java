package app.autodelete;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.intercept.KeywordContract;
import app.mms.spam.SpamFeatureFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A keyword stored through KeywordContract makes an incoming message match its own list only. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of the security app's keyword store (no telephony spam table): SpamFeatureFlags probes
// the providers once per class loader.
@Config(instrumentedPackages = {"app.mms.spam", "app.autodelete"})
public class KeywordCheckerTest {

    /** Stand-in for the security app's provider (content://com.ixlalor.security.mms/messages/...). */
    public static class SecurityProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE keywords (_id INTEGER PRIMARY KEY, body TEXT, date INTEGER, type TEXT)");
            db.execSQL("CREATE TABLE blacklist (_id INTEGER PRIMARY KEY, address TEXT)");
            db.execSQL("CREATE TABLE settings (_id INTEGER PRIMARY KEY, value TEXT)");
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER, date_sent INTEGER,"
                    + " phone_id INTEGER, slot_id INTEGER, extra TEXT, extra1 TEXT, extra2 TEXT, extra3 TEXT, extra_type TEXT, display_name TEXT)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return db.query(uri.getLastPathSegment(), p, s, a, null, null, o);
        }
        @Override public Uri insert(Uri uri, ContentValues v) {
            long id = db.insert(uri.getLastPathSegment(), "_id", v);
            return ContentUris.withAppendedId(uri, id);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return db.delete(uri.getLastPathSegment(), s, a); }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void storedBlackKeywordMatchesIgnoringCase() {
        Robolectric.setupContentProvider(SecurityProvider.class, "com.ixlalor.security.mms");
        // The app probes the security provider first (SpamFeatureFlags), as the spam check does.
        assertTrue(SpamFeatureFlags.isWhiteKeywordEnabled());
        ContentValues values = new ContentValues();
        values.put("body", "Lottery");
        values.put("date", System.currentTimeMillis());
        values.put("type", "0");
        RuntimeEnvironment.getApplication().getContentResolver().insert(KeywordContract.keywordsUri, values);

        assertTrue(KeywordChecker.hasKeyword("You won the LOTTERY, reply now", "0"));
        assertFalse(KeywordChecker.hasKeyword("You won the LOTTERY, reply now", "1"));
        assertFalse(KeywordChecker.hasKeyword("Lunch at noon?", "0"));
    }
}
