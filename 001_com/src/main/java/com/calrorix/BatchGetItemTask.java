package com.calrorix;

import com.calrorix.sdk.yellow.IListCallback;
import com.calrorix.sdk.yellow.YellowPageEngineImpl;
import com.calrorix.sdk.yellow.entry.NumAllInfoItem;
import com.calrorix.sdk.yellow.entry.RequestData;

import java.util.HashMap;
import java.util.List;

/**
 * Looks up a list of numbers: onSuccess when all are found, onPartSuccess when some are, onFail
 * when none is.
 */
public class BatchGetItemTask extends RequestTask {
    public final List<RequestData> reqDataList;
    public final IListCallback callback;

    public BatchGetItemTask(String filesDir, List<RequestData> reqDataList, IListCallback callback) {
        super(filesDir, reqDataList);
        this.reqDataList = reqDataList;
        this.callback = callback;
    }

    @Override
    protected void execute() {
        HashMap<String, NumAllInfoItem> result = new HashMap<String, NumAllInfoItem>();
        for (RequestData reqData : reqDataList) {
            // Checked before each lookup. A cancelled task returns without calling any callback.
            if (cancelled) {
                return;
            }
            NumAllInfoItem item = YellowPageEngineImpl.getInstance().getNumInfo(reqData);
            if (item != null) {
                // Keyed by number, so a number requested twice fills one entry. The request then
                // ends in onPartSuccess.
                result.put(reqData.getNumber(), item);
            }
        }
        // An empty request list also ends in onFail.
        if (result.isEmpty()) {
            callback.onFail();
        } else if (result.size() < reqDataList.size()) {
            callback.onPartSuccess(result);
        } else {
            callback.onSuccess(result);
        }
    }
}
