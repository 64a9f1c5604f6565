package com.android.mms.ui.appsettings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.android.mms.ui.BugleActionBarActivity;
import com.google.android.material.appbar.Appbar;
import com.ixlalor.mms.R;

/**
 * Hosts the app's settings (AllInOneSettingFragment). "top_level_settings" tells whether the
 * screen was opened as the top of the settings.
 */
public class ApplicationSettingsActivity extends BugleActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_content, new AllInOneSettingFragment())
                    .commit();
        }
    }

    @Override
    public int getContentViewRes() {
        return R.layout.settings_activity;
    }

    @Override
    public void updateAppbar(@NonNull Appbar appbar) {
        appbar.setTitle(R.string.settings_activity_title);
        appbar.setDisplayHomeAsUpEnabled(true);
    }
}
