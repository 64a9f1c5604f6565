/*
 * Shows all coupons in a vertical list. onCreateView reads the coupon list from the arguments set
 * by PromoCouponsBaseFragment.newInstance. It hands that list's items to a PromoCouponListAdapter
 * in display mode 1, which shows every item. A missing list leaves the adapter on its placeholder
 * row.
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

public class PromoCouponsFragment extends PromoCouponsBaseFragment {
    /**
     * Created in onCreateView, so it is null until the view has been made.
     */
    public PromoCouponListAdapter adapter;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds the placeholder row after a configuration change; rows that hold coupons are not
        // redrawn.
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
        coupons = (CouponList)getArguments().getSerializable("COUPONS");
        RecyclerView recyclerView = rootView.findViewById(R.id.card_list);
        adapter = new PromoCouponListAdapter();
        adapter.setItems(coupons != null ? coupons.coupons : null, 1);
        // The RecyclerView's own size does not depend on the adapter's contents, which lets it
        // skip a full relayout when items change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
