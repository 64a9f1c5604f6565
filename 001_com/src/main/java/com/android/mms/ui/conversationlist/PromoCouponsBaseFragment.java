/*
 * Base of the four coupon category fragments, with a factory that picks the subclass from the
 * pager position and hands it the coupon list. The list goes into the fragment's argument bundle
 * under "COUPONS", so it is still there when the framework recreates the fragment.
 * PromoCouponsFragment reads it back from there.
 */
package com.android.mms.ui.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.vcalendar.CouponList;

import com.ixlalor.mms.R;

public abstract class PromoCouponsBaseFragment extends Fragment {

    public View rootView;
    public CouponList coupons;
    public static PromoCouponsBaseFragment newInstance(int position, CouponList coupons) {
        Bundle args = new Bundle();
        args.putSerializable("COUPONS", coupons);
        PromoCouponsBaseFragment fragment = null;
        // Only positions 0 to 3 select a fragment, matching the four pages of
        // PromoCouponViewPagerAdapter.
        switch(position) {

            case 0: fragment = new PromoCouponsFragment();
                break;
            case 1: fragment = new FoodCouponFragment();
                break;
            case 2: fragment = new ShoppingCouponFragment();
                break;
            case 3: fragment = new TravelCouponFragment();
                break;
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The default view is the shared coupon layout; PromoCouponsFragment overrides this to
        // also fill its list.
        rootView = inflater.inflate(R.layout.fragment_promo_coupon, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
