/*
 * Groups the callbacks used to report request results. CommonCallback reports success, error,
 * cancellation and finish, and the other interfaces extend it with cache handling, conversion of
 * raw data into a result, progress events, or the Type to load. Cancelable lets a caller stop the
 * work and ask whether it was stopped.
 */
package com.calrorix.android.common.update.http.common;

import java.lang.reflect.Type;

public interface Callback {

    interface Cancelable {
        void cancel();

        boolean isCancelled();
    }

    /**
     * Unchecked, and listed in HttpRetryHandler's blacklist, so canRetry refuses a request that
     * failed with exactly this class.
     */
    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(Callback.CancelledException cex);

        void onFinished();
    }

    interface CacheCallback<ResultType> extends CommonCallback<ResultType> {
        boolean onCache(ResultType result);
    }

    interface PrepareCallback<PrepareType, ResultType> extends CommonCallback<ResultType> {
        ResultType prepare(PrepareType rawData);
    }

    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
        void onWaiting();

        void onStarted();

        void onLoading(long total, long current, boolean isDownloading);
    }

    interface TypedCallback<ResultType> extends CommonCallback<ResultType> {
        Type getLoadType();
    }

    interface CacheValidCallback<ResultType> extends CacheCallback<ResultType> {
        boolean isCacheEnabled();
    }
}
