package com.android.mms.ui.appsettings;

import android.os.Bundle;

import app.file.FeatureFlags;
import app.ui.ActivationManager;

/**
 * The settings entry of the launcher's menu. With the all-in-one setting (the app's only layout
 * of settings) it shows the settings itself; otherwise it hands over to the top-level
 * application settings.
 */
public class SettingsActivity extends ApplicationSettingsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!FeatureFlags.isAllInOneApplicationSetting(this)) {
            ActivationManager.getInstance().openApplicationSettings(this, true);
            finish();
        }
    }
}
