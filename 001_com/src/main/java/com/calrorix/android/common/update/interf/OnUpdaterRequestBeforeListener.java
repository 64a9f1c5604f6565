/*
 * No-argument callback, updaterRequestBefore, for callers to invoke ahead of a request.
 */
package com.calrorix.android.common.update.interf;

public interface OnUpdaterRequestBeforeListener {
    
    void updaterRequestBefore();

}
