package app.ui;

import android.content.DialogInterface;

import com.android.mms.ui.MessageUtils;

/**
 * Whichever button is pressed, the listener is told the auto-delete result is true.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final MessageUtils.AutoDeleteListener holder;

    public DialogClickListener(MessageUtils.AutoDeleteListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (holder != null)
            holder.onAutoDeleteResult(true);
    }
}
