/*
 * Decides whether a failed HTTP request may be tried again and tracks how long to wait before the
 * next try. Callers pass the request, the failure and the number of retries so far to canRetry,
 * then read getBackoffTime for the delay. Because canRetry changes that delay on every call, the
 * order matters. The exception blacklist is static and shared by all handlers, while backoffTime
 * belongs to each instance.
 */
package com.calrorix.android.common.update.http.app;

import com.calrorix.android.common.update.http.common.Callback;
import com.calrorix.android.common.update.http.request.UriRequest;
import com.calrorix.HttpException;
import com.calrorix.HttpMethodHelper;
import com.calrorix.UpdateLogger;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.URISyntaxException;
import java.util.HashSet;

import org.json.JSONException;

public class HttpRetryHandler {

    public static final String TAG = "Update-HttpRetryHandler";

    /**
     * Matched by exact class in canRetry, so a subclass of a listed exception is still treated as
     * retryable.
     */
    public static HashSet<Class<?>> blackList = new HashSet<Class<?>>();

    static {
        blackList.add(HttpException.class);
        blackList.add(Callback.CancelledException.class);
        blackList.add(MalformedURLException.class);
        blackList.add(URISyntaxException.class);
        blackList.add(NoRouteToHostException.class);
        blackList.add(PortUnreachableException.class);
        blackList.add(NullPointerException.class);
        blackList.add(FileNotFoundException.class);
        blackList.add(JSONException.class);
        blackList.add(IllegalArgumentException.class);
    }

    public static final long DEFAULT_BACKOFF_TIME = 5 * 1000;// 5s
    public static final float DEFAULT_BACKOFF_MULT = 0.6f;
    public static final long MAX_BACKOFF_TIME = 60 * 1000;// 60s
    public long backoffTime = DEFAULT_BACKOFF_TIME;
    public int maxRetryCount = 5;

    /**
     * Backoff grows by 60% on each call, before any check runs: 5000, 8000, 12800, 20480, 32768,
     * 52428; then 52428 * 1.6 passes 60000 and resets to 5000. The long += float assignment
     * truncates, so 52428.8 becomes 52428.
     */
    public boolean canRetry(UriRequest request, Throwable ex, int retriedCount) {
        // 退避时间按倍数增长，达到上限后重置
        backoffTime += (backoffTime * DEFAULT_BACKOFF_MULT);
        if(backoffTime >= MAX_BACKOFF_TIME) {
            backoffTime = DEFAULT_BACKOFF_TIME;
        }
        if (ex != null)
            UpdateLogger.error(TAG, "http retry exception", ex);

        // With maxRetryCount at 5, a retriedCount of 0 through 5 may pass and 6 is refused; every
        // refusing path resets the backoff to the default.
        if (retriedCount > maxRetryCount) {
            UpdateLogger.info(TAG, request.toString());
            UpdateLogger.info(TAG, "The max retry times has been reached!");
            backoffTime = DEFAULT_BACKOFF_TIME;
            return false;
        }

        if (!HttpMethodHelper.permitsRetry(
                request.getParams().getMethod())) {
            UpdateLogger.info(TAG, request.toString());
            UpdateLogger.info(TAG, "The request method can not be retried.");
            backoffTime = DEFAULT_BACKOFF_TIME;
            return false;
        }

        if (ex != null && blackList.contains(ex.getClass())) {
            UpdateLogger.info(TAG, request.toString());
            UpdateLogger.info(TAG, "The exception can not be retried.");
            backoffTime = DEFAULT_BACKOFF_TIME;
            return false;
        }

        return true;
    }

    public long getBackoffTime() {
        return backoffTime;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }
}
