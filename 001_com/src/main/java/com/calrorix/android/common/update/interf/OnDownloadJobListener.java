/*
 * Callback reporting whether a download job ended successfully or not.
 */
package com.calrorix.android.common.update.interf;

public interface OnDownloadJobListener {

    void onJobFinished(boolean success);

}
