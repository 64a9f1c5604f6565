package io.evrilor.soip.android.sdk.util;

import android.content.Context;

import io.evrilor.soip.android.sdk.SDKUpdateListener;
import io.evrilor.soip.android.sdk.impl.DefaultSDK;
import io.evrilor.soip.android.sdk.updates.UpdateChecker;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

/**
 * Runs the data update check: UpdateChecker asks the update server for the version after the
 * saved one and, when it differs, downloads and installs that data.
 */
public class UpdateUtils {

    /** The update interval has passed: checks now and restarts the interval. */
    public static void rescheduleUpdateJobForRunningImmediately(Context context) {
        PreferenceManager.getInstance(context).putLong("LAST_AI_UPDATED_TIME_CHECK", System.currentTimeMillis());
        new UpdateChecker(context, DefaultSDK.instance().updateListener).execute();
    }

    /** The server announced a newer data version: checks for it and installs it. */
    public static void updateAIModel(Context context, SDKUpdateListener updateListener, String serverSdkVersion) {
        LogUtility.d("update", "server data version " + serverSdkVersion);
        new UpdateChecker(context, updateListener).execute();
    }
}
