/*
 * Forwards SIM state broadcasts to Register.simChange, but only after device registration is done
 * and SIM change handling is turned on. It keeps the last state seen for each slot, so a repeated
 * state is dropped.
 */
package io.evrilor.registration.registration.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.evrilor.registration.registration.Register;
import io.evrilor.registration.utils.PreferenceManager;

public class SimChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceManager preferenceManager = PreferenceManager.getInstance(context);
        if (!preferenceManager.getIsHandleSimChangeEvent() || !preferenceManager.getIsDeviceRegistrationDone()) {
            return;
        }

        Register register = new Register(context);

        Bundle bundle = intent.getExtras();

        // The "slot" extra takes priority and "phone" is read only when it is missing. With no
        // bundle, the slot stays -1 and the state stays null.
        int simSlot = -1;
        if (bundle != null)
            simSlot = bundle.getInt("slot", -1);
        // fall back to the "phone" extra when no slot is given
        if (simSlot == -1 && bundle != null)
            simSlot = bundle.getInt("phone", -1);

        String simState = null;
        if (bundle != null) {
            simState = bundle.getString("ss");
        }

        // Compared ignoring case against the stored state for this slot. A change is saved before
        // forwarding, so a second identical broadcast stops here.
        if (!preferenceManager.getCurrentSimChangeState(simSlot).equalsIgnoreCase(simState)) {
            preferenceManager.setCurrentSimChangeState(simSlot, simState);
        } else {
            return;
        }

        register.simChange(simSlot, simState);
    }
}
