package com.ixlalor.nms.servicenumber.http;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of an asynchronous {@link OkHttpUtils} request: parseNetworkResponse runs on the
 * network thread, onResponse and onError on the main thread.
 */
public abstract class Callback<T> {
    /**
     * Runs before the response is closed, so the body must be read here and not in onResponse.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * For requests from OkHttpUtils the id is always 0.
     */
    public abstract void onResponse(T response, int id);

    public abstract void onError(Call call, Exception e, int id);
}
