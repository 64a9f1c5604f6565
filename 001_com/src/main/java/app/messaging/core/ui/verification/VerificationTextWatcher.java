package app.messaging.core.ui.verification;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.mms.ui.conversationlist.NumberVerificationFragment;

/**
 * Watches the number after a set-up attempt: editing it means a new attempt, so a verification
 * still pending for the old number no longer counts.
 */
public class VerificationTextWatcher implements TextWatcher {
    public final NumberVerificationFragment fragment;

    public VerificationTextWatcher(NumberVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit clears it, even one that brings back the old number. The two other callbacks do
        // nothing.
        fragment.verificationPending = false;
    }
}
