package com.ixlalor.hijacker.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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

/** The launcher's menu opens the intercept history, which lists the stored SMS; clearing it empties the store. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.mms.spam") // own sandbox: SpamFeatureFlags probes the providers once per class loader
public class InterceptHistoryScreenTest {
    @Test
    public void interceptedSmsIsListedAndCleared() throws Exception {
        Robolectric.setupContentProvider(KeywordCheckerTest.SecurityProvider.class,
                "com.ixlalor.communication.sms.interceptionProvider");
        ConversationList launcher = Robolectric.buildActivity(ConversationList.class).setup().get();
        ContentValues sms = new ContentValues();
        sms.put("address", "5551234");
        sms.put("body", "You won the LOTTERY");
        sms.put("date", System.currentTimeMillis());
        launcher.getContentResolver().insert(SmsContract.CONTENT_URI, sms);
        shadowOf(launcher).clickMenuItem(R.id.action_intercept);
        Intent open = shadowOf(launcher).getNextStartedActivity();
        InterceptHistoryActivity screen = Robolectric.buildActivity(InterceptHistoryActivity.class, open).setup().get();
        InterceptHistoryFragment history = (InterceptHistoryFragment)
                screen.getSupportFragmentManager().findFragmentById(R.id.intercept_history_container);
        waitFor(() -> history.adapter.getCount() == 1);
        assertEquals(View.VISIBLE, history.listView.getVisibility());
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try (Cursor stored = screen.getContentResolver().query(SmsContract.CONTENT_URI, SmsContract.PROJECTION, null, null, null)) {
            waitFor(() -> stored.requery() && stored.getCount() == 0);
        }
        assertEquals(View.VISIBLE, history.emptyPageView.getVisibility());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, done.getAsBoolean());
    }
}
