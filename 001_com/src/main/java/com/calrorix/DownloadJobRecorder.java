package com.calrorix;

import com.calrorix.android.common.update.model.UpdateFileItem;

import java.util.List;

/** Logs which files a download job will fetch. */
public class DownloadJobRecorder {

    public static void record(String tag, List<UpdateFileItem> items, int jobId) {
        // A null list logs nothing, and so does an empty one.
        if (items == null) {
            return;
        }
        for (UpdateFileItem item : items) {
            UpdateLogger.debug(tag, "download job " + jobId + ": " + item.getPath() + " (" + item.getUrl() + ")");
        }
    }
}
