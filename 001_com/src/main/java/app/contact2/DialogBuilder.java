/*
 * Keeps dialog settings in a single static pending DialogState shared by every builder. Each new
 * builder replaces that state with a fresh one whose message is empty. The setters store button
 * text ids and listeners in it. A null listener is swapped for one that marks the pending state
 * clicked and dismiss-requested.
 */
package app.contact2;

import android.content.DialogInterface;

import app.vcalendar.DialogState;

public class DialogBuilder {
    public static DialogState pending;

    public DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Reads the static field at click time, so it marks whichever state is pending then,
            // not the one the button was set on.
            DialogState state = DialogBuilder.pending;
            if (state != null) {
                state.clicked = true;
                state.dismissRequested = true;
            }
        }
    };

    public DialogBuilder() {
        // Both branches install a new DialogState, so any earlier pending state is always dropped.
        if (DialogBuilder.pending != null) {
            DialogBuilder.pending = new DialogState();
            DialogBuilder.pending.dismissRequested = false;
        } else {
            DialogBuilder.pending = new DialogState();
        }
        DialogBuilder.pending.message = "";
    }

    public DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        DialogBuilder.pending.positiveTextId = resId;
        DialogBuilder.pending.positiveListener = listener == null ? this.dismissListener : listener;
        return this;
    }

    public DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        DialogBuilder.pending.negativeTextId = resId;
        DialogBuilder.pending.negativeListener = listener == null ? this.dismissListener : listener;
        return this;
    }
}
