package com.garvivan.rcs.mdiacompress;

import android.content.Context;
import android.os.Handler;

/**
 * How one kind of media is compressed before sending (see CompressPolicyMap).
 */
public interface ICompressPolicy {

    /**
     * Must end by calling listener.onSuccess or onFail once, because CompressRunnable waits for it
     * before the next item.
     */
    void compressStrategy(Context context, String mediaPath, int mediaType,
            CompressUtils.CompressLevel compressLevel, ICompressResultListener listener);

    void cancelCompress();

    /** Shows progress of the compression on the handler (requestCode names the request). */
    void showProgress(Handler handler, int requestCode);

    void stopProgress();
}
