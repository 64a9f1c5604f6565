/*
 * Guide page variant with no switches: applySettings always reports success, so GuideActivity
 * moves straight on, and the other callbacks do nothing.
 */
package com.ixlalor.mms.ui;

import android.view.View;

public class GuideO2PreferenceFragment extends GuidePreferenceFragment {
    @Override
    public void onDisableSelected() {
    }

    @Override
    public void attachCheckListeners() {
    }

    @Override
    public void itemClick(View view) {
    }

    @Override
    public boolean applySettings() {
        return true;
    }
}
