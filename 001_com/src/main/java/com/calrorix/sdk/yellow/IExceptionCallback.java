/*
 * Base callback for delivering a Throwable; both result callbacks extend it.
 */
package com.calrorix.sdk.yellow;

public interface IExceptionCallback {
    void onException(Throwable t);
}
