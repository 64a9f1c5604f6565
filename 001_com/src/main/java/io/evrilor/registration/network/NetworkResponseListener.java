/*
 * NetworkResponse delivers one of three outcomes per request: the parsed body, an HTTP error code
 * with its raw body, or a thrown failure.
 */
package io.evrilor.registration.network;

import okhttp3.ResponseBody;

public interface NetworkResponseListener<Response> {
    void onSuccessfulResponse(Response response);

    void onErrorResponse(int errorCode, ResponseBody errorResponse);

    void onFailure(Throwable t);
}
