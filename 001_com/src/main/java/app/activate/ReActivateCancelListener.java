/*
 * Dialog cancel listener tied to the single ReActivateReceiver given at construction, whose
 * listener field it looks up when the dialog is cancelled.
 */
package app.activate;

import android.content.DialogInterface;

import com.ixlalor.hey.ui.activate.ReActivateReceiver;

public class ReActivateCancelListener implements DialogInterface.OnCancelListener {
    public final ReActivateReceiver receiver;

    public ReActivateCancelListener(ReActivateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener is read but not notified on cancel.
        ReActivateReceiver.OnReactivateListener listener = receiver.listener;
    }

}
