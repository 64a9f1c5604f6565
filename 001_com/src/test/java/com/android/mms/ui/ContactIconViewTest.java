package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tap on a contact's avatar opens that contact's quick card. */
@RunWith(RobolectricTestRunner.class)
public class ContactIconViewTest {
    @Test
    public void tapOnTheAvatarOfAContactWithoutLookupKeyOpensItsCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContactIconView icon = new ContactIconView(activity, null);
        icon.setContactInfo(null, 42, null, "Ann Lee");

        icon.performClick();

        assertEquals(Uri.parse("content://com.android.contacts/contacts/42"),
                shadowOf(activity).getNextStartedActivity().getData());
    }
}
