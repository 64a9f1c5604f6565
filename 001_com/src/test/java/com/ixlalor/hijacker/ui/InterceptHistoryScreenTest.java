package com.ixlalor.hijacker.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import app.autodelete.KeywordCheckerTest;
import app.intercept.SmsContract;
import com.android.mms.ui.ConversationList;
import com.ixlalor.mms.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's menu opens the intercept history, which lists the stored SMS; restore puts one back
 * into the SMS inbox; clearing it empties the store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.mms.spam") // own sandbox: SpamFeatureFlags probes the providers once per class loader
public class InterceptHistoryScreenTest {
    @Test
    public void interceptedSmsIsListedAndCleared() throws Exception {
        // Registered under its authority before the launcher starts, so the app's resolver calls
        // reach this store.
        Robolectric.setupContentProvider(KeywordCheckerTest.SecurityProvider.class,
                "com.ixlalor.communication.sms.interceptionProvider");
        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        ContentValues sms = new ContentValues();
        sms.put("address", "5551234");
        sms.put("body", "You won the LOTTERY");
        sms.put("date", System.currentTimeMillis());
        // Written straight into the interception store, as an intercepted SMS would be.
        launcher.getContentResolver().insert(SmsContract.CONTENT_URI, sms);
        shadowOf(launcher).clickMenuItem(R.id.action_intercept);
        Intent open = shadowOf(launcher).getNextStartedActivity();
        InterceptHistoryActivity screen = Robolectric.buildActivity(InterceptHistoryActivity.class, open).setup().get();
        InterceptHistoryFragment history = (InterceptHistoryFragment)
                screen.getSupportFragmentManager().findFragmentById(R.id.intercept_history_container);
        // The list loads off the main thread; wait until it shows the one stored SMS.
        waitFor(() -> history.adapter.getCount() == 1);
        assertEquals(View.VISIBLE, history.listView.getVisibility());
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try (Cursor stored = screen.getContentResolver().query(SmsContract.CONTENT_URI, SmsContract.PROJECTION, null, null, null)) {
            // requery re-runs the query on the same cursor; the count is read only when it
            // succeeds. try-with-resources closes the cursor.
            waitFor(() -> stored.requery() && stored.getCount() == 0);
        }
        assertEquals(View.VISIBLE, history.emptyPageView.getVisibility());
    }

    /** Stand-in for the platform's SMS store (content://sms): keeps what is inserted. */
    public static class SmsStore extends ContentProvider {
        /**
         * Static so the test can read what the provider instance received; it outlives a test, so
         * the restore test clears it first.
         */
        static final List<ContentValues> inserted = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) {
            v.put("uri", uri.toString());
            inserted.add(v);
            // Row URIs are numbered by count: the first insert returns .../1.
            return Uri.withAppendedPath(uri, String.valueOf(inserted.size()));
        }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void restoreMovesInterceptedSmsToTheInbox() throws Exception {
        Robolectric.setupContentProvider(KeywordCheckerTest.SecurityProvider.class,
                "com.ixlalor.communication.sms.interceptionProvider");
        Robolectric.setupContentProvider(SmsStore.class, "sms");
        SmsStore.inserted.clear();
        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        ContentValues sms = new ContentValues();
        sms.put("address", "5551234");
        sms.put("body", "You won the LOTTERY");
        sms.put("date", System.currentTimeMillis());
        launcher.getContentResolver().insert(SmsContract.CONTENT_URI, sms);
        shadowOf(launcher).clickMenuItem(R.id.action_intercept);
        InterceptHistoryActivity screen = Robolectric.buildActivity(InterceptHistoryActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        InterceptHistoryFragment history = (InterceptHistoryFragment)
                screen.getSupportFragmentManager().findFragmentById(R.id.intercept_history_container);
        waitFor(() -> history.adapter.getCount() == 1);

        // Builds row 0 the way the list does and taps its restore button.
        history.adapter.getView(0, null, history.listView).findViewById(R.id.bt_restore).performClick();
        waitFor(() -> SmsStore.inserted.size() == 1);
        ContentValues restored = SmsStore.inserted.get(0);
        // Restored into the inbox, not the base sms URI.
        assertEquals("content://sms/inbox", restored.getAsString("uri"));
        assertEquals("5551234", restored.getAsString("address"));
        assertEquals("You won the LOTTERY", restored.getAsString("body"));
        try (Cursor stored = screen.getContentResolver().query(SmsContract.CONTENT_URI, SmsContract.PROJECTION, null, null, null)) {
            // Restoring also removes the SMS from the interception store.
            waitFor(() -> stored.requery() && stored.getCount() == 0);
        }
    }

    /**
     * Polls up to 100 × 20 ms = 2 s, idling the main looper each turn, then fails unless the
     * condition holds on one last check.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, done.getAsBoolean());
    }
}
