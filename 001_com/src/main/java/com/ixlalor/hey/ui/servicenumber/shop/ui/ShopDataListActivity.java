package com.ixlalor.hey.ui.servicenumber.shop.ui;

import android.os.Bundle;

import com.android.mms.ui.BugleActionBarActivity;

/**
 * A service number's shop list (of the type and menu entry in the intent), shown by
 * {@link ShopDataListFragment}, which gets the intent's extras as its arguments.
 */
public class ShopDataListActivity extends BugleActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On recreation the restored fragment is reused, so none is added twice.
        if (savedInstanceState == null) {
            ShopDataListFragment fragment = new ShopDataListFragment();
            // The fragment always gets a bundle, empty when the intent has no extras.
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }
}
