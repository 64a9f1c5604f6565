/*
 * Screen that takes a phone number, starts registration through the registration SDK, and reports
 * the outcome through its SoipRegistrationListener callbacks. onCreateView inflates the layout,
 * stores this fragment in CacheStore, creates the progress dialog and wires the setup button.
 * onResume looks up the phone field, so onClick and onPause depend on onResume having run. A setup
 * tap checks connectivity and length, hides the keyboard, prefixes the number and calls
 * executeRegistration while the dialog shows. The failure and OTP-verified callbacks dismiss that
 * dialog and pass a message to the hosting activity's showResult.
 */
package com.android.mms.ui.conversationlist;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.cache.store.CacheStore;
import app.messaging.action.ReportAction;
import app.messaging.core.ui.verification.NavigationClickListener;
import app.messaging.core.ui.verification.VerificationTextWatcher;
import app.messaging.core.ui.SoipRegistrationListener;
import app.file.AddressBook;
import app.file.ContactUtils;
import app.file.ProgressDialogHelper;
import app.file.ToastUtils;
import app.tracking.TrackingKey;
import app.message.card.SmsEngineImpl;
import app.messaging.common.text.TextBuilder;

import com.google.android.material.appbar.Appbar;
import com.ixlalor.mms.R;

import io.evrilor.registration.sdk.SoIPSDK;

import java.util.ArrayList;
import java.util.List;

public class NumberVerificationFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SoipRegistrationListener {
    /**
     * Static, so shared by every instance of the fragment. Both are filled only in the
     * permission-result handler.
     */
    public static ArrayList<String> phoneNumbers;
    public static List<SubscriptionInfo> activeSubscriptions;
    public View rootView;
    public EditText phoneInput;
    public ProgressDialogHelper progressDialog;
    public SubscriptionManager subscriptionManager;

    public boolean verificationPending = false;

    /**
     * Sends an event with the feature value as its third argument, the same triple the other
     * report calls build by hand.
     */
    public final void trackFeatureEvent(TrackingKey key, TrackingKey value) {
        ReportAction.reportEvent(key, value, TrackingKey.VALUE_SOIP_FEATURE);
    }

