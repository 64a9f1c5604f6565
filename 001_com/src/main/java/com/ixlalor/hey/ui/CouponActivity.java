package com.ixlalor.hey.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.android.mms.ui.BugleActionBarActivity;
import com.ixlalor.hey.ui.message.viewmodel.CouponDetailViewModel;
import com.ixlalor.mms.R;
import com.ixlalor.mms.databinding.TedCouponDetailActivityBinding;
import com.ixlalor.nms.servicenumber.model.CouponMessage;

/** Shows one coupon of a network message in full: its picture, codes, number and conditions. */
public class CouponActivity extends BugleActionBarActivity {
    /**
     * Intent extra keys. start() and the reads in onCreate and updateActionBar must use the same
     * keys.
     */
    public static final String EXTRA_SHOP_NAME = "shop_name";
    public static final String EXTRA_COUPON = "coupon";

    /** Opens the coupon (the coupon message as JSON) under the shop's name. */
    public static void start(Context context, String shopName, String couponJson) {
        Intent intent = new Intent(context, CouponActivity.class);
        intent.putExtra(EXTRA_SHOP_NAME, shopName);
        intent.putExtra(EXTRA_COUPON, couponJson);
        // Starting an activity from a non-Activity context, such as the application or a service,
        // requires FLAG_ACTIVITY_NEW_TASK. The flag is added only then, so starts from a screen
        // stay in the caller's task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.ted_coupon_detail_activity;
    }

    @Override
    public boolean supportViewDataBinding() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The coupon arrives as JSON and is parsed here. The cast works because this binding class
        // is the one generated from ted_coupon_detail_activity, the layout returned by
        // getContentViewRes.
        CouponMessage coupon = CouponMessage.from(getIntent().getStringExtra(EXTRA_COUPON));
        ((TedCouponDetailActivityBinding) mViewDataBinding).setViewModel(new CouponDetailViewModel(coupon));
    }

    @Override
    public void updateActionBar(@NonNull ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The title is the shop name passed to start().
        actionBar.setTitle(getIntent().getStringExtra(EXTRA_SHOP_NAME));
    }
}
