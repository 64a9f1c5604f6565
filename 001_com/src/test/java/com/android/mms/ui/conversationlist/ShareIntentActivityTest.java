package com.android.mms.ui.conversationlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A share that names its recipient goes straight to compose as SENDTO, with what was shared. */
@RunWith(RobolectricTestRunner.class)
public class ShareIntentActivityTest {
    @Test
    public void shareWithAnAddressIsForwardedToCompose() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra("address", "+15551230000").putExtra(Intent.EXTRA_TEXT, "see you at 8");

        ShareIntentActivity activity = Robolectric.buildActivity(ShareIntentActivity.class, share).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        assertEquals("+15551230000", started.getStringExtra("address"));
        assertEquals("see you at 8", started.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }
}
