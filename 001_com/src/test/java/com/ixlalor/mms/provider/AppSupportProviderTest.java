package com.ixlalor.mms.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another app asks which features this one supports, one key per query. */
@RunWith(RobolectricTestRunner.class)
public class AppSupportProviderTest {
    /**
     * The authority must match the one given to setupContentProvider below, or queries reach no
     * provider.
     */
    private static final Uri SUPPORT = Uri.parse("content://com.android.mms.AppSupportProvider/support");

    /**
     * Sends the key as the selection. A null cursor means no answer and yields null; otherwise
     * there must be exactly one row that echoes the key.
     */
    private String ask(ContentResolver resolver, String key) {
        try (Cursor cursor = resolver.query(SUPPORT, null, key, null, null)) {
            if (cursor == null) {
                return null;
            }
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(key, cursor.getString(cursor.getColumnIndexOrThrow("support_key")));
            return cursor.getString(cursor.getColumnIndexOrThrow("support_value"));
        }
    }

    @Test
    public void answersEachSupportedKey() {
        // Registers the provider under SUPPORT's authority so the resolver can reach it.
        Robolectric.setupContentProvider(AppSupportProvider.class, "com.android.mms.AppSupportProvider");
        ContentResolver resolver = ApplicationProvider.getApplicationContext().getContentResolver();
        assertEquals("1", ask(resolver, "recognition_switch"));
        assertEquals("1", ask(resolver, "sms_keyword"));
        assertEquals("0", ask(resolver, "maap_message"));
        // A debug build shows no guide page; no NMS service and no telephony spam table here.
        assertEquals("0", ask(resolver, "guide_page"));
        assertEquals("0", ask(resolver, "nms_message"));
        assertEquals("0", ask(resolver, "telephony_spam"));
        // An unknown key gets no answer, so ask returns null.
        assertNull(ask(resolver, "dark_mode"));
    }
}
