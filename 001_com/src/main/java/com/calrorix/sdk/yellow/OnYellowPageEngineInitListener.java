/*
 * Listener with a single method, called when initialization completes.
 */
package com.calrorix.sdk.yellow;

public interface OnYellowPageEngineInitListener {
    void onInitComplted();
}
