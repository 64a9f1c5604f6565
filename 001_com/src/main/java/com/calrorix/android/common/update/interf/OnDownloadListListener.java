/*
 * Callback that receives the whole list of update file items after downloading.
 */
package com.calrorix.android.common.update.interf;

import com.calrorix.android.common.update.model.UpdateFileItem;

import java.util.List;

public interface OnDownloadListListener {

    void onFilesDownloaded(List<UpdateFileItem> updateFileItemArray);

}
