package com.heytap.cloud.sdk.stream;

import java.util.ArrayList;

/** What the cloud service asks of a stream (file) sync agent: the files to move and their progress and results. */
public interface IStreamSyncCloudCall {
    /**
     * Download and upload each have a batch form, a per-file progress report and a per-file
     * result. Foreground downloads have their own pair.
     */
    ArrayList<StreamSyncFileParams> getBatchDownloadFiles(long time, int size);

    ArrayList<StreamSyncFileParams> getBatchUploadFiles(long time, int size);

    boolean onBatchDownloadResults(ArrayList<StreamSyncFileParams> files);

    boolean onBatchUploadResults(ArrayList<StreamSyncFileParams> files);

    void onDownloadProgress(StreamSyncFileParams file, double progress);

    boolean onDownloadResult(StreamSyncFileParams file);

    void onForegroundDownloadProgress(StreamSyncFileParams file, double progress);

    boolean onForegroundDownloadResult(StreamSyncFileParams file);

    void onUploadProgress(StreamSyncFileParams file, double progress);

    boolean onUploadResult(StreamSyncFileParams file);

    /**
     * Reports whether a sync is running, whether it succeeded, and a result code.
     */
    void updateSyncState(boolean syncing, boolean success, int result);
}
