/*
 * Gets the model stream from an AIModelResponse on a worker thread. On the main thread it then
 * clears stored versions and passes the stream, response, listener and context to
 * DefaultSDK.processAIModelUpdate.
 */
package io.evrilor.soip.android.sdk.util;

import android.content.Context;
import android.os.AsyncTask;

import io.evrilor.soip.android.sdk.SDKUpdateListener;
import io.evrilor.soip.android.sdk.database.VersionDAO;
import io.evrilor.soip.android.sdk.impl.DefaultSDK;
import io.evrilor.soip.android.sdk.models.AIModelResponse;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.io.InputStream;

public class AIModelUpdateTask extends AsyncTask<Void, Void, InputStream> {

    public AIModelResponse aiModelResponse;
    public SDKUpdateListener sdkUpdateListener;
    public Context context;

    public AIModelUpdateTask(AIModelResponse aiModelResponse, SDKUpdateListener sdkUpdateListener, Context context) {
        this.aiModelResponse = aiModelResponse;
        this.sdkUpdateListener = sdkUpdateListener;
        this.context = context;
    }

    @Override
    public InputStream doInBackground(Void... voids) {
        try {
            LogUtility.d("update", "AIModelUpdateTask running: " );
            // Returns null when the response carries no file data or reading it throws, which
            // makes onPostExecute skip the update entirely.
            if (aiModelResponse.getFileData() != null)
                return aiModelResponse.getInputStream();

        } catch (Exception e) {
            LogUtility.printStackTrace(e);
        }
        return null;
    }

    @Override
    public void onPostExecute(InputStream is) {
        super.onPostExecute(is);
        LogUtility.d("update", "AIModelUpdateTask onPostExecute: " +is );
        if (is != null) {
            VersionDAO versionDAO = new VersionDAO();
            // Versions are cleared only once a stream exists, and before processing starts, so a
            // null stream leaves them intact.
            versionDAO.deleteAll();

            DefaultSDK.instance().processAIModelUpdate(aiModelResponse, sdkUpdateListener, is, context);
        }
    }
}
