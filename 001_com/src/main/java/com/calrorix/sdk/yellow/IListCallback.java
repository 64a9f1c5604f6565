/*
 * Callback for results keyed by string, reporting full, partial, failed or exceptional outcomes.
 */
package com.calrorix.sdk.yellow;

import com.calrorix.sdk.yellow.entry.BaseItem;

import java.util.HashMap;

public interface IListCallback extends IExceptionCallback {
    void onSuccess(HashMap<String, ? extends BaseItem> resultMap);

    void onPartSuccess(HashMap<String, ? extends BaseItem> resultMap);

    void onFail();
}
