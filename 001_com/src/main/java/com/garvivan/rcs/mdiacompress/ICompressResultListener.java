package com.garvivan.rcs.mdiacompress;

/**
 * Told how compressing one media file goes.
 */
public interface ICompressResultListener {

    void onStart();

    void onProgress(int progress);

    /**
     * CompressRunnable keeps only the first of onSuccess and onFail for an item.
     */
    void onSuccess(CompressResult result);

    void onFail(CompressResult result);
}
