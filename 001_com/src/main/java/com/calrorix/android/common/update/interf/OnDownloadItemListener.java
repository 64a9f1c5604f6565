/*
 * Callback notified with the update file item whose download has completed.
 */
package com.calrorix.android.common.update.interf;

import com.calrorix.android.common.update.model.UpdateFileItem;

public interface OnDownloadItemListener {

    void onFileDownloaded(UpdateFileItem updateFileItem);

}
