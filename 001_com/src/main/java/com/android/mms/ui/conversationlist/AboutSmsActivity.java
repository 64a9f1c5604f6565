/*
 * Customizes the inherited about screen around the FeatureFlags.isEnabled() switch. When the flag
 * is on, the privacy and terms buttons both open SOIPAgreementActivity. When it is off, the two
 * buttons are hidden and the base class's intents are used. The release-note view is always built
 * into the first slot and then hidden.
 */
package com.android.mms.ui.conversationlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.file.FeatureFlags;

import com.android.mms.ui.SOIPAgreementActivity;
import com.google.android.material.about.AboutActivity;
import com.ixlalor.mms.R;

public class AboutSmsActivity extends AboutActivity {

    @Override
    public boolean enableButton1() {
        // Returns true unconditionally, so the base screen treats the first slot as enabled, even
        // though setupReleaseNote hides it afterwards.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button privacy = findViewById(android.R.id.button1);
        Button termservice = findViewById(android.R.id.button2);

        // This check uses the same flag as the two intent factories below, so the buttons are
        // visible exactly when they lead to the agreement screen.
        if (!FeatureFlags.isEnabled()) {
            privacy.setVisibility(View.GONE);
            termservice.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupReleaseNote(View button1) {
        // The container passed in must be a LinearLayout or the cast below throws.
        LayoutInflater mInflater = LayoutInflater.from(this);
        // add release note UI
        FrameLayout view = (FrameLayout) mInflater.inflate(R.layout.about_activity_release_note, null);
        // The inflated frame fills the container with weight 1.0; the container itself is then set
        // GONE, so the note exists in the hierarchy but is never shown.
        view.setLayoutParams(new LinearLayout.LayoutParams(
                                 ViewGroup.LayoutParams.MATCH_PARENT,
                                 ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        ((LinearLayout) button1).addView(view);
        // hide release note.
        button1.setVisibility(View.GONE);
    }

    @Override
    public Intent createPrivacyIntent() {
        // With the flag on, privacy and terms both return the same agreement-activity intent;
        // otherwise the base class's intent is returned unchanged.
        if (FeatureFlags.isEnabled()) {
            return new Intent(this, SOIPAgreementActivity.class);
        } else {
            return super.createPrivacyIntent();
        }
    }

    @Override
    public Intent createTermserviceIntent() {
        if (FeatureFlags.isEnabled()) {
            return new Intent(this, SOIPAgreementActivity.class);
        } else {
            return super.createTermserviceIntent();
        }
    }
}
