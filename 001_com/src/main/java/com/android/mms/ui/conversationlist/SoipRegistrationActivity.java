/*
 * Hosts the SoIP registration flow: fragments are swapped in fragmentContainer with a back stack,
 * and a bottom sheet shows the verification outcome. On a fresh start onCreate shows the
 * onboarding fragment. After recreation it reads the flag saved by onSaveInstanceState and reuses
 * the number verification fragment or adds it again. Back pops a fragment while more than one is
 * stacked and otherwise finishes. showResult fills and expands the sheet, and its button then
 * finishes after success or just collapses the sheet.
 */
package com.android.mms.ui.conversationlist;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixlalor.mms.R;

public class SoipRegistrationActivity extends AbstractConversationListActivity {

    public BottomSheetBehavior<View> bottomSheetBehavior;
    public ImageView resultIcon;
    public TextView resultText;
    public Button resultButton;
    /**
     * Written by showResult and read by the result button's click handler.
     */
    public boolean finishOnClose = false;

    @Override
    public int getContentViewRes() {
        return R.layout.soip_registration_activity;
    }

    @Override
    public void exitSelection() {

    }

    @Override
    public boolean shouldShowSearch() {
        return false;
    }

    /**
     * Each replacement goes on the back stack under its tag. commitAllowingStateLoss avoids the
     * exception a normal commit throws after state has been saved, at the cost of losing the
     * change if the activity is restored.
     */
    public void replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment, tag);
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The first fragment is itself a stack entry. With onboarding plus verification the count
        // is 2 and back returns to onboarding, but with 1 the activity finishes instead of showing
        // an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            replaceFragment(new SoipOnboardingFragment(), "TagSoipOnboardingFragment");
        } else {
            // The flag is written by onSaveInstanceState and is true only when number verification
            // was visible.
            boolean shouldOpenNumbVerification = savedInstanceState.getBoolean("keyNumberFragment", false);
            if (shouldOpenNumbVerification) {
                //check if this fragment already exists
                Fragment fragment = (NumberVerificationFragment) getSupportFragmentManager().findFragmentByTag("TagNumberVerificationFragment");

                // An existing restored instance is reused rather than a second one being added.
                if (fragment != null) {
                    getSupportFragmentManager().popBackStackImmediate(NumberVerificationFragment.class.getName(), 0);
                } else {
                    //just create new as its not added to the stack
                    replaceFragment(new NumberVerificationFragment(), "TagNumberVerificationFragment");
                }
            }
        }

        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        resultIcon = findViewById(R.id.result_icon);
        resultText = findViewById(R.id.result_text);
        resultButton = findViewById(R.id.result_button);

        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finishOnClose) {
                    finish();
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
    }

    /** Shows the outcome of the number verification; after a verified number OK closes the screen. */
    public void showResult(boolean verified, String text) {
        resultIcon.setImageResource(verified ? R.drawable.ic_activate_success : R.drawable.ic_activate_failed);
        resultText.setText(text);
        // A failed verification leaves the screen open, so the user can try again after the sheet
        // collapses.
        finishOnClose = verified;
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        Fragment numberVerificationFragment = (NumberVerificationFragment) getSupportFragmentManager().findFragmentByTag("TagNumberVerificationFragment");
        // The flag is saved explicitly so onCreate can tell whether verification was on screen,
        // not just present in the manager.
        if (numberVerificationFragment != null && numberVerificationFragment.isVisible()) {
            outState.putBoolean("keyNumberFragment", true);
        } else {
            outState.putBoolean("keyNumberFragment", false);
        }
    }
}
