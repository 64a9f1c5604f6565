package com.calrorix.android.common.update.http.request;

import com.calrorix.RequestParams;

/** One request of the updater: where it goes and its parameters. */
public class UriRequest {
    public final String url;
    public final RequestParams params;

    public UriRequest(String url, RequestParams params) {
        this.url = url;
        this.params = params;
    }

    public RequestParams getParams() {
        return params;
    }

    @Override
    public String toString() {
        // Reads as the method, a space, then the address; params must not be null here.
        return params.getMethod() + " " + url;
    }
}
