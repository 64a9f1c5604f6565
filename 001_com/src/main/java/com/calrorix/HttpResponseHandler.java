package com.calrorix;

import android.util.Log;

import org.apache.http.HttpResponse;

/**
 * Receives the server's answer to an upload of the yellow-page SDK; subclasses record success.
 */
public class HttpResponseHandler {
    public void sendResponseMessage(HttpResponse response) {
        // Only the status is logged; the body is left unread here.
        Log.d("HttpResponseHandler", "upload answered " + response.getStatusLine().getStatusCode());
    }
}
