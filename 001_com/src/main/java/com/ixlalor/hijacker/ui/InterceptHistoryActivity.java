package com.ixlalor.hijacker.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.android.mms.ui.BugleActionBarActivity;
import com.ixlalor.mms.R;

/**
 * The in-app intercept history screen (opened from the launcher's menu): hosts
 * InterceptHistoryFragment under an app bar with a back arrow.
 */
public class InterceptHistoryActivity extends BugleActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, where the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.intercept_history_container, new InterceptHistoryFragment())
                    .commit();
        }
    }

    @Override
    public int getContentViewRes() {
        // This layout must hold intercept_history_container for the add in onCreate.
        return R.layout.intercept_history_activity;
    }

    @Override
    public void updateActionBar(@NonNull ActionBar actionBar) {
        actionBar.setTitle(R.string.intercept_history_title);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
}
