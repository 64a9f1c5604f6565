/*
 * Shows the shopping coupons from a CouponList, passed as the "COUPONS" argument, in a vertical
 * list. onCreateView inflates the shared promo coupon layout, stores the argument in the inherited
 * coupons field and hands its shoppingList to a new PromoCouponListAdapter. A configuration change
 * asks that adapter to refresh if it is empty.
 */
package com.android.mms.ui.conversationlist;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vcalendar.CouponList;

import com.ixlalor.mms.R;

public class ShoppingCouponFragment extends PromoCouponsBaseFragment {
    public PromoCouponListAdapter coupon_adapter;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter is created in onCreateView, so this relies on the view having been built.
        coupon_adapter.refreshIfEmpty();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_promo_coupon, container, false);

        // getArguments must not be null here. A missing "COUPONS" entry leaves coupons null, and
        // the adapter then gets a null list.
        coupons = (CouponList)getArguments().getSerializable("COUPONS");

        RecyclerView recyclerView = rootView.findViewById(R.id.card_list);

        coupon_adapter = new PromoCouponListAdapter();
        // The same call appears in TravelCouponFragment with travelList, so only the list chosen
        // differs between the two fragments.
        coupon_adapter.setItems(coupons != null ? coupons.shoppingList : null, 2);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(coupon_adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
