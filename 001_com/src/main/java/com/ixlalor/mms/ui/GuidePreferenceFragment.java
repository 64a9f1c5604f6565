package com.ixlalor.mms.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base page for GuideActivity; the activity sets the listener in onCreate after creating or
 * finding the fragment.
 */
public abstract class GuidePreferenceFragment extends Fragment {
    public GuideListener listener;

    // Stores the chosen settings; returns false when the identify feature could not be enabled
    public abstract boolean applySettings();

    /**
     * Called before a delayed launch; implementations may disable the start button through the
     * listener.
     */
    public abstract void attachCheckListeners();

    public abstract void itemClick(View view);

    /**
     * Runs when the user picks "disable" in the identify-failure dialog.
     */
    public abstract void onDisableSelected();

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    public interface GuideListener {
        void disableStartButton();

        /**
         * agreeStart picks the button label; enabled is stored as the button tag, not as its
         * enabled state.
         */
        void updateStartButton(boolean agreeStart, boolean enabled);
    }
}
