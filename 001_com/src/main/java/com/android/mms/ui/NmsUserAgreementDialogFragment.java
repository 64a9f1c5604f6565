/*
 * Shows the agreement dialog for the NMS feature, choosing the message text and negative button
 * label by whether the NMSv2 capability flag is on. Creating the dialog marks the agreement as
 * shown through NmsHelper. Agreeing stores true, informs the listener, and in v2 opens activation
 * when no IM service is bound and records an analytics action. The negative button, cancel and
 * dismiss paths all go through handleUserDisagree. Once the dialog is visible, onResume makes
 * links in its message tappable.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.log.Logger;
import app.ui.ActivationManager;
import app.file.FeatureFlags;
import base.extension.service.client.ImServiceUtil;
import app.autodelete.Analytics;
import app.nms.NmsHelper;

import com.ixlalor.mms.R;

public class NmsUserAgreementDialogFragment extends DialogFragment {
    public Context context;
    public final MessageUtils.AgreementListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once and captured by every handler, so the text, button labels and handlers all
        // follow the same mode for this dialog.
        boolean isV2 = FeatureFlags.isEnabled(FeatureFlags.Capability.NMSv2);
        int resId = isV2 ? R.string.web_message_dialog_content_v2 : R.string.web_message_dialog_content;

        // Runs each time the dialog is created, including when the fragment is recreated.
        NmsHelper.markAgreementShown();

        return new AlertDialog.Builder(context).setTitle(R.string.web_message_dialog_title)
                .setMessage(resId).setPositiveButton(R.string.agree, (dialog, which) -> {
                    Logger.info("Mms", "Turn on NMS.");
                    NmsHelper.setAgreement(true);
                    if (listener != null) {
                        listener.onAgreementResult(true);
                    }
                    if (isV2) {
                        // Activation is opened only when ImServiceUtil reports no service.
                        if (ImServiceUtil.getService() == null) {
                            ActivationManager.get().openActivate(getActivity(), -1, 1);
                        }
                        Analytics.trackAction("5", getString(R.string.nms_agree_and_start));
                    }

                }).setNegativeButton(isV2 ? R.string.nms_not_now : R.string.disagree, (dialog, which) -> {
                    handleUserDisagree(isV2);
                }).setOnCancelListener(dialog -> {
                    handleUserDisagree(isV2);
                }).setOnDismissListener(dialog -> {
                    handleUserDisagree(isV2);
                }).setCancelable(false).create();
    }

    /**
     * Stores a refusal, informs the listener when one is set, and in v2 records the refusal with
     * the same action code used for agreement.
     */
    public final void handleUserDisagree(boolean isV2) {
        NmsHelper.setAgreement(false);
        if (listener != null) {
            listener.onAgreementResult(false);
        }
        if (isV2) {
            Analytics.trackAction("5", getString(R.string.disagree));
        }
    }

    /**
     * Used by the fragment framework when it recreates the dialog; the listener then stays null
     * and agreement results only reach NmsHelper.
     */
    public NmsUserAgreementDialogFragment() {
        this.context = null;
        this.listener = null;
    }

    public NmsUserAgreementDialogFragment(Context context, MessageUtils.AgreementListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The message view exists only after the dialog is shown, which is why this is done here
        // rather than in onCreateDialog; a null view is skipped.
        TextView textView = getDialog().findViewById(android.R.id.message);
        if (textView != null) {
            Activity activity = getActivity();
            int textLinkColor = activity.getColor(R.color.op_control_system_color_tips_default);
            textView.setLinkTextColor(textLinkColor);
            textView.setGravity(Gravity.START);
            // LinkMovementMethod lets link spans in the message text respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
