/*
 * A notification action that copies a conversation's code and then continues as a mark-as-read
 * action. buildCopyIntent wraps a new instance in a pending intent. When the action runs, it
 * copies the stored conversation_code to the clipboard if it is not empty and shows a toast. It
 * then records a tracking event and hands off to MarkAsReadAction. The code is kept in
 * actionParameters, so it survives parceling.
 */
package app.messaging.action2;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.ToastUtils;
import app.log.Logger;
import app.messaging.action.ReportAction;
import app.tracking.TrackingKey;

import app.messaging.action.ActionServiceImpl;
import com.ixlalor.mms.R;

import java.util.List;

public class CopyCodeAction extends MarkAsReadAction implements Parcelable {
    public CopyCodeAction(String conversationId, List unreadMessages, String conversationCode) {
        super(2, conversationId, unreadMessages);
        this.actionParameters.putString("conversation_code", conversationCode);
    }

    public static PendingIntent buildCopyIntent(Context context, String conversationId, String conversationCode) {
        // No unread-message list is passed for the copy intent. The request code differs per
        // conversation, so that each notification keeps its own code.
        return ActionServiceImpl.makeStartActionPendingIntent(context, new CopyCodeAction(conversationId, null, conversationCode), 10001 + conversationId.hashCode(), false);
    }

    @Override
    public Object executeAction() {
        String conversationCode = this.actionParameters.getString("conversation_code", null);
        Logger.logTagged(3, "Mms-dev", "COPY", "executeAction" + conversationCode);
        if (!TextUtils.isEmpty(conversationCode)) {
            ((ClipboardManager) ((AppContext) AppHolder.instance).context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("COPY", conversationCode));
            ToastUtils.show(R.string.copy_success, 1);
        }
        // The tracking event is reported even when there was no code to copy.
        ReportAction.reportEvent(TrackingKey.TAG_MESSAGE_SMART, TrackingKey.LABEL_OTP_COPY_ACTION, TrackingKey.VALUE_COPY_VIA_NOTIFICATION);
        return super.executeAction();
    }

    /**
     * Declared with the superclass type but builds CopyCodeAction, so unparceling restores this
     * subclass and its conversation_code.
     */
    public static final Creator<MarkAsReadAction> CREATOR = new Creator() {
        public CopyCodeAction createFromParcel(android.os.Parcel p) {
            return new CopyCodeAction(p);
        }

        public MarkAsReadAction[] newArray(int size) {
            return new MarkAsReadAction[size];
        }
    };

    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        writeActionToParcel(out, flags);
    }

    /**
     * Reached only through CREATOR when the action is rebuilt from a parcel.
     */
    private CopyCodeAction(android.os.Parcel in) {
        super(in);
    }
}
