/*
 * Shows the travel coupons from a CouponList, passed as the "COUPONS" argument, in a vertical
 * list. onCreateView inflates the shared promo coupon layout, keeps the argument in the inherited
 * coupons field and gives its travelList to a new PromoCouponListAdapter. When the configuration
 * changes, the adapter is asked to refresh if it holds no items.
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

public class TravelCouponFragment extends PromoCouponsBaseFragment {
    public PromoCouponListAdapter coupon_adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // coupon_adapter is only set in onCreateView, so this relies on the view having been
        // created.
        coupon_adapter.refreshIfEmpty();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_promo_coupon, container, false);

        // Needs non-null arguments. With no "COUPONS" entry, coupons is null and the adapter
        // receives a null list.
        coupons = (CouponList)getArguments().getSerializable("COUPONS");

        RecyclerView recyclerView = (RecyclerView)rootView.findViewById(R.id.card_list);

        coupon_adapter = new PromoCouponListAdapter();
        // Matches the shopping coupon fragment except for the list passed: travelList here,
        // shoppingList there.
        coupon_adapter.setItems(coupons != null ? coupons.travelList : null, 2);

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
