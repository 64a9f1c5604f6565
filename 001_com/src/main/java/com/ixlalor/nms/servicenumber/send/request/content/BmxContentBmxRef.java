/*
 * Content that refers to an existing message by its id instead of carrying its own payload.
 */
package com.ixlalor.nms.servicenumber.send.request.content;

import androidx.annotation.NonNull;

import im.floo.floolib.BMXMessage;

public final class BmxContentBmxRef extends BmxBaseContent {
    public final String mMsgId;

    public BmxContentBmxRef(String msgId) {
        super(ContentType.BMX_REF);
        mMsgId = msgId;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public boolean updateSubIdAndStatus(int subId) {
        // Always returns false, and the sub id is not used.
        return false;
    }

    @Override
    public BMXMessage doConvert(long fromId, long toId) {
        // Returning null makes convertBMXMessage stop and return null without attaching extensions
        // or calling afterConvert.
        return null;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("%s{msgId=%s}", getContentType(), mMsgId);
    }
}
