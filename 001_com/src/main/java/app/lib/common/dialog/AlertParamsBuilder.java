package app.lib.common.dialog;

import android.content.DialogInterface;

import app.lib.common.dialog.vcalendar.DialogParams;

/**
 * Starts a new set of dialog parameters in the shared {@link #params}, which
 * OPAlertDialogFragment.showDialog then shows; one dialog is set up at a time.
 */
public class AlertParamsBuilder {
    /**
     * This is shared by all builders; each constructor replaces it.
     */
    public static DialogParams params;
    /** A button listener that only closes the dialog. */
    public final DialogInterface.OnClickListener defaultListener = (dialog, which) -> dialog.dismiss();

    public AlertParamsBuilder() {
        // A dialog set up earlier but not yet shown loses its settings once another builder is
        // created.
        params = new DialogParams();
    }

    public AlertParamsBuilder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        params.positiveRes = textRes;
        params.positiveListener = listener;
        return this;
    }

    public AlertParamsBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        params.negativeRes = textRes;
        params.negativeListener = listener;
        return this;
    }
}
