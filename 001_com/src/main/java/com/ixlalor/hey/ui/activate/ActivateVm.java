/*
 * View model behind the activation screen: observable flags and bindable getters feed the layout's
 * texts and visibility, and click handlers call back into the ActivateView. Activation runs in
 * ActivationTask on a thread pool with a 60-second limit. Its result sets hadActivated and
 * activated, updates the activity result, and notifyChange makes the layout re-read every bindable
 * getter. The usual order is onActivateConfirmed, then the view's pre-activation checks, then
 * startActivate; onPostExecute then hides the progress dialog.
 */
package com.ixlalor.hey.ui.activate;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;

import app.log.Logger;

import app.activate.ActivateResultObserver;
import app.activate.ActivateView;
import app.nms.hey.HeyUtil;
import app.nms.NmsHelper;
import nms.engine.Account;
import app.autodelete.Analytics;
import app.autodelete.LogUtil;
import app.messaging.common.text.TextBuilder;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.AddressBook;
import app.file.MainHandler;
import app.file.PreferenceStore;
import app.file.TimedAsyncTask;
import app.file.ToastUtils;

import com.ixlalor.mms.R;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class ActivateVm extends BaseObservable {

    public ObservableBoolean laterEnabled = new ObservableBoolean(true);

    /**
     * Every text getter below switches on this flag; an ActivateResultObserver is attached to it
     * in the constructor.
     */
    public ObservableBoolean activated = new ObservableBoolean(false);

    public ObservableBoolean hadActivated = new ObservableBoolean(false); // reset by retry

    public ActivateView view;

    /**
     * The task reaches the view through this soft reference, while view itself is held strongly.
     */
    public SoftReference<ActivateView> viewRef;
    public ActivationTask activationTask;
    public int subId;

    public ActivateVm(ActivateView view, int subId) {
        this.view = view;
        // Starts as RESULT_CANCELED, so leaving before any success reports a cancellation.
        view.showErrorCode(ActivateActivity.RESULT_CANCELED);
        this.subId = subId;
        LogUtil.log("ActivateVm",
                TextBuilder.create("ActivateVm(): currSlotId  by default         : ").append(this.subId).toString());


        activated.addOnPropertyChangedCallback(new ActivateResultObserver(this));

        viewRef = new SoftReference<>(view);
    }


    public void resetActivationState() {
        // Sets RESULT_OK while clearing both flags; applyActivationResult replaces the result once
        // a new attempt ends.
        view.showErrorCode(Activity.RESULT_OK);
        activated.set(false);
        hadActivated.set(false);
    }


    public void startActivate() {
        int subId = this.subId;
        view.setRetryVisible(false);
        view.setCancelable2(true);
        LogUtil.log("ActivateVm", "startActivate: subId :" + subId);
        activationTask = new ActivationTask(this);
        // The task reads subId from the view model when it runs, not from this array.
        activationTask.executeOnThreadPool(new Integer[]{subId});

    }

    public final void switchToSelectedSub() {
        int slotId = this.subId;
        // Picks the last visited subscription that differs from the current one; for example,
        // current 1 with subs 1 and 2 gives 2. With a single SIM, subId stays the same.
        AddressBook.forEachSlot(sub -> {
            if (slotId != sub) {
                subId = sub;
            }
        });
        activated.set(false);
        ToastUtils.showToast(R.string.switch_sim_card_successfully, Toast.LENGTH_LONG);
    }


    public final void applyActivationResult(boolean active) {
        // For example, active=true gives RESULT_OK and false gives RESULT_CANCELED.
        view.showErrorCode(active ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        activated.set(active);
        // notifyChange is needed because the getters derive from activated rather than being
        // separate observable fields.
        notifyChange();
    }

    public final void setHadActivated(boolean hadActivated) {
        this.hadActivated.set(hadActivated);
    }

    public void onActivateClick() {
        // After a success the button reads "start to use" and only closes the screen.
        if (activated.get()) {
            view.finishActivity();
            return;
        }


        resetActivationState();
        Analytics.trackAction("4", "重新激活");

        // Checked in order: mobile data first, then SIM readiness, and only then activation.
        if (!AddressBook.getInstance().isMobileDataEnabled()) {
            view.setActivateEnabled(true);
        } else if (!AddressBook.getInstance().isReady(true)) {
            view.setLoading(true);
        } else {
            startActivate();
        }
    }


    public void onLaterClick() {
        // Posted to the main handler because showProgress shows a dialog fragment.
        MainHandler.handler.post(() -> view.showProgress());

        Analytics.trackAction("2", "暂不激活");
    }

    public void onUseOtherNumberClick() {
        // 激活成功后点击
        if (activated.get()) {
            // The switch runs first, so the reset afterwards leaves the new subscription
            // unactivated and ready for a retry.
            switchToSelectedSub();
            resetActivationState();
            LogUtil.log("ActivateVm", "clickUseOtherPhoneNumberActivate:  reactivate function");
        } else {// 激活失败点击 finish
            Analytics.trackAction("4", "暂不激活");
            view.finishActivity();
        }
    }


    @Bindable
    public String getActivateButtonText() {
        return activated.get() ? ((Activity) view).getString(R.string.start_to_use) : ((Activity) view)
                .getString(R.string.retry);
    }

    @Bindable
    public String getActivatePhoneNumber() {
        Logger.log("ActivateVm", "getActivatePhoneNumber: ");
        // Empty until activated; afterwards, the number comes from AddressBook with a null
        // argument.
        if (!activated.get()) {
            return "";
        }
        Account account = ((AppContext) AppHolder.instance).nmsManager.getAccount(subId);
        account.getMockSimId();
        return AddressBook.getInstance().getPhoneNumber((String) null);
    }

    @Bindable
    public String getActivateResultText() {
        return activated.get() ? ((Activity) view).getString(R.string.successful_activation) : ((Activity) view).getString(R.string.activation_fails);
    }

    @Bindable
    public String getOtherNumberHint() {
        return activated.get() ? ((Activity) view).getString(R.string.use_other_phone_number_to_activate) : ((Activity) view).getString(R.string.activate_later);
    }

    @Bindable
    public String getCarrierName() {
        return AddressBook.forSlot(subId).getCarrierName();
    }

    @Bindable
    public String getStatusHint() {
        return activated.get() ? ((Activity) view).getString(R.string.your_curr_phone_number) : ((Activity) view).getString(R.string.network_instability);
    }

    /**
     * Whether the other-number button shows: after a success it switches to another SIM, so only
     * with two or more SIMs; after a failure it closes the screen, so always.
     */
    @Bindable
    public boolean getActivateButtonStatus() {
        return !activated.get() || AddressBook.getInstance().getSimCount() >= 2;
    }

    @Bindable
    public boolean isActivated() {
        return activated.get();
    }


    @Bindable
    public boolean isNotActivated() {
        return !activated.get();
    }

    @Bindable
    public boolean isHadActivated() {
        String desc = TextBuilder.create(" isHadActivate(): ").append(hadActivated.get()).toString();
        Log.i("Messaging." + "ActivateVm", desc);
        return hadActivated.get();
    }

    @Bindable
    public boolean shouldShowSkip() {
        int simCount = AddressBook.getInstance().getSimCount();
        // Skip is offered only with two or more SIMs and no Hey service account.
        return simCount >= 2 && !HeyUtil.hasHeyService();
    }

    public void onActivateConfirmed() {
        Analytics.trackAction("2", "激活");
        view.setRetryVisible(true);
    }

    public void onSwitchConfirmed() {
        Analytics.trackAction("2", "切卡激活");
        switchToSelectedSub();
    }

    @Bindable
    public boolean isLaterEnabled() {
        return laterEnabled.get();
    }

    public void onLaterConfirmed() {
        // The reminder time and the later flag are stored before the screen closes.
        NmsHelper.setReminderTime((Activity) view, System.currentTimeMillis());
        PreferenceStore.getInstance().putBoolean("im_later_activate", true);
        view.finishActivity();
    }


    public static class ActivationTask extends TimedAsyncTask {

        public WeakReference<ActivateVm> vmRef;

        public ActivationTask(ActivateVm vm) {
            // 60000 ms is the limit handed to TimedAsyncTask.
            super(60000);
            vmRef = new WeakReference<>(vm);
        }

        @Override
        public Object doInBackgroundTimed(Object[] paramsObj) {
            Integer[] params = (Integer[]) paramsObj;
            // Reads the view model's current subId at run time, so a switch made before the task
            // starts is used.
            int slot = vmRef.get().subId;
            return ((AppContext) AppHolder.instance).nmsManager.getHtEngine()
                    .activateAccount(slot, null);
        }

        @Override
        public void onPostExecute(Object resultObj) {
            Boolean result = (Boolean) resultObj;
            ActivateVm vm = vmRef.get();
            if (vm != null) {
                boolean isActivated = result;
                // hadActivated becomes true on every completion, whether it succeeded or failed.
                vm.setHadActivated(true);
                vm.applyActivationResult(isActivated);

                ActivateView view = vm.viewRef.get();
                if (view != null) {
                    // Passing false dismisses the progress dialog shown by startActivate.
                    view.setCancelable2(false);
                }

                // 埋点
                String pageNum = "";
                // Page "3" is logged on success and "4" on failure.
                if (isActivated) {
                    pageNum = "3";
                } else {
                    pageNum = "4";
                }
                Analytics.trackPage(pageNum);// 激活成功与激活失败埋点
            }
        }
    }
}
