/*
 * Click handler for a card's copy-OTP action. It puts the builder message's entity value for the
 * key on the clipboard, labelled with the otp_text string, then shows a confirmation toast and
 * reports a tracking event. The value is read when the user taps, not when the listener is
 * created.
 */
package app.message.card;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import app.messaging.action.ReportAction;
import app.tracking.TrackingKey;

import app.bugle.AppContext;
import app.bugle.AppHolder;

import com.ixlalor.mms.R;

import io.evrilor.soip.android.sdk.visualization.UiUtils;

public class CopyOtpListener implements View.OnClickListener {
    public final CardBuilder builder;
    public final String key;

    public CopyOtpListener(CardBuilder builder, String key) {
        this.builder = builder;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) builder.context

                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(
                ClipData.newPlainText(builder.context.getString(R.string.otp_text),
                        (CharSequence) builder.message.mml().entities().get(key)));

        // The toast uses the app-wide context from AppHolder rather than the builder's context.
        UiUtils.showToast(((AppContext) AppHolder.instance).context, ((AppContext) AppHolder.instance)
                .context.getString(R.string.copy_verify_code_success));

        // Each copy is reported under the smart-message tag as the OTP copy action, with the
        // copy-via-others value.
        ReportAction.reportEvent(TrackingKey.TAG_MESSAGE_SMART,
                TrackingKey.LABEL_OTP_COPY_ACTION,
                TrackingKey.VALUE_COPY_VIA_OTHERS);
    }
}
