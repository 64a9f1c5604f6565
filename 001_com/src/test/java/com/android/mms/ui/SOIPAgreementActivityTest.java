package com.android.mms.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.bugle.AppContext;
import app.bugle.AppHolder;

import com.ixlalor.mms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SoIP terms: Next leads to the answer page; Agree stores the answer and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class SOIPAgreementActivityTest {
    @Test
    public void nextThenAgreeStoresAgreement() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SOIPAgreementActivity.class);
        SOIPAgreementActivity activity =
                Robolectric.buildActivity(SOIPAgreementActivity.class, intent).setup().get();
        // Agree is hidden on the first page.
        assertEquals(View.GONE, activity.findViewById(R.id.agree_button).getVisibility());

        activity.findViewById(R.id.next_button).performClick();
        // Next moves the pager to page 1, and that page shows Agree.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.agree_button).getVisibility());

        activity.findViewById(R.id.agree_button).performClick();
        // The default is false, so a missing key fails the assertion.
        assertTrue(((AppContext) AppHolder.instance).preferences.getBoolean("user_is_agreed_or_not", false));
        assertTrue(activity.isFinishing());
    }
}
