/*
 * Builds and shows a diagnostic dialog listing the IMEI, the stored IMSI and registration id, the
 * default voice subscription's number and a retry count for each slot. onCreateDialog loads the
 * "nms_prefs" preferences into prefs and then calls buildMappingInfo, which syncs the accounts for
 * slots 0 and 1, reads telephony data and assembles the text. getRetryCount reads from prefs, so
 * prefs has to be assigned before buildMappingInfo runs. The fragment needs arguments holding a
 * "title" string.
 */
package app.file;

import app.log.Logger;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bugle.AppHolder;
import app.bugle.AppContext;

public class SimMappingInfoDialogFragment extends DialogFragment {
    public SharedPreferences prefs;

    @SuppressLint("NewApi")
    public static int getSubscriptionIdForSlot(Context context, int slot) {
        SubscriptionManager subscriptionManager =
                (SubscriptionManager) context.getSystemService(
                        Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (subscriptionManager == null) {
            return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        }

        int[] subId = subscriptionManager.getSubscriptionIds(slot);
        if (subId != null && subId.length > 0) {
            return subId[0];
        }

        return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }

    @SuppressLint("NewApi")
    public final String buildMappingInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SharedPreferences sPref = context.getSharedPreferences("nms_prefs", Context.MODE_PRIVATE);
        int slot1SubId = getSubscriptionIdForSlot(context, 0);
        int slot2SubId = getSubscriptionIdForSlot(context, 1);
        String phoneNumber = null;
	String imei = null;
	
        // Refresh the accounts of both SIM slots.
        ((AppContext) AppHolder.instance).accounts.accountService().getAccount(slot1SubId).sync();
        ((AppContext) AppHolder.instance).accounts.accountService().getAccount(slot2SubId).sync();

        if (tm != null) {
            imei = tm.getImei();

            SubscriptionManager subscriptionManager =
                    (SubscriptionManager) context.getSystemService(
                            Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (subscriptionManager != null) {
                // The number comes from the default voice subscription, not from a chosen slot,
                // and stays null when that subscription has no active info.
                int subId = SubscriptionManager.getDefaultVoiceSubscriptionId();
                SubscriptionInfo sInfo = subscriptionManager.getActiveSubscriptionInfo(subId);
                if (sInfo != null) {
                    phoneNumber = sInfo.getNumber();
                }
            }
            // Missing preferences fall back to "no regid" and an empty IMSI.
            String regid = sPref.getString("KEY_REGISTER_ID", "no regid");
            String imsi = sPref.getString("KEY_IMSI", "");
            int slot1RC = getRetryCount(context, 0);
            int slot2RC = getRetryCount(context, 1);

            Logger.log(4, "TestMappingInfoDialogFragment",
                    "mappingInfo Imei: " + imei + ", Imsi: " + imsi + ", regid: " + regid);
            StringBuilder build = new StringBuilder();
            // Lines are separated by "\n\r". Each slot's status is the literal false followed by
            // its retry count.
            build.append("Imei: ")
                    .append(imei)
                    .append("\n\r")
                    .append("Imsi: ")
                    .append(imsi)
                    .append("\n\r")
                    .append("phoneNumber: ")
                    .append(phoneNumber)
                    .append("\n\r")
                    .append("regid: ")
                    .append(regid)
                    .append("\n\r")
                    .append("\n\r")
                    .append("*******************************")
                    .append("\n\r")
                    .append("SIM slot mappping status:")
                    .append("\n\r")
                    .append("Slot0: ")
                    .append(false)
                    .append(", times:")
                    .append(slot1RC)
                    .append("\n\r")
                    .append("Slot1: ")
                    .append(false)
                    .append(", times:")
                    .append(slot2RC);

            return build.toString();
        }

        // When no TelephonyManager exists, this null is joined into the dialog message as the text
        // "null".
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = getActivity().getApplicationContext();
        prefs = context.getSharedPreferences("nms_prefs", Context.MODE_PRIVATE);
        Bundle bundle = getArguments();
        String title = bundle.getString("title");

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(title);
        // The text is built twice, so the account syncs also run twice; only the second result is
        // shown.
        buildMappingInfo(context);
        String mappingInfo = buildMappingInfo(context);

        dialog.setMessage("Create mapping need below info: " + "\n" + mappingInfo);
        dialog.setCancelable(true);
        // Create the AlertDialog object and return it
        return dialog.create();
    }

    public final int getRetryCount(Context context, int slot) {
		int subId = SimMappingInfoDialogFragment.getSubscriptionIdForSlot(context, slot);
        // INVALID_SUBSCRIPTION_ID is -1, so only a real id reaches the lookup. For id 3 the key is
        // "RETRY_COUNT_FOR_SUB_ID_3", and a missing key gives 0.
        if (subId > -1) {
            String cnRetryStatusKey = "RETRY_COUNT_FOR_SUB_ID_" + subId;
            return prefs.getInt(cnRetryStatusKey, 0);
        }

        return 0;
    }
}
