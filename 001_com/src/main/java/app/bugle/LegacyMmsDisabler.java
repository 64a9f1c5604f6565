package app.bugle;

import android.support.v7.mms.MmsManager;

import app.file.ActionTask;

/**
 * Clears the MMS API flag and stops forcing legacy MMS.
 */
public final class LegacyMmsDisabler implements Runnable {
    public final ActionTask flagStore;

    public LegacyMmsDisabler(ActionTask flagStore) {
        this.flagStore = flagStore;
    }

    @Override
    public void run() {
        // Clears the persisted bugle_use_mms_api flag first, then turns off forced legacy MMS.
        this.flagStore.clearFlag("bugle_use_mms_api");
        MmsManager.setForceLegacyMms(false);
    }
}
