/*
 * Abstract base for an agent service that takes part in stream sync and sharing. It builds its
 * message handling in initHandler and leaves every file batch, progress, result and share callback
 * from IStreamSyncCloudCall and IShareClouldCall to the subclass. Three StreamWorkHandlers, each
 * bound to the looper of a different worker thread inherited from AgentService, are handed to one
 * MessengerHandler created on the main looper. That MessengerHandler becomes mHandler.
 */
package com.heytap.cloud.sdk.stream;

import android.os.Bundle;

import com.heytap.cloud.sdk.AgentService;

import java.util.ArrayList;

public abstract class BaseStreamAgentService extends AgentService implements IStreamSyncCloudCall, IShareClouldCall {
    public static final String TAG = "BaseStreamAgentService";

    @Override
    public void initHandler() {
        // Calls getLooper on each inherited thread, so those thread fields must already be set
        // when this runs. Work posted to each StreamWorkHandler then runs on that handler's own
        // thread rather than on the main thread.
        StreamWorkHandler mAsyncHandler = new StreamWorkHandler(this, mAsyncThread.getLooper());
        StreamWorkHandler mSyncFileHandler = new StreamWorkHandler(this, mSyncFileThread.getLooper());
        StreamWorkHandler mSyncNotFileHandler =
                new StreamWorkHandler(this, mSyncNotFileThread.getLooper());

        mHandler = new MessengerHandler(this, getMainLooper(), mAsyncHandler,
                mSyncFileHandler, mSyncNotFileHandler);
    }

    /**
     * Each method from here on is redeclared abstract, so a concrete subclass must implement all
     * of them itself.
     */
    @Override
    public abstract ArrayList<StreamSyncFileParams> getBatchDownloadFiles(long time, int size);

    @Override
    public abstract ArrayList<StreamSyncFileParams> getBatchUploadFiles(long time, int size);

    @Override
    public abstract Bundle getShareImages(ArrayList<String> images);

    @Override
    public abstract ArrayList<StreamSyncFileParams> notifyShareFiles(ArrayList<StreamSyncFileParams> files);

    @Override
    public abstract boolean onBatchDownloadResults(ArrayList<StreamSyncFileParams> files);

    @Override
    public abstract boolean onBatchUploadResults(ArrayList<StreamSyncFileParams> files);

    @Override
    public abstract void onDownloadProgress(StreamSyncFileParams file, double progress);

    @Override
    public abstract boolean onDownloadResult(StreamSyncFileParams file);

    @Override
    public abstract void onForegroundDownloadProgress(StreamSyncFileParams file, double progress);

    @Override
    public abstract boolean onForegroundDownloadResult(StreamSyncFileParams file);

    @Override
    public abstract void onUploadProgress(StreamSyncFileParams file, double progress);

    @Override
    public abstract boolean onUploadResult(StreamSyncFileParams file);

    @Override
    public abstract void updateSyncState(boolean syncing, boolean success, int result);
}
