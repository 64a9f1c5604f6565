/*
 * Runs the first step of SoIP registration. It shows styled terms text, a terms checkbox, and
 * setup and skip buttons. When setup is pressed with the terms checked, it opens a progress dialog
 * and calls startRegistration. That method fetches a Firebase instance id token and passes it to
 * the SoIP SDK's initial registration. Token failures and SDK retry callbacks loop back into
 * startRegistration, which gives up once three attempts are used. When the SDK reports that a
 * phone number is required or pending, the progress dialog is dismissed and the host
 * SoipRegistrationActivity switches to NumberVerificationFragment. The other SoipListener
 * callbacks do nothing.
 */
package com.android.mms.ui.conversationlist;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.cache.store.CacheStore;
import com.android.messages.ui.SoipListener;
import com.android.messages.ui.registration.AgreementCheckListener;
import app.file.AddressBook;
import app.file.ProgressDialogHelper;
import app.file.ToastUtils;
import app.message.card.SmsEngineImpl;

import com.android.mms.ui.SOIPAgreementActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.ixlalor.mms.R;

import io.evrilor.registration.sdk.SoIPSDK;

public class SoipOnboardingFragment extends Fragment implements View.OnClickListener, SoipListener {

    public Button setupButton;

    public CheckBox termsCheckBox;

    /**
     * Created when setup is pressed and cleared in onDestroy. The phone-number callbacks check it
     * for null before dismissing.
     */
    public ProgressDialogHelper progressHelper;

