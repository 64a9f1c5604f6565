package app.messaging.core.ui;

import android.content.DialogInterface;

import com.android.mms.ui.MessageUtils;

/**
 * The negative button of a confirm dialog: the listener is told the result is false.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final MessageUtils.AutoDeleteListener holder;

    public DialogCancelListener(MessageUtils.AutoDeleteListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null listener is allowed; the button then only closes the dialog and reports nothing.
        if (holder != null) {
            holder.onAutoDeleteResult(false);
        }
    }
}
