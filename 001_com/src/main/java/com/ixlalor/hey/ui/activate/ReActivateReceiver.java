/*
 * Broadcast receiver holding two prepared alert dialogs, which it shows when a broadcast arrives
 * for an account with a stored IM user id. showReactivateDialog has to run first: it stores the
 * callback and builds, once per receiver, either the non-cancelable activate dialog or the
 * cancelable reactivate dialog. onReceive ignores empty actions and finishes the callback's
 * activity on "action_sim_state_absent". For any other action it needs a Hey service account and a
 * non-zero user id before showing the built dialogs that are not already visible.
 */
package com.ixlalor.hey.ui.activate;

import app.log.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import app.activate.ReActivateCallback;
import app.activate.ReActivateCancelListener;
import app.nms.hey.HeyUtil;
import nms.engine.Account;
import app.hey.nms.account.SimAccounts.SimAccountImpl;

import com.ixlalor.mms.R;
import com.ixlalor.nms.servicenumber.utils.sp.BmxSpUtils;

public class ReActivateReceiver extends BroadcastReceiver {
    public AlertDialog reactivateDialog;
    public AlertDialog activateDialog;
    public ReactivateCallback callback;
    public OnReactivateListener listener;
    /**
     * Static, so it is shared by every receiver; with its default of 0, slot 0 gets the activate
     * dialog.
     */
    public static int targetSlotId = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("ReActivateReceiver: ", "onReceive: --------------------");
        if (intent == null) {
            return;
        }

        // Read only for logging.
        String shouldBeStoreSimCardInfo = intent.getStringExtra("shouldBeStoreSimCardInfo");
        Logger.log("ReActivateReceiver: ", "onReceive: shouldBeStoreSimCardInfo :" + shouldBeStoreSimCardInfo);

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) return;

        Log.d("ReActivateReceiver: ", "onReceive: action :" + action);

        if (TextUtils.equals(action, "action_sim_state_absent")) {
            if (callback != null) {
                ((ReActivateCallback) callback).activity.finish();
            }
            return;
        }

        Account heyAccount = HeyUtil.getHeyService();
        if (heyAccount == null) {
            Log.d("ReActivateReceiver: ", "onReceive: isHadActive : " + false);
            return;
        }

        SimAccountImpl simAccount = ((SimAccountImpl) heyAccount);
        // The IM user id that the account's activation stored.
        String imUserIdStr = String.valueOf(BmxSpUtils.getImUserId(context));
        // For example, "12345" parses to 12345, while "abc" leaves 0 and the method returns below.
        long imUserId = 0;
        try {
            imUserId = Long.parseLong(imUserIdStr);
        } catch (NumberFormatException e) {
            // an empty or malformed id counts as no user
        }
        Log.d("ReActivateReceiver: ", "onReceive: imUserId    : " + imUserId);

        if (imUserId == 0) return;

        // Only dialogs that were built and are hidden are shown, so repeated broadcasts do not
        // show them twice.
        if (activateDialog != null && !activateDialog.isShowing()) {
            activateDialog.show();
        }
        if (reactivateDialog != null && !reactivateDialog.isShowing()) {
            reactivateDialog.show();
        }

    }

    public void showReactivateDialog(Context context, int slotId, ReactivateCallback callback) {
        this.callback = callback;
        // ActivateActivity passes slot 0, which equals the default targetSlotId, so the activate
        // dialog is the one built.
        if (slotId == targetSlotId) {
            // A later call keeps the existing dialog and replaces only the callback; the buttons
            // read this.callback when clicked, so they use the newest one.
            if (activateDialog != null) {
                Logger.log("ReActivateReceiver: ", "mDialog==null");
            } else {
                activateDialog = new AlertDialog.Builder(context)
                        .setMessage(R.string.sim_change_tips_content)
                        .setPositiveButton(R.string.reactivate,
                                (dialog, which) -> {
                                    ReactivateCallback current = this.callback;
                                    if (current != null) ((ReActivateCallback) current).onReactivate();
                                })
                        .setNegativeButton(R.string.activate_later,
                                (dialogInterface, i) -> {
                                    // "Activate later" closes the callback's activity rather than
                                    // just the dialog.
                                    ReactivateCallback current = this.callback;
                                    if (current != null) ((ReActivateCallback) current).activity.finish();
                                })
                        .setTitle(R.string.Tips)
                        .setCancelable(false)
                        .create();
            }
        } else {
            if (reactivateDialog != null) {
                Logger.log("ReActivateReceiver: ", "mDialog==null");
            } else {
                reactivateDialog = new AlertDialog.Builder(context)
                        .setMessage(R.string.sim_change_tips_content)
                        .setPositiveButton(R.string.reactivate_ok,
                                (dialog, which) -> {
                                    ReactivateCallback current = this.callback;
                                    if (current != null) ((ReActivateCallback) current).onReactivate();
                                })
                        .setTitle(R.string.Tips)
                        .create();
                // Unlike the activate dialog, this one can be canceled by an outside touch, and
                // the cancel goes to ReActivateCancelListener.
                reactivateDialog.setCanceledOnTouchOutside(true);
                reactivateDialog.setOnCancelListener(new ReActivateCancelListener(this));
            }
        }

    }

    public interface OnReactivateListener {
    }

    public interface ReactivateCallback {
        void onReactivate();
    }


}
