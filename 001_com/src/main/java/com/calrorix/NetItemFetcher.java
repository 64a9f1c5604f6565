package com.calrorix;

import android.text.TextUtils;

import com.calrorix.android.contacts.netparser.NumManager;
import com.calrorix.android.contacts.netparser.model.NumItem;
import com.calrorix.android.contacts.netparser.model.YellowPageData;
import com.calrorix.sdk.yellow.CtaDataBus;
import com.calrorix.sdk.yellow.YellowPageEngineImpl;
import com.calrorix.sdk.yellow.cache.NumItemCache;
import com.calrorix.sdk.yellow.entry.NumAllInfoItem;
import com.calrorix.sdk.yellow.entry.RequestData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for one number. An answer with number data is kept in the "num" table and read
 * back with the user's marks; without network access, or when the server has nothing, the row
 * already known (ori) is the result.
 */
public class NetItemFetcher {
    public final RequestData reqData;
    public final YellowPageEngineImpl engine;
    public final NumItem ori;

    public NetItemFetcher(RequestData reqData, YellowPageEngineImpl engine, NumItem ori) {
        this.reqData = reqData;
        this.engine = engine;
        this.ori = ori;
    }

    public NumItem fetch() {
        // Without network access or a NumManager, no request is sent and ori is returned as it is.
        if (!CtaDataBus.sIsNetworkAccessible || NumManager.getInstnace() == null) {
            return ori;
        }
        String number = reqData.getNumber();
        YellowPageData arg = new YellowPageData(reqData.getDataType(), reqData.getOperationType(),
                reqData.getDuration(), number, -1);
        arg.setMessageSign(MessageSignUtil.getMessageSign(reqData.getMsgBody()));
        arg.setSlotIndex(reqData.getSlotIndex());
        // This formatted number is both sent and stored as the "num" key. The read back below uses
        // the raw number.
        String key = arg.getFormattedNumber();
        JSONObject body = new JSONObject();
        try {
            // All names are constants, so put has nothing to throw on.
            body.put("number", key).put("type", arg.getCountryType()).put("sign", arg.messageSign)
                    .put("slot", arg.slotIndex);
        } catch (JSONException ignored) {
        }
        String answer = NumManager.getInstnace().postNow(arg.getNumUrl(), body, null);
        if (TextUtils.isEmpty(answer)) {
            return ori;
        }
        try {
            JSONObject data = new JSONObject(answer).optJSONObject("data");
            // An answer without "data", or with data NumItemParser rejects, is not stored, and ori
            // stands.
            if (data == null || NumItemParser.parse(data.toString()) == null) {
                return ori;
            }
            // Seconds since the epoch. This is local_ts, and also srv_ts when the answer has no
            // timestamp.
            int now = (int) (System.currentTimeMillis() / 1000);
            NumDatabase.getInstance(YellowPageEngineImpl.sAppCtx).saveNum(key,
                    CryptoUtil.encrypt(data.toString()), data.optInt("timestamp", now), now);
        } catch (JSONException e) {
            return ori;
        }
        // The item is read back from the database rather than built from the answer, so the user's
        // marks and corrections join it.
        NumItem item = NumManager.getInstnace().getNumFromDatabase(number, reqData.getDataType());
        // In-call lookups are not cached online, so isQueried(true, number) stays false for them.
        if (item != null && !reqData.isFromInCallUI()) {
            NumItemCache.getInstance().putInOnline(number, new NumAllInfoItem(number, item));
        }
        return item != null ? item : ori;
    }
}
