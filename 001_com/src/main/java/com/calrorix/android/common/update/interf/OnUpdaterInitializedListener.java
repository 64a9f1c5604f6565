/*
 * Callback invoked with no arguments once initialization has completed.
 */
package com.calrorix.android.common.update.interf;

public interface OnUpdaterInitializedListener {

    void onInitialized();

}