    /**
     * The same message goes to a toast and to the result sheet. getActivity() is cast to
     * SoipRegistrationActivity, so this fragment must be hosted by that activity.
     */
    @Override
    public void onNumberVerificationFailed(String errorMessage) {
        ToastUtils.showToast(getResources().getString(R.string.verification_failed_message) + errorMessage);
        // progressDialog is assigned in onCreateView, so it is null only if a callback arrives
        // before the view exists.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ((SoipRegistrationActivity) getActivity()).showResult(false,
                getResources().getString(R.string.verification_failed_message) + errorMessage);
        ReportAction.reportEvent(TrackingKey.TAG_SOIP_REGISTRATION, TrackingKey.LABEL_SOIP_NUMBER_VERIFICATION_FAILED, TrackingKey.VALUE_SOIP_FEATURE);
    }

    @Override
    public void onRetryFailed(String errorMessage) {
        ToastUtils.showToast(getResources().getString(R.string.retry_failed_text) + errorMessage);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ((SoipRegistrationActivity) getActivity()).showResult(false,
                getResources().getString(R.string.retry_failed_text) + errorMessage);
    }

    @Override
    public void onOtpVerified(String errorMessage) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        trackFeatureEvent(TrackingKey.TAG_SOIP_REGISTRATION, TrackingKey.LABEL_SOIP_OTP_VERIFIED);
        // The result sheet's OK finishes the hosting activity once the OTP is verified. Every
        // failure path instead stays on this screen.
        ((SoipRegistrationActivity) getActivity()).showResult(true, getString(R.string.number_verified_text));
    }

    /**
     * Registration success and device-registration failure only send analytics and leave the
     * progress dialog as it is.
     */
    @Override
    public void onRegistrationSuccess(String errorMessage) {
        trackFeatureEvent(TrackingKey.TAG_SOIP_REGISTRATION, TrackingKey.LABEL_SOIP_REGISTARTION_SUCCESS);
    }

    @Override
    public void onDeviceRegistrationFailed(String errorMessage) {
        trackFeatureEvent(TrackingKey.TAG_SOIP_REGISTRATION, TrackingKey.LABEL_SOIP_DEVICE_REGISTRATION_FAILED);

    }

    @Override
    public void onInvalidRegistrationType(String errorMessage) {
        // Only a toast: the dialog and result sheet are left untouched.
        ToastUtils.showToast(getResources().getString(R.string.invalid_registration_type) + errorMessage);

    }

    /**
     * Progress notices need no UI here. This callback and the started, requested and sent
     * callbacks below are empty.
     */
    @Override
    public void onVerificationStarted(String message) {

    }

    @Override
    public void onNumberRegistrationFailed(String errorMessage) {
        // Unlike the other failures, this one ignores errorMessage and shows only the fixed text,
        // both in the toast and on the result sheet.
        ToastUtils.showToast(getResources().getString(R.string.phone_verification_failed_text));
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ((SoipRegistrationActivity) getActivity()).showResult(false,
                getResources().getString(R.string.phone_verification_failed_text));
        trackFeatureEvent(TrackingKey.TAG_SOIP_REGISTRATION, TrackingKey.LABEL_SOIP_NUMBER_REGISTRATION_FAILED);
    }

    @Override
    public void onOtpRequested(String successMessage) {

    }

    @Override
    public void onOtpSent(String successMessage) {

    }

    @Override
    public void onDeviceRegistrationStarted(String successMessage) {

    }

    @Override
    public void onRegistrationStarted(String successMessage) {

    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Only the setup button is handled, and other clicks do nothing.
        if (viewId == R.id.setup_button) {
            ReportAction.reportEvent(TrackingKey.TAG_SOIP_ONBOARDING_SCREEN, TrackingKey.LABEL_SOIP_ONBOARDING_SETUP, TrackingKey.VALUE_SOIP_FEATURE);

            // Without connectivity the tap stops before validation, and no text watcher is added.
            if (!AddressBook.getInstance().isConnected()) {
                ToastUtils.showToast(R.string.internet_access_error, Toast.LENGTH_LONG);
                return;
            }

            String mobileNumber = phoneInput.getText().toString();
            // Only the length of the raw input is checked. For example, 9 digits are rejected and
            // 10 pass, and the characters themselves are not checked.
            if (TextUtils.isEmpty(mobileNumber) || mobileNumber.length() < 10) {
                ToastUtils.showToast(R.string.valide_number_text, Toast.LENGTH_LONG);
            } else {
                Activity activity = getActivity();
                // Hides the keyboard using the focused view's window token. When nothing has
                // focus, a new unattached View stands in.
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus == null)
                    currentFocus = new View(activity);
                if (inputMethodManager != null) {

                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

                }
                // The typed digits are joined after a fixed "+91" prefix before
                // executeRegistration receives them, and -1 is passed as its second argument.
                mobileNumber = TextBuilder.join("+91", mobileNumber);
                ((SoIPSDK) ((SmsEngineImpl) CacheStore.instance).getValue())
                        .executeRegistration(mobileNumber, -1);
                // The dialog stays up until one of the listener callbacks or onDestroy dismisses
                // it.
                progressDialog.show();

            }
            // Runs after both the rejected and the submitted branches, adding one more watcher on
            // each such tap.
            phoneInput.addTextChangedListener(new VerificationTextWatcher(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReportAction.reportEvent(TrackingKey.TAG_SOIP_ONBOARDING_SCREEN, TrackingKey.LABEL_SOIP_ONBOARDING_SCREEN, TrackingKey.VALUE_SOIP_FEATURE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_number_verification, container, false);
        CacheStore.instance.store(this);
        rootView.findViewById(R.id.setup_button).setOnClickListener(this);
        progressDialog = new ProgressDialogHelper(getContext(), getString(R.string.verifying_text));
        Appbar appbar = (Appbar) rootView.findViewById(R.id.appbar);
        appbar.setDisplayHomeAsUpEnabled(true);
        appbar.setTitle(getResources().getString(R.string.verification_text));
        appbar.setNavigationOnClickListener(new NavigationClickListener(this));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing when the fragment is destroyed, for example if no
        // callback ever arrived.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void onPause() {
        // phoneInput is assigned in onResume, which always runs before onPause in the fragment
        // lifecycle.
        ContactUtils.hideSoftKeyboard(phoneInput.getContext(), phoneInput);
        super.onPause();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Handles only request code 125. If READ_PHONE_STATE is granted, it reads the active
     * subscriptions and appends each number to phoneNumbers. Otherwise it requests the permission
     * again with the same code. grantResults[0] is read, but the decision comes from
     * checkSelfPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 125: {
                if (grantResults.length > 0) {
                    int readPhonePermission = grantResults[0];
                    if (ContextCompat.checkSelfPermission(rootView.getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        activeSubscriptions = subscriptionManager.getActiveSubscriptionInfoList();
                    } else {
                        ActivityCompat.requestPermissions((SoipRegistrationActivity) rootView.getContext(), new String[]{
                                Manifest.permission.READ_PHONE_STATE
                        }, 125);
                    }
                    activeSubscriptions.size();
                    for (SubscriptionInfo num : activeSubscriptions) {
                        phoneNumbers.add(num.getNumber());
                        Log.e("numbers", "== " + num.getNumber());
                    }

                }
                return;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The phone field is looked up again on every resume and made visible. The keyboard is
        // then forced up and the field takes focus.
        phoneInput = (EditText) rootView.findViewById(R.id.edittext_phone);
        phoneInput.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) phoneInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        phoneInput.requestFocus();
    }
}
