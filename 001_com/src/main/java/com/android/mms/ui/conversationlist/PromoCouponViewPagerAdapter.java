/*
 * Backs a four-page pager of coupon categories, where each page is a fragment built from the same
 * CouponList. getItem maps a page position to its category fragment. Each time the pager asks for
 * a new fragment, getItem also reports a tracking event naming that category.
 */
package com.android.mms.ui.conversationlist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.messaging.action.ReportAction;
import app.vcalendar.CouponList;
import app.tracking.TrackingKey;

public class PromoCouponViewPagerAdapter extends FragmentStatePagerAdapter {

    public final CouponList coupons;
    /**
     * Only the length is used here, which fixes the page count at four; getPageTitle returns null
     * rather than these titles.
     */
    public String tabTitles[] = new String[]{"All Coupons","Food","Shopping","Travel"};

    public PromoCouponViewPagerAdapter(FragmentManager fm, CouponList coupons) {
        super(fm);
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Starts as the all-category value, which is what gets reported if no branch below
        // matches.
        TrackingKey tracking = TrackingKey.VALUE_SOIP_ALL_CATEGORY;
        PromoCouponsBaseFragment fragment = null;
        if (position == 0) {
            fragment = PromoCouponsBaseFragment.newInstance(0, coupons);
            tracking = TrackingKey.VALUE_SOIP_ALL_CATEGORY;
        } else if (position == 1) {
            fragment = PromoCouponsBaseFragment.newInstance(1, coupons);
            tracking = TrackingKey.VALUE_SOIP_FOOD_CATEGORY;
        } else if (position == 2) {
            fragment = PromoCouponsBaseFragment.newInstance(2, coupons);
            tracking = TrackingKey.VALUE_SOIP_SHOPPING_CATEGORY;
        } else if (position == 3) {
            fragment = PromoCouponsBaseFragment.newInstance(3, coupons);
            tracking = TrackingKey.VALUE_SOIP_TRAVEL_CATEGORY;
        }
        ReportAction.reportEvent(TrackingKey.TAG_SOIP_PROMOTION,
                TrackingKey.LABEL_SOIP_PROMO_CATEGORY,
                tracking);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }


}
