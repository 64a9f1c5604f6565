package com.calrorix;

import com.calrorix.android.contacts.netparser.model.NumItem;
import com.calrorix.sdk.yellow.ISingleCallback;
import com.calrorix.sdk.yellow.YellowPageEngineImpl;
import com.calrorix.sdk.yellow.entry.NumAllInfoItem;
import com.calrorix.sdk.yellow.entry.RequestData;

/**
 * Fetches one number from the server only; numItem is the row already known, kept when the
 * server has nothing.
 */
public class NetGetItemTask extends RequestTask {
    public final RequestData reqData;
    public final ISingleCallback callback;
    public final NumItem numItem;

    public NetGetItemTask(String filesDir, RequestData reqData, ISingleCallback callback, NumItem numItem) {
        super(filesDir, reqData);
        this.reqData = reqData;
        this.callback = callback;
        this.numItem = numItem;
    }

    @Override
    protected void execute() {
        // The fetch, and any saving it does, runs in full even when the task is later found
        // cancelled.
        NumItem item = new NetItemFetcher(reqData, YellowPageEngineImpl.getInstance(), numItem).fetch();
        // Cancelling or a missing callback only skips the reply. Any data from the server is still
        // stored and cached.
        if (cancelled || callback == null) {
            return;
        }
        if (item != null) {
            callback.onSuccess(new NumAllInfoItem(reqData.getNumber(), item));
        } else {
            // Reached only when neither the server nor the known row gave an item.
            callback.onFail();
        }
    }
}