    /**
     * Counts startRegistration calls that got past its guard. Once it reaches 3, later calls only
     * show the failure toast.
     */
    public int registrationAttempts = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup)inflater.inflate(R.layout.soip_onboarding_fragment, container,
                false);

        setupButton = root.findViewById(R.id.setup_button);
        setupButton.setOnClickListener(this);

        View skipButton = root.findViewById(R.id.skip_button);
        skipButton.setOnClickListener(this);

        TextView textView = root.findViewById(R.id.terms_text_view);
        textView.setOnClickListener(this);

        String text_agree = getString(R.string.agree_text);
        String text_tou = getString(R.string.term_of_use_text);
        String text_and = getString(R.string.and_text);
        String text_pp = getString(R.string.policy_text);

        // The four pieces alternate styles: agree and "and" use TextStyle1, while terms of use and
        // policy use TextStyle2. Each span covers its whole string.
        SpannableString string1 = new SpannableString(text_agree);
        string1.setSpan(new TextAppearanceSpan(getContext(), R.style.SOIPReg_TextStyle1),
                0, text_agree.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString string2 = new SpannableString(text_tou);
        string2.setSpan(new TextAppearanceSpan(getContext(), R.style.SOIPReg_TextStyle2),
                0, text_tou.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString string3 = new SpannableString(text_and);
        string3.setSpan(new TextAppearanceSpan(getContext(), R.style.SOIPReg_TextStyle1),
                0, text_and.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableString string4 = new SpannableString(text_pp);
        string4.setSpan(new TextAppearanceSpan(getContext(), R.style.SOIPReg_TextStyle2),
                0, text_pp.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // concat keeps each piece's span and puts one space between pieces. The whole text view
        // opens the agreement screen on click.
        CharSequence finalText = TextUtils.concat(string1, " ", string2, " ", string3, " ", string4);

        textView.setText(finalText);

        termsCheckBox = root.findViewById(R.id.terms_check);
        termsCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressHelper = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including after the agreement screen opened from onClick returns.
        // The stored agreement flag, false by default, sets the checkbox and enables setup only
        // when it is true.
        boolean isAgreed = ((AppContext)AppHolder.instance).preferences
                .getBoolean("user_is_agreed_or_not", false);
        termsCheckBox.setChecked(isAgreed);
        setupButton.setEnabled(isAgreed);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.setup_button:
                // Setup also checks the checkbox at click time. Unchecked, it only shows a toast.
                if (termsCheckBox.isChecked()) {
                    progressHelper = new ProgressDialogHelper(getContext(), "");

                    startRegistration();

                } else {
                    ToastUtils.showToast(R.string.soip_tnc, 1);
                }
                break;

            case R.id.skip_button:
                // In SoipRegistrationActivity, back pops the fragment stack or finishes the
                // activity.
                getActivity().onBackPressed();
                break;

            case R.id.terms_text_view:
                Intent intent = new Intent(getContext(), SOIPAgreementActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The callbacks from here down to onReset ignore their messages. Only the phone-number and
     * retry callbacks act.
     */
    @Override
    public void onStateChanged(String serviceName) {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onInfo(String info) {

    }

    @Override
    public void onWarning(String warning) {

    }

    @Override
    public void onDebug(String debug) {

    }

    @Override
    public void onSuccess(String message) {

    }

    @Override
    public void onCancelled(String cancelReason) {

    }

    @Override
    public void onTimeout(String timeoutMsg) {

    }

    @Override
    public void onReset(String info) {

    }

    @Override
    public void onPhoneNumberRequired(String msg) {
        // progressHelper is null if setup was never pressed or the fragment is destroyed, and then
        // there is no dialog to dismiss.
        if (progressHelper != null && progressHelper.isShowing()) {
            progressHelper.dismiss();
        }
        // A detached fragment has no context, so no replacement is made. Otherwise the context is
        // cast to SoipRegistrationActivity, which must host this fragment.
        if (getContext() == null) {
            return;
        }

        ((SoipRegistrationActivity)getContext()).replaceFragment(
                new NumberVerificationFragment(), "TagNumberVerificationFragment");
    }

    @Override
    public void onRetryRegistration(String msg) {
        // SDK-requested retries go through the same three-attempt limit as token failures.
        startRegistration();
    }

    @Override
    public void onPhoneNumberPending(String msg) {
        if (progressHelper != null && progressHelper.isShowing()) {
            progressHelper.dismiss();
        }
        // Same handling as onPhoneNumberRequired.
        if (getContext() == null) {
            return;
        }

        ((SoipRegistrationActivity)getContext()).replaceFragment(
                new NumberVerificationFragment(), "TagNumberVerificationFragment");
    }

    /**
     * Needs progressHelper to be set, which the setup click does first. For example, the first
     * call sees 0 attempts, proceeds and raises the count to 1. A fourth call sees 3 and instead
     * dismisses the dialog and shows the failure toast. A disabled AddressBook fails at once,
     * whatever the count.
     */
    public final void startRegistration() {
        boolean isSoipEnabled = AddressBook.getInstance().isEnabled();

        if (registrationAttempts >= 3 || !isSoipEnabled) {
            progressHelper.dismiss();
            ToastUtils.showToast(R.string.soip_registration_fail_message, 1);
        } else {

            // On a retry the dialog may already be showing, so it is only shown when neither check
            // reports it visible.
            if (!progressHelper.isShowing()) {
                Dialog dialog = progressHelper.dialog;
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }

            registrationAttempts++;

            // The fragment is stored in the cache store before the token request, and the success
            // listener later reads the SDK from that same store.
            CacheStore.instance.store(this);

            Task<InstanceIdResult> instanceTask = FirebaseInstanceId.getInstance().getInstanceId();

            // The token arrives asynchronously. Its value is handed to executeInitialRegistration
            // on the SDK object held in CacheStore.instance.
            instanceTask.addOnSuccessListener(instanceBuilder -> {
                String token = instanceBuilder.getToken();
                ((SoIPSDK) ((SmsEngineImpl) CacheStore.instance)
                        .getValue()).executeInitialRegistration(token);
            });

            // A failed token request counts as an attempt and starts again through
            // retryRegistration.
            instanceTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    retryRegistration(SoipOnboardingFragment.this);
                }
            });
        }
    }

    public static void retryRegistration(SoipOnboardingFragment onboardingFragment) {
        onboardingFragment.startRegistration();
    }
}
