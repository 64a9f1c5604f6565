package com.ixlalor.nms.servicenumber.send;

import com.ixlalor.nms.servicenumber.bmx.AgentChatListener;
import com.ixlalor.nms.servicenumber.send.request.BmxSendRequest;

import im.floo.floolib.BMXErrorCode;
import im.floo.floolib.BMXMessage;

import java.util.ArrayList;

/**
 * Watches the messages that BmxSendMgr hands to the SDK: when the SDK reports a message's final
 * status, the request that sent it gets its result.
 */
public class MessageStatusListener extends AgentChatListener {
    public static final int RESULT_FAIL_SEND = 7;

    /**
     * Requests handed to the SDK with no final status yet; every access holds this list's lock.
     */
    private final ArrayList<BmxSendRequest> mSending = new ArrayList<>();

    public MessageStatusListener() {
        super(AgentChatType.HANDLE_SENDING_MSG);
    }

    public void watchSending(BmxSendRequest request) {
        synchronized (mSending) {
            mSending.add(request);
        }
    }

    @Override
    public void onStatusChanged(BMXMessage message, BMXErrorCode errorCode) {
        BmxSendRequest found = null;
        synchronized (mSending) {
            for (BmxSendRequest request : mSending) {
                BMXMessage sent = request.getContent().getLastConvertBMXResult();
                // Matched by the client message id of the request's last converted message only.
                if (sent != null && sent.clientMsgId() == message.clientMsgId()) {
                    found = request;
                    break;
                }
            }
            if (found == null) {
                return;
            }
            // Removed under the lock, so a repeated status for the same message finds nothing and
            // the result is set once.
            mSending.remove(found);
        }
        int result = errorCode == BMXErrorCode.NoError ? BmxSendMgr.RESULT_SUCCESS : RESULT_FAIL_SEND;
        BmxSendMgr.logD("onStatusChanged(%s) - %s => %d", found, errorCode, result);
        found.setResult(result);
    }

    @Override
    public void handleSignOut() {
        // Pending requests are dropped without a result.
        synchronized (mSending) {
            mSending.clear();
        }
    }
}
