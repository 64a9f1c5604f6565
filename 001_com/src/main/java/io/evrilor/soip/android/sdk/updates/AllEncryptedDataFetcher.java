/*
 * Downloads the complete data file for one version and hands its stream to AllTableDataUpdator,
 * which replaces all stored table data; a flag records whether that replacement finished.
 */
package io.evrilor.soip.android.sdk.updates;

import android.content.Context;

import io.evrilor.soip.android.sdk.InitializationException;
import io.evrilor.soip.android.sdk.impl.DefaultSDK;
import io.evrilor.soip.android.sdk.models.Version;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.io.InputStream;

public class AllEncryptedDataFetcher extends AsyncDataFetcher {
    /**
     * Stays false until processData runs; it becomes true only after replaceAllData returns, and
     * false on InitializationException.
     */
    public boolean success;

    public AllEncryptedDataFetcher(Context context, Version forVersion) {
        super(context, forVersion);
    }

    @Override
    public String getUrl() {
        // For version 7 this yields the SDK update URL followed by api/data/7/data.bin.
        return String.format(DefaultSDK.instance().getUPDATE_URL() + "api/data/%s/data.bin", forVersion.getVersion());
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public void processData(InputStream is) {
        try {
            LogUtility.d("AllEncryptedDataFetcher", "replacing all data, is=> " + is);
            new AllTableDataUpdator(context, forVersion).replaceAllData(is);
            success = true;
        } catch (InitializationException e) {
            LogUtility.printStackTrace(e);
            success = false;
        }
    }


}
