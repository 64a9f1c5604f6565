package com.ixlalor.nms.servicenumber.send.probe;

import android.content.Context;
import android.text.TextUtils;

import com.ixlalor.nms.servicenumber.bmx.BmxSdkMgr;
import com.ixlalor.nms.servicenumber.utils.sp.BmxSpUtils;

/**
 * Whether this device can send over the IM channel: it can once an IM account is activated (a
 * token and a user id are stored).
 */
public class ProbeSelfBmxSupport {

    public long getMyUserId() {
        return BmxSpUtils.getImUserId(BmxSdkMgr.getInstance().getAppContext());
    }

    public boolean isSelfBmxSupported(int subId) {
        Context context = BmxSdkMgr.getInstance().getAppContext();
        // No stored user id reads as -1, so this stays false until an account is activated.
        return !TextUtils.isEmpty(BmxSpUtils.getImToken(context)) && getMyUserId() > 0;
    }
}
