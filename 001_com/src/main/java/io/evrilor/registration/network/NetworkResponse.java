/*
 * Adapts a Retrofit callback to a NetworkResponseListener, retrying a failed call up to
 * totalRetries times before reporting. Non-successful HTTP responses and transport failures share
 * one retryCount, so an instance serves a single call and is re-enqueued as the callback of each
 * clone. With a null listener it does nothing, not even retry.
 */
package io.evrilor.registration.network;

import androidx.annotation.NonNull;

import io.evrilor.soip.android.sdk.visualization.LogUtility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkResponse<ResponseType> implements Callback<ResponseType> {

    public final String TAG = NetworkResponse.class.getSimpleName();
    public NetworkResponseListener<ResponseType> listener;
    public int retryCount = 0;
    public int totalRetries;

    public NetworkResponse(NetworkResponseListener<ResponseType> listener){
        this(listener,0);
    }

    public NetworkResponse(NetworkResponseListener<ResponseType> listener, int totalRetries){
        this.listener = listener;
        this.totalRetries = totalRetries;
    }


    @Override
    public void onResponse(@NonNull Call<ResponseType> call, @NonNull Response<ResponseType> response) {
        if (listener != null) {
            if (response.isSuccessful()) {
                listener.onSuccessfulResponse(response.body());
            } else {
                // The post-increment makes totalRetries the number of extra attempts. With
                // totalRetries 1, the first failure sees 0 < 1 and retries, and the second sees 1
                // < 1 and is reported, so two requests are made in all.
                if (retryCount++ < totalRetries) {
                    LogUtility.d(TAG, new StringBuilder("Retrying API Call - ")
                            .append(" (").append(retryCount).append(" / ").append(totalRetries).append(")")
                            .toString());
                    retry(call);
                } else {
                    // The code comes from the raw OkHttp response, and the error body is passed on
                    // unread.
                    listener.onErrorResponse(response.raw().code(),
                            response.errorBody());
                }
            }
        }
    }

    @Override
    public void onFailure(@NonNull Call<ResponseType> call, @NonNull Throwable t) {
        if (listener != null) {
            if (retryCount++ < totalRetries) {
                LogUtility.d(TAG, new StringBuilder("Retrying API Call - ")
                        .append(" (").append(retryCount).append(" / ").append(totalRetries).append(")")
                        .toString());
                retry(call);
            } else {
                LogUtility.printStackTrace(t);
                listener.onFailure(t);
            }
        }
    }

    private void retry(Call<ResponseType> call) {
        // A Retrofit Call runs only once, so a clone with the same request is enqueued. It reuses
        // this callback so that the count carries over.
        call.clone().enqueue(this);
    }
}
