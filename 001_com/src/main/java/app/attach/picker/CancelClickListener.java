/*
 * Stateless dialog button handler that cancels its dialog; the private constructor leaves INSTANCE
 * as the only shared copy.
 */
package app.attach.picker;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();


    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    private CancelClickListener() {
    }
}
