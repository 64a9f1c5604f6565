/*
 * Passes a re-activation signal from ReActivateReceiver to the activity, resetting the activation
 * state of the activity's view model whenever onReactivate fires.
 */
package app.activate;

import com.ixlalor.hey.ui.activate.ActivateActivity;
import com.ixlalor.hey.ui.activate.ReActivateReceiver;

public class ReActivateCallback implements ReActivateReceiver.ReactivateCallback {
    public final ActivateActivity activity;

    public ReActivateCallback(ActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReactivate() {
        activity.activateVm.resetActivationState();
    }

}
