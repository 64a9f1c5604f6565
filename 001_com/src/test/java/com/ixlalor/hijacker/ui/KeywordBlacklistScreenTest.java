package com.ixlalor.hijacker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.EditTextDialog;
import androidx.preference.Preference;

import app.autodelete.KeywordChecker;
import app.autodelete.KeywordCheckerTest;
import app.intercept.KeywordContract;

import com.android.mms.ui.appsettings.InterceptSettingActivity;
import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The blocked-keyword list opens from the interception settings; a keyword the user adds is stored, listed and applied. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.mms.spam", "app.autodelete"}) // the sandbox of KeywordCheckerTest's store
public class KeywordBlacklistScreenTest {

    /** The security app's keyword store, which tells observers of each change as a provider does. */
    public static class NotifyingSecurityProvider extends KeywordCheckerTest.SecurityProvider {
        /**
         * Without the notify, a screen watching this URI would not learn of the new keyword.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            Uri row = super.insert(uri, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return row;
        }
    }

    @Test
    public void addedKeywordIsStoredAsBlockedAndListed() throws Exception {
        // Registered before the settings open, so both screens reach this store.
        Robolectric.setupContentProvider(NotifyingSecurityProvider.class, "com.ixlalor.security.mms");
        InterceptSettingActivity settings = Robolectric.buildActivity(InterceptSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        InterceptSettingActivity.InterceptSettingsFragment fragment = (InterceptSettingActivity.InterceptSettingsFragment)
                settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        Preference entry = fragment.findPreference(settings.getString(R.string.pref_key_block_black_keyword));
        // The entry's intent is opened directly rather than by clicking the preference.
        Intent open = entry.getIntent();

        KeywordBlacklistActivity screen = Robolectric.buildActivity(KeywordBlacklistActivity.class, open).setup().get();
        shadowOf(screen).clickMenuItem(R.id.action_add);
        // The add action shows an EditTextDialog, so it is the latest dialog.
        EditTextDialog dialog = (EditTextDialog) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText("Lottery");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Storing and reloading run off the main thread; poll up to 100 × 20 ms = 2 s until the
        // list has a row.
        for (int i = 0; i < 100 && screen.adapter.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        try (Cursor stored = screen.getContentResolver().query(KeywordContract.keywordsUri,
                KeywordContract.projection, null, null, null)) {
            // Only one keyword is stored, so the first row is it.
            stored.moveToFirst();
            assertEquals("Lottery", stored.getString(KeywordContract.bodyIndex));
            // Stored with type "0", the type that hasKeyword is asked about below.
            assertEquals("0", stored.getString(KeywordContract.typeIndex));
        }
        assertEquals(1, screen.adapter.getCount());
        // The spam check of incoming messages applies it.
        assertTrue(KeywordChecker.hasKeyword("You won the LOTTERY", "0"));
    }
}
