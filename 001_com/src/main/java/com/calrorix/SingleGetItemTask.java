package com.calrorix;

import com.calrorix.sdk.yellow.ISingleCallback;
import com.calrorix.sdk.yellow.YellowPageEngineImpl;
import com.calrorix.sdk.yellow.cache.NumItemCache;
import com.calrorix.sdk.yellow.entry.NumAllInfoItem;
import com.calrorix.sdk.yellow.entry.RequestData;

/**
 * Looks one number up (memory, database, then network) and answers the callback.
 */
public class SingleGetItemTask extends RequestTask {
    public final RequestData reqData;
    public final boolean online;
    public final ISingleCallback callback;

    public SingleGetItemTask(String filesDir, RequestData reqData, boolean online, ISingleCallback callback) {
        super(filesDir, reqData);
        this.reqData = reqData;
        this.online = online;
        this.callback = callback;
    }

    @Override
    protected void execute() {
        NumAllInfoItem item = YellowPageEngineImpl.getInstance().getNumInfo(reqData, online);
        if (cancelled || callback == null) {
            return;
        }
        if (item != null) {
            callback.onSuccess(item);
        } else {
            NumItemCache.getInstance().markQueried(reqData.isAccessNetwork(), reqData.getNumber());
            callback.onFail();
        }
    }
}
