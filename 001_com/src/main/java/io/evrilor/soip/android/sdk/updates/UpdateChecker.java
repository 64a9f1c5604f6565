/*
 * Asks the update server which version follows the saved one and, if it differs, downloads and
 * installs it. getUrl appends the saved version, or 0.0 when none is saved, to the changesAfter
 * endpoint; processData parses the reply into a Version and runs AllEncryptedDataFetcher on the
 * calling thread. The listener hears only of a successful download.
 */
package io.evrilor.soip.android.sdk.updates;

import android.content.Context;

import io.evrilor.soip.android.sdk.SDKUpdateListener;
import io.evrilor.soip.android.sdk.impl.DefaultSDK;
import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.models.Version;
import io.evrilor.soip.android.sdk.util.Utils;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.io.InputStream;

public class UpdateChecker extends AsyncDataFetcher {

    public SDKUpdateListener listener;

    public UpdateChecker(Context context, SDKUpdateListener sdkUpdateListener) {
        super(context, null);
        this.listener = sdkUpdateListener;
    }

    @Override
    public String getUrl() {
        Version currentVersion = DefaultSDK.instance().getSavedVersion();
        LogUtility.d("update", "current version =>" + currentVersion);
        String versionString  = currentVersion == null ? "0.0" : currentVersion.getVersion();
        return DefaultSDK.instance().getUPDATE_URL() + "api/version/changesAfter/" + versionString;
    }

    @Override
    public void processData(InputStream is) {

        try {
            String json = Utils.readFully(is);
            LogUtility.d("update", "change data = > " + json);
            // An empty or blank reply means no update and ends processing.
            if (json == null || json.trim().isEmpty())
                return;
            Version newVersion = Global.mapper.readValue(json, Version.class);
            LogUtility.d("update", newVersion.getVersion() + " , spec changes => " + newVersion.isSpecChanges());

            Version currentVersion = DefaultSDK.instance().getSavedVersion();
            String currentVersionString = currentVersion == null ? "0.0" : currentVersion.getVersion();
            // Versions are compared as plain strings, so any difference, older or newer, triggers
            // the download.
            if (!currentVersionString.equals(newVersion.getVersion())) {
                AllEncryptedDataFetcher allEncryptedDataFetcher = new AllEncryptedDataFetcher(context, newVersion);
                // doInBackground is called directly, so the fetch runs synchronously here and
                // isSuccess can be read right after.
                allEncryptedDataFetcher.doInBackground();
                LogUtility.d("update", "allEncryptedDataFetcher.isSuccess => " + allEncryptedDataFetcher.isSuccess());
                if (listener != null && allEncryptedDataFetcher.isSuccess())
                    listener.sdkDataUpdated(currentVersionString, newVersion.getVersion());
            }
        } catch (Exception e) {
            // Errors are logged and dropped; the listener is not called.
            LogUtility.printStackTrace(e);
        }
    }


}
