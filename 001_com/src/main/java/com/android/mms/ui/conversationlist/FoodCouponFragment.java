/*
 * Displays a vertical list of coupons taken from the fragment arguments. onCreateView inflates the
 * layout into the inherited rootView and reads a serializable CouponList under the key COUPONS
 * into the inherited coupons field. It then hands that list's coupons to a new
 * PromoCouponListAdapter together with the value 2. The adapter is created only in onCreateView,
 * so onConfigurationChanged depends on the view having been created first.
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

/**
 * Shows the food coupons passed in the fragment arguments.
 */
public class FoodCouponFragment extends PromoCouponsBaseFragment {

    public PromoCouponListAdapter adapter;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the adapter built in onCreateView; a configuration change before view creation
        // would find it null.
        adapter.refreshIfEmpty();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_promo_coupon, container, false);
        Bundle args = getArguments();
        // getArguments must be non-null here; a missing COUPONS entry gives null, and the adapter
        // then receives null items.
        coupons = (CouponList) args.getSerializable("COUPONS");
        RecyclerView cardRecyclerView = (RecyclerView) rootView.findViewById(R.id.card_list);
        adapter = new PromoCouponListAdapter();
        adapter.setItems(coupons != null ? coupons.coupons : null, 2);
        // A fixed size lets RecyclerView skip measuring the list itself again when only item
        // content changes.
        cardRecyclerView.setHasFixedSize(true);
        LinearLayoutManager cardListLayoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
        cardRecyclerView.setLayoutManager(cardListLayoutManager);
        cardRecyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
