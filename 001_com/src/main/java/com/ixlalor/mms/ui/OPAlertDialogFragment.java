/*
 * Shows an AlertDialog described by the static AlertParamsBuilder.params, which callers fill in
 * before calling showDialog. The static sActiveCount limits this to one dialog at a time:
 * showDialog and a restored onCreate raise it, and onDestroy lowers it. onCreateDialog turns the
 * params into builder calls, and onStart can align the message to the start edge. onCancel,
 * onDismiss and onDestroy decide when params is set back to null.
 */
package com.ixlalor.mms.ui;

import app.log.Logger;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.lib.common.dialog.AlertParamsBuilder;
import app.lib.common.dialog.vcalendar.DialogParams;

public class OPAlertDialogFragment extends DialogFragment {
    private static final String TAG = "OPAlertDialogFragment";
    /**
     * Number of live instances; showDialog refuses while it is above 0.
     */
    public static int sActiveCount;

    public OPAlertDialogFragment() {
        Logger.log(TAG, " .Constructor() is Run.");
    }

    /**
     * Returns null when another instance is live or params is null. Otherwise the fragment is
     * shown under params.tag, and its getDialog() result is returned.
     */
    public static Dialog showDialog(FragmentManager fragmentManager) {
        if (sActiveCount > 0) {
            return null;
        }
        if (AlertParamsBuilder.params == null) {
            Logger.log(TAG, "Error : The OPAlertDialogFragmentParams can not be Null.");
            return null;
        }
        // The counter goes up only when a fragment is made; its onDestroy lowers it.
        sActiveCount++;
        OPAlertDialogFragment dialogFragment = new OPAlertDialogFragment();
        dialogFragment.show(fragmentManager, AlertParamsBuilder.params.tag);
        return dialogFragment.getDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.log(TAG, " .onAttach() is Run.");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        DialogParams dialogParams = AlertParamsBuilder.params;
        // Both flags are set so that onDestroy, and onDismiss if a dismiss listener exists, will
        // clear params.
        dialogParams.canceled = true;
        dialogParams.released = true;
        Logger.log(TAG, ".onCancel() is Run.");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates (after a rotation or a killed process) is not made by
        // showDialog, but its onDestroy lowers the counter too.
        if (savedInstanceState != null) {
            sActiveCount++;
        }
        // Restored after the process was killed, the static params are gone: the fragment closes
        // without building a dialog.
        if (AlertParamsBuilder.params == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        DialogParams dialogParams = AlertParamsBuilder.params;
        // For the title, buttons and message, a non-zero resource id wins over the matching text;
        // when both are unset, that part is left out.
        if (dialogParams.titleRes != 0) {
            builder.setTitle(dialogParams.titleRes);
        } else if (dialogParams.titleText != null) {
            builder.setTitle(dialogParams.titleText);
        }
        if (dialogParams.positiveRes != 0) {
            builder.setPositiveButton(dialogParams.positiveRes, dialogParams.positiveListener);
        } else if (dialogParams.positiveText != null) {
            builder.setPositiveButton(dialogParams.positiveText, dialogParams.positiveListener);
        }
        if (dialogParams.negativeRes != 0) {
            builder.setNegativeButton(dialogParams.negativeRes, dialogParams.negativeListener);
        } else if (dialogParams.negativeText != null) {
            builder.setNegativeButton(dialogParams.negativeText, dialogParams.negativeListener);
        }
        if (dialogParams.viewRes != 0) {
            builder.setView(dialogParams.viewRes);
        }
        if (dialogParams.itemsRes != 0) {
            // checkedItem -1 gives a plain item list; any other value gives a single-choice list
            // with that item preselected.
            if (dialogParams.checkedItem == -1) {
                builder.setItems(dialogParams.itemsRes, dialogParams.itemsListener);
            } else {
                builder.setSingleChoiceItems(dialogParams.itemsRes, dialogParams.checkedItem, dialogParams.itemsListener);
            }
        }
        if (dialogParams.messageRes != 0) {
            builder.setMessage(dialogParams.messageRes);
        } else if (dialogParams.messageText != null) {
            builder.setMessage(dialogParams.messageText);
        }
        // Multi-choice items are added only when a multi-choice listener is set.
        if (dialogParams.multiChoiceListener != null) {
            builder.setMultiChoiceItems(dialogParams.multiChoiceItemsRes, dialogParams.multiChoiceChecked, dialogParams.multiChoiceListener);
        }
        builder.setCancelable(dialogParams.cancelable);
        return builder.create();
    }

    @Override
    public void onDestroy() {
        // Lowered before anything else, balancing the increment from showDialog or from a restored
        // onCreate.
        sActiveCount--;
        super.onDestroy();
        Logger.log(TAG, "OPAlertDialogFragment is destroyed. ");
        DialogParams dialogParams = AlertParamsBuilder.params;
        // params is cleared here only after a cancel, which sets both canceled and released.
        if (dialogParams != null && dialogParams.canceled && AlertParamsBuilder.params.released) {
            AlertParamsBuilder.params = null;
            Logger.log(TAG, "OPAlertDialogFragmentParams has been released.");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Logger.log(TAG, ".onDismiss() is Run!");
        DialogParams dialogParams = AlertParamsBuilder.params;
        // When released is set and a dismiss listener exists, the listener runs and params is
        // cleared; otherwise clearing is left to the check in onDestroy.
        if (dialogParams != null && dialogParams.dismissListener != null && AlertParamsBuilder.params.released) {
            Logger.log(TAG, "mDismissListener.onDismiss() is Run ! sDialogFragmentParams is Released.");
            AlertParamsBuilder.params.dismissListener.onDismiss(dialog);
            AlertParamsBuilder.params = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // gravityStart aligns the message text to the start edge; android.R.id.message is looked
        // up on the shown dialog and skipped if absent.
        if (AlertParamsBuilder.params.gravityStart) {
            Dialog dialog = getDialog();
            TextView message = (TextView) dialog.findViewById(android.R.id.message);
            if (message != null) {
                message.setGravity(Gravity.START);
            }
        }
    }
}
