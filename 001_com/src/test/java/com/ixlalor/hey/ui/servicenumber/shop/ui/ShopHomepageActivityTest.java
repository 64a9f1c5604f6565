package com.ixlalor.hey.ui.servicenumber.shop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.ui.ActivationManager;

import com.ixlalor.mms.databinding.ShopHomepageFragmentBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopHomepageActivityTest {

    @Test
    public void serviceNumberOpensItsShopHomepage() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // What the conversation screen does for a service number's home page.
        ActivationManager.getInstance().openShopHomepage(caller, "tid-1065");
        Intent started = shadowOf(caller).getNextStartedActivity();
        ShopHomepageActivity activity = Robolectric.buildActivity(ShopHomepageActivity.class, started).setup().get();

        assertEquals("tid-1065", activity.recipientTid);
        assertFalse(activity.isFinishing());
        // The home page is bound through its data binding and placed in the activity's content.
        assertTrue(activity.homepageFragment.binding instanceof ShopHomepageFragmentBindingImpl);
        assertTrue(activity.homepageFragment.binding.getRoot().isAttachedToWindow());
    }
}
