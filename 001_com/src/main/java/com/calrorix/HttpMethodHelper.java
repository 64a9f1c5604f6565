package com.calrorix;

/** HTTP request methods; only a GET may be sent again after a failure. */
public enum HttpMethodHelper {
    GET, POST;

    /**
     * POST is never retried, because sending it again could apply its effect twice.
     */
    public static boolean permitsRetry(HttpMethodHelper method) {
        return method == GET;
    }
}
