package io.evrilor.soip.android.sdk.impl;

import android.content.Context;
import android.os.AsyncTask;

import io.evrilor.soip.android.sdk.InitializationException;
import io.evrilor.soip.android.sdk.InitializationListener;
import io.evrilor.soip.android.sdk.SDKUpdateListener;
import io.evrilor.soip.android.sdk.database.VersionDAO;
import io.evrilor.soip.android.sdk.models.AIModelResponse;
import io.evrilor.soip.android.sdk.models.Version;
import io.evrilor.soip.android.sdk.updates.AllTableDataUpdator;
import io.evrilor.soip.android.sdk.util.PreferenceManager;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.io.File;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Brings the SDK's data up in the background: a given data file (the encrypted zip shipped as the
 * init file, or a downloaded update) is unpacked under files/ai_sdk/<version>/; without one the
 * data unpacked earlier (the version saved in the database) is used. Global.fileDir then points at
 * that version and DefaultSDK loads its models, after which the listener is told the outcome.
 */
public class InitializationTask extends AsyncTask<Void, Void, String> {

    public Context context;
    public InputStream fileInputStream;
    public InitializationListener initializationListener;
    public SDKUpdateListener updateListener;
    public boolean shouldUpdate;
    public AIModelResponse aiModelResponse;
    public volatile boolean completed;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFileInputStream(InputStream fileInputStream) {
        this.fileInputStream = fileInputStream;
    }

    public void setInitializationListener(InitializationListener initializationListener) {
        this.initializationListener = initializationListener;
    }

    public void setShouldUpdate(boolean shouldUpdate, SDKUpdateListener updateListener) {
        this.shouldUpdate = shouldUpdate;
        this.updateListener = updateListener;
    }

    public void setAiModelResponse(AIModelResponse aiModelResponse) {
        this.aiModelResponse = aiModelResponse;
    }

    public boolean isCompleted() {
        return completed;
    }

    /** The data version named in a data file name such as "initial_v6.0.4.bin". */
    private String versionOf(String fileName) {
        Matcher m = Pattern.compile("v?(\\d+(?:\\.\\d+)*)\\.bin$").matcher(fileName == null ? "" : fileName);
        return m.find() ? m.group(1) : "0";
    }

    @Override
    public String doInBackground(Void... voids) {
        try {
            DefaultSDK sdk = DefaultSDK.instance();
            Version version;
            if (fileInputStream != null) {
                version = new Version();
                version.setVersion(versionOf(aiModelResponse != null ? aiModelResponse.getFileName() : sdk.initFileName));
                version.setLastUpdated(System.currentTimeMillis());
                new AllTableDataUpdator(context, version).replaceAllData(fileInputStream);
            } else {
                version = VersionDAO.getInstance().getVersion();
                if (version == null) {
                    return "No SDK data file found";
                }
                sdk.setSavedVersion(version);
            }
            Global.fileDir = context.getFilesDir().getAbsolutePath() + "/ai_sdk/" + version.getVersion() + "/";
            if (!new File(Global.fileDir).isDirectory()) {
                return "SDK data missing in " + Global.fileDir;
            }
            sdk.initialise();
            PreferenceManager.getInstance(context).putBoolean("NEW_AI_FILE_UPDATE_INITIALIZATION", false);
            return null;
        } catch (Exception e) {
            LogUtility.printStackTrace(e);
            return String.valueOf(e.getMessage());
        }
    }

    @Override
    public void onPostExecute(String error) {
        completed = error == null;
        if (initializationListener != null) {
            if (completed) {
                initializationListener.initializationFinished();
            } else {
                initializationListener.initializationFailed(new InitializationException(error));
            }
        }
        if (completed && shouldUpdate && updateListener != null) {
            Version saved = DefaultSDK.instance().getSavedVersion();
            updateListener.sdkDataUpdated(Global.fileDir, saved != null ? saved.getVersion() : null);
        }
    }
}
