package com.ixlalor.mms.ui.simmessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SIM-messages screen lists the SMS that the SIM holds. */
@RunWith(RobolectricTestRunner.class)
public class SimMessagesScreenTest {

    /** Stand-in for the platform's SIM message table (content://sms/icc). */
    public static class IccProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same single row whatever the URI, projection or selection.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "transport_type", "address",
                    "body", "sub_id", "date", "type", "status", "index_on_icc"});
            // index_on_icc is given as a string. The body is the text the row must show.
            cursor.addRow(new Object[] {1L, "sms", "+4930111", "Stored on SIM", 1, 1000L, 1, 0, "3"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes are ignored, and delete reports zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void simMessagesAreListed() {
        Robolectric.setupContentProvider(IccProvider.class, "sms");
        OPManageSimMessages activity = Robolectric.buildActivity(OPManageSimMessages.class).setup().get();
        // Lets the list load before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(android.R.id.list);
        // The list must be shown and hold exactly the one SIM message.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Stored on SIM", ((TextView) row.findViewById(R.id.sim_message_body)).getText().toString());
    }
}
