/*
 * Base for background downloads: doInBackground opens a GET request to the subclass's getUrl and
 * passes the response body to processData while still on the worker thread. Subclasses keep
 * context and forVersion for use in those two methods.
 */
package io.evrilor.soip.android.sdk.updates;

import android.content.Context;
import android.os.AsyncTask;

import io.evrilor.soip.android.sdk.models.Version;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AsyncDataFetcher extends AsyncTask<Void, Void, Void> {

    public Context context;
    public Version forVersion;

    public AsyncDataFetcher(Context context, Version forVersion) {
        super();
        this.context = context;
        this.forVersion = forVersion;
    }

    public abstract String getUrl();

    @Override
    public Void doInBackground(Void... params) {
        LogUtility.d("asyncDataFetcher", "AsyncDataFetcher statred => " + this.getClass());
        HttpURLConnection conn = null;
        try {
            URL url = new URL(getUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");

            conn.connect();

            InputStream is = conn.getInputStream();
            processData(is);


        } catch (Exception e) {
            LogUtility.printStackTrace(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    public abstract void processData(InputStream is);


    @Override
    public void onPostExecute(Void v) {

    }

}
