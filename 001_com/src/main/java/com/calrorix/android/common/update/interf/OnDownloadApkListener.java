/*
 * Callback receiving a single update file item once its download finishes.
 */
package com.calrorix.android.common.update.interf;

import com.calrorix.android.common.update.model.UpdateFileItem;

public interface OnDownloadApkListener {

    void onFileDownloaded(UpdateFileItem updateFileItem);

}
