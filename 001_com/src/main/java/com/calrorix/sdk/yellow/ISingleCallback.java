/*
 * Callback for one BaseItem result, a failure, or an exception.
 */
package com.calrorix.sdk.yellow;

import com.calrorix.sdk.yellow.entry.BaseItem;

public interface ISingleCallback extends IExceptionCallback {
    void onSuccess(BaseItem result);

    void onFail();
}
