/*
 * Activity that activates the messaging account on one subscription, bound through data binding to
 * an ActivateVm created in onCreate. The view model drives the screen through the ActivateView
 * callbacks implemented here, which show or dismiss progress and tip dialogs. Those dialogs are
 * looked up by fragment tag first, so a re-created activity does not stack a second copy. A
 * ReActivateReceiver registered in onCreate is unregistered in onDestroy, while SIM state
 * listening follows onResume and onPause. finish is routed to navigateUp, so every path that
 * closes the screen goes through parent navigation.
 */
package com.ixlalor.hey.ui.activate;

import app.log.Logger;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.ProgressDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.activate.ActivateView;
import app.activate.ReActivateCallback;
import app.nms.hey.HeyUtil;
import app.autodelete.Analytics;
import app.file.AddressBook;

import com.android.mms.receiver.SubscriptionStatusReceiver;
import com.android.mms.ui.BugleActionBarActivity;
import com.ixlalor.mms.R;
import com.ixlalor.mms.databinding.ActivityActivateBinding;
import com.ixlalor.mms.ui.EasyDialogFragment;

import java.io.Serializable;
import java.util.Locale;

public class ActivateActivity extends BugleActionBarActivity implements ActivateView,
        SubscriptionStatusReceiver.SimStateListener, Serializable {

    public ActivateVm activateVm;
    public ProgressDialog progressDialog;
    public DialogFragment noSimCardDialog;
    public DialogFragment noMobileDataDialog;
    public DialogFragment simCardInvalidDialog;
    public int fromSource;
    public ReActivateReceiver reActivateReceiver;

    /**
     * Dismisses the dialog held under the given tag. Being static, the nested dialog classes can
     * reach it through their typed activity.
     */
    public static void showDialogByTag(ActivateActivity activity, String tag) {
        activity.dismissDialogByTag(tag);
    }

    public final void showNoSimCardDialog() {
        // Runs on the UI thread because it is also reached from SIM listener and view model
        // callbacks. The tag lookup reuses a dialog the fragment manager already holds instead of
        // showing a new one.
        runOnUiThread(() -> {
            noSimCardDialog =
                    (DialogFragment) getSupportFragmentManager().findFragmentByTag("no_simcard_dialog");
            if (noSimCardDialog == null) {
                noSimCardDialog = new NoSimCardDialog();
                noSimCardDialog.show(getSupportFragmentManager(), "no_simcard_dialog");
            }
        });
    }

    @Override
    public void showProgress() {
        // Without a Hey service account the user is offered a skip dialog and page "7" is logged;
        // with one, the screen just closes.
        if (!HeyUtil.hasHeyService()) {
            FragmentManager fm = getSupportFragmentManager();
            new SkipActivateDialog().show(fm, "SkipActivateDialog");
            Analytics.trackPage("7");
        } else {
            finish();
        }
    }

    @Override
    public void onSimStateChanged(String phoneNumber) {
        // A valid SIM count below one, that is zero, brings up the no-SIM tip.
        if (AddressBook.getInstance().getValidSimCount() < 1) {
            showNoSimCardDialog();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Loading is shown as the no-SIM dialog; the view model asks for it when the SIM is not
        // ready.
        if (isLoading) {
            showNoSimCardDialog();
        } else {
            if (noSimCardDialog != null) {
                noSimCardDialog.dismiss();
            }
        }
    }

    @Override
    public void setRetryVisible(boolean isShow) {
        Logger.log(Log.DEBUG, "ActivateActivity", "onPayDialogStatus: isShow: " + isShow);
        // A true value runs the checks that come before activation, in order: SIM readiness,
        // mobile data, then country. A false value, which startActivate sends, does nothing here.
        if (isShow) {
            if (!AddressBook.getInstance().isReady(true)) {
                showNoSimCardDialog();
                return;
            }
            if (!AddressBook.getInstance().isMobileDataEnabled()) {
                runOnUiThread(() -> {
                    noMobileDataDialog =
                            (DialogFragment) getSupportFragmentManager().findFragmentByTag(
                                    "no_mobile_data_dialog");
                    if (noMobileDataDialog == null) {
                        noMobileDataDialog = new NoMobileDataDialog();
                        noMobileDataDialog.show(getSupportFragmentManager(), "no_mobile_data_dialog");
                    }
                });
                return;
            }

            String countryIso = AddressBook.getInstance().getCountryIso();
            Log.d("ActivateActivity", "isNationalSimCard: countryIso        : " + countryIso);
            // Locale.CHINA.getCountry() is "CN". The SIM comparison is case-sensitive, while the
            // network comparison below ignores case.
            boolean isChineseSIM = TextUtils.equals(countryIso, Locale.CHINA.getCountry());
            NetworkStatus networkStatus;
            // The readiness check is repeated here; NullNetwork, from it or from an empty network
            // ISO, leads to the no-SIM dialog below.
            if (!AddressBook.getInstance().isReady(true)) {
                networkStatus = NetworkStatus.NullNetwork;
            } else {
                String networkCountryIso = AddressBook.getInstance().getNetworkCountryIso();
                String chineseIso = Locale.CHINA.getCountry();
                Logger.log(Log.DEBUG, "ActivateActivity",
                        "getNationalNetworkStatus: networkCountryIso :" + networkCountryIso);
                if (TextUtils.isEmpty(networkCountryIso)) {
                    networkStatus = NetworkStatus.NullNetwork;
                } else if (networkCountryIso.equalsIgnoreCase(chineseIso)) {
                    networkStatus = NetworkStatus.ChineseNetwork;
                } else {
                    networkStatus = NetworkStatus.NotChineseNetwork;
                }
            }
            // Activation starts only for a CN SIM on a CN network; for example, a "CN" SIM on
            // network "cn" starts it. A "US" SIM on "cn", or a "CN" SIM on "us", matches neither
            // branch, and nothing is shown.
            if (isChineseSIM && networkStatus.equals(NetworkStatus.ChineseNetwork)) {
                activateVm.startActivate();
            } else if (networkStatus.equals(NetworkStatus.NullNetwork)) {
                showNoSimCardDialog();
            }
        }
    }

    @Override
    public void setCancelable2(boolean cancelable) {
        // A true value builds and shows a new cancelable progress dialog; a false value dismisses
        // the one last stored in progressDialog.
        runOnUiThread(() -> {
            if (cancelable) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.im_activating));
                progressDialog.setCancelable(true);
                progressDialog.show();
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void finish() {
        // Every close, including the one from finishActivity, becomes navigateUp.
        navigateUp();
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_activate;
    }

    @Override
    public boolean supportViewDataBinding() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing "from" extra counts as 0, which onKeyDown treats as a source that blocks back
        // during activation.
        fromSource = intent.getIntExtra("from",0);
        int subId = intent.getIntExtra("sub_id", -1);
        // A sub_id of -1 means the extra was absent, so the default subscription is used.
        if (subId == -1) {
            subId = AddressBook.getInstance().getDefaultSubId();
        }
        activateVm = new ActivateVm(this, subId);
        ((ActivityActivateBinding) mViewDataBinding).setVm(activateVm);
        simCardInvalidDialog = new SimCardInvalidDialog();
        reActivateReceiver = new ReActivateReceiver();
        IntentFilter intentFilter = new IntentFilter("re_activate_im_account");
        // RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver.
        // showReactivateDialog with slot 0 then prepares the dialogs that onReceive later shows;
        // with targetSlotId at 0, that is the activate dialog.
        this.registerReceiver(reActivateReceiver, intentFilter, RECEIVER_EXPORTED);
        reActivateReceiver.showReactivateDialog(this, 0, new ReActivateCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reActivateReceiver != null) {
            unregisterReceiver(reActivateReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For sources 0 and 1, back is swallowed while the progress dialog is showing; other
        // sources always get normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && (fromSource == 0 || fromSource == 1)) {
            boolean isActiving = progressDialog != null && progressDialog.isShowing();
            if (isActiving) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        SubscriptionStatusReceiver.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the SIM is not ready on resume, the screen closes instead of listening for SIM
        // changes.
        if (AddressBook.getInstance().isReady(true)) {
            SubscriptionStatusReceiver.addListener(this);
        } else {
            finish();
        }
        // Page "2" is logged on every resume, not only the first.
        Analytics.trackPage("2");
    }

    @Override
    public void finishActivity() {
        finish();
    }

    public final void dismissDialog(DialogFragment dialog) {
        // Skips dismissal once the activity is finishing or destroyed. dismissAllowingStateLoss
        // also avoids the exception a plain dismiss would raise after state is saved.
        if (!isDestroyed() && !isFinishing()) {
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    public enum NetworkStatus {
        ChineseNetwork, NotChineseNetwork, NullNetwork
    }

    public final void dismissDialogByTag(String tag) {
        // An unknown tag matches no case and does nothing.
        switch (tag) {
            case "no_mobile_data_dialog":
                dismissDialog(noMobileDataDialog);
                break;
            case "no_simcard_dialog":
                dismissDialog(noSimCardDialog);
                break;
            case "simcard_invalid_dialog":
                dismissDialog(simCardInvalidDialog);
                break;
        }
    }

    @Override
    public void setActivateEnabled(boolean enabled) {
        // Has no effect until setRetryVisible has assigned noMobileDataDialog at least once. After
        // that, true shows it again by tag and false dismisses it.
        if (noMobileDataDialog == null) {
            return;
        }
        if (enabled) {
            runOnUiThread(() -> {
                noMobileDataDialog =
                        (DialogFragment) getSupportFragmentManager().findFragmentByTag("no_mobile_data_dialog");
                if (noMobileDataDialog == null) {
                    noMobileDataDialog = new NoMobileDataDialog();
                    noMobileDataDialog.show(getSupportFragmentManager(), "no_mobile_data_dialog");
                }
            });
        } else {
            dismissDialog(noMobileDataDialog);
        }
    }

    @Override
    public void showErrorCode(int errorCode) {
        // The view model passes RESULT_OK or RESULT_CANCELED, which becomes the result this
        // activity returns.
        setResult(errorCode);
    }

    /**
     * Shows the mobile-data message, and its OK button dismisses whatever is stored under the
     * no-mobile-data tag.
     */
    public static class SimCardInvalidDialog extends EasyDialogFragment<ActivateActivity> {

        @Override
        public Dialog onCreateDialog(Bundle savedInstance) {
            // setCancelable(false) on the fragment keeps back and outside touches from closing it,
            // so only the OK button does.
            setCancelable(false);
            return new AlertDialog.Builder(getContext()).setMessage(getString(R.string.non_mobile_data_tips))
                    .setNegativeButton(
                            getString(android.R.string.ok),
                            (dialog, which) -> {
                                ActivateActivity activity = getTypedActivity();
                                showDialogByTag(activity, "no_mobile_data_dialog");
                            })
                    .setTitle(R.string.Tips).setCancelable(false).create();
        }
    }

    public static class NoSimCardDialog extends EasyDialogFragment<ActivateActivity> {

        @Override
        public Dialog onCreateDialog(Bundle savedInstance) {
            setCancelable(false);
            return new AlertDialog.Builder(getContext()).setMessage(getString(R.string.non_sim_card_tip_one))
                    .setNegativeButton(
                            getString(android.R.string.ok),
                            (dialog, which) -> {
                                ActivateActivity activity = getTypedActivity();
                                showDialogByTag(activity, "no_simcard_dialog");
                            })
                    .setTitle(R.string.Tips).setCancelable(false).create();
        }
    }

    public static class NoMobileDataDialog extends EasyDialogFragment<ActivateActivity> {

        @Override
        public Dialog onCreateDialog(Bundle savedInstance) {
            setCancelable(false);
            return new AlertDialog.Builder(getContext()).setMessage(getString(R.string.non_mobile_data_tips))
                    .setNegativeButton(
                            getString(android.R.string.ok),
                            (dialog, which) -> {
                                ActivateActivity activity = getTypedActivity();
                                showDialogByTag(activity, "no_mobile_data_dialog");
                            })
                    .setTitle(R.string.Tips).setCancelable(false).create();
        }
    }

    public static class SkipActivateDialog extends EasyDialogFragment<ActivateActivity> {

        @Override
        public Dialog onCreateDialog(Bundle savedInstance) {
            // The skip button null-checks the activity and its view model before calling
            // onLaterConfirmed, which stores a reminder and closes the screen; cancel only logs
            // the action.
            return new AlertDialog.Builder(getContext()).setTitle(R.string.nms_skip_activate_title)
                    .setMessage(R.string.nms_skip_activate_message)
                    .setPositiveButton(
                            R.string.nms_skip_activate, (dialog, which) -> {
                                Analytics.trackAction("7", getContext().getString(R.string.nms_skip_activate));
                                ActivateActivity activity = getTypedActivity();
                                if (activity != null && activity.activateVm != null) {
                                    activity.activateVm.onLaterConfirmed();
                                }
                            })
                    .setNegativeButton(
                            android.R.string.cancel,
                            (dialog, which) -> Analytics.trackAction("7", getContext().getString(android.R.string.cancel)))
                    .setCancelable(true)
                    .create();
        }
    }
}
