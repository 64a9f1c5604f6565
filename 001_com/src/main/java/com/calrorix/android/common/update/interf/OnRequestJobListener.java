/*
 * Callback handed the list of update file items when a request job finishes.
 */
package com.calrorix.android.common.update.interf;

import com.calrorix.android.common.update.model.UpdateFileItem;

import java.util.List;

public interface OnRequestJobListener {
    
    void onJobFinished(List<UpdateFileItem> updateFileArray);
    
}
