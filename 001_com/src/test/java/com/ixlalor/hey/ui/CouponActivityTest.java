package com.ixlalor.hey.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.ixlalor.mms.databinding.TedCouponDetailActivityBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric runs the activity on the JVM, so the binding's views can be read and clicked without
 * a device.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Test
    public void couponCardOpensTheCouponDetail() {
        Application app = ApplicationProvider.getApplicationContext();
        // What a coupon card passes on a tap: the shop's name and the coupon message's JSON.
        String json = "{\"cardType\":5,\"card\":{\"name\":\"Coffee 20% off\",\"code\":\"8812 3344\","
                + "\"condition\":\"Weekdays only\",\"date\":\"2027-01-31\"}}";
        // start() is given the application, not an activity, so the started intent is read from
        // the application's shadow.
        CouponActivity.start(app, "Bean Shop", json);
        Intent started = shadowOf(app).getNextStartedActivity();
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, started).setup().get();
        TedCouponDetailActivityBindingImpl binding = (TedCouponDetailActivityBindingImpl) activity.mViewDataBinding;
        // Data binding applies values lazily; without this flush the text views could still be
        // empty when asserted.
        binding.executePendingBindings();

        assertEquals("Bean Shop", activity.getSupportActionBar().getTitle());
        assertEquals("Coffee 20% off", binding.summaryText.getText().toString());
        assertEquals("8812 3344", binding.rightLabel.getText().toString());
        assertEquals("Weekdays only", binding.noteText.getText().toString());
        // Not expired: the expired panel stays hidden; no QR or bar code: their pictures too.
        assertEquals(View.GONE, binding.contentPanel.getVisibility());
        assertEquals(View.GONE, binding.primaryImage.getVisibility());
        // The toggle folds the details away and back.
        assertEquals(View.VISIBLE, binding.detailsContainer.getVisibility());
        // The click changes bound state only; the flush below applies it before the visibility is
        // read.
        binding.expandToggle.performClick();
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.detailsContainer.getVisibility());
    }
}
