package com.ixlalor.nms.servicenumber.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builder of the JSON POST requests that the service-number code sends to its servers:
 * {@code OkHttpUtils.post().addHeader(..).url(..).content(json).build().execute(..)}.
 */
public final class OkHttpUtils {
    /**
     * Every request body is sent as UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
    /**
     * One client for all requests, so they share its connection pool and threads.
     */
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
    }

    public static PostBuilder post() {
        return new PostBuilder();
    }

    public static final class PostBuilder {
        private final Request.Builder mRequest = new Request.Builder();
        /**
         * A request built without content still posts an empty JSON body.
         */
        private String mContent = "";

        public PostBuilder addHeader(String name, String value) {
            // A null value drops the header, since OkHttp rejects null header values.
            if (value != null) {
                mRequest.addHeader(name, value);
            }
            return this;
        }

        public PostBuilder url(String url) {
            mRequest.url(url);
            return this;
        }

        public PostBuilder content(String content) {
            mContent = content;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(sClient.newCall(mRequest.post(RequestBody.create(JSON, mContent)).build()));
        }
    }

    public static final class RequestCall {
        private final Call mCall;

        RequestCall(Call call) {
            mCall = call;
        }

        /** Blocking: the caller reads the response. */
        public Response execute() throws IOException {
            return mCall.execute();
        }

        /** Asynchronous: a response other than 2xx reaches onError with its code in the message. */
        public <T> void execute(final Callback<T> callback) {
            mCall.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures and cancellation both end here, on the main thread.
                    sMainHandler.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A non-2xx status never reaches parseNetworkResponse; e.g. a 404 gives
                        // "request failed, response code is: 404".
                        if (!response.isSuccessful()) {
                            IOException e = new IOException("request failed, response code is: " + response.code());
                            sMainHandler.post(() -> callback.onError(call, e, 0));
                            return;
                        }
                        T result = callback.parseNetworkResponse(response, 0);
                        sMainHandler.post(() -> callback.onResponse(result, 0));
                    } catch (Exception e) {
                        sMainHandler.post(() -> callback.onError(call, e, 0));
                    } finally {
                        // The response is closed in every case, so nothing may read the body after
                        // parseNetworkResponse returns.
                        response.close();
                    }
                }
            });
        }
    }
}
