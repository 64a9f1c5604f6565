package com.android.messages.ui.registration;

import android.widget.CompoundButton;

import app.bugle.AppContext;
import app.bugle.AppHolder;

import com.android.mms.ui.conversationlist.SoipOnboardingFragment;

/**
 * The terms check box of the onboarding screen: the answer is kept (read again on resume) and
 * set-up is possible only once the terms are accepted.
 */
public class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SoipOnboardingFragment fragment;

    public AgreementCheckListener(SoipOnboardingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The answer is saved under "user_is_agreed_or_not" on every change, checked or not.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ((AppContext) AppHolder.instance).preferences.putBoolean("user_is_agreed_or_not", isChecked);
        // The button follows every change, so unchecking disables set-up again.
        fragment.setupButton.setEnabled(isChecked);
    }
}
