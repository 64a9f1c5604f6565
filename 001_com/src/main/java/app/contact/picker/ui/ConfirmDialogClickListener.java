/*
 * Dialog button listener that stores a context, a uri and a text, but whose onClick does nothing
 * with them, so a click through it has no effect of its own.
 */
package app.contact.picker.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

public class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final Uri uri;
    public final String text;

    public ConfirmDialogClickListener(Context context, Uri uri, String text) {
        this.context = context;
        this.uri = uri;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Clicking does nothing
    }
}
