package com.garvivan.rcs.mdiacompress;

import android.content.Context;
import android.os.Handler;

import com.garvivan.rcs.utils.TotalUtils;

/**
 * For media that is not compressed: the original file is the result.
 */
public class DefaultPolicy extends CompressPolicy implements ICompressPolicy {

    @Override
    public void compressStrategy(Context context, String mediaPath, int mediaType,
            CompressUtils.CompressLevel compressLevel, ICompressResultListener listener) {
        // The original path is the result, and success is reported before this method returns, on
        // the calling thread.
        CompressResult result = resetRcsCompressResult();
        result.setMediaType(mediaType);
        result.setFilePath(mediaPath);
        result.setFileName(TotalUtils.getMediaName(mediaPath));
        result.setResultEnum(CompressResultEnum.Success);
        listener.onSuccess(result);
    }

    /**
     * There is nothing to cancel or show, because the outcome is already reported when
     * compressStrategy returns.
     */
    @Override
    public void cancelCompress() {
    }

    @Override
    public void showProgress(Handler handler, int requestCode) {
    }

    @Override
    public void stopProgress() {
    }
}
