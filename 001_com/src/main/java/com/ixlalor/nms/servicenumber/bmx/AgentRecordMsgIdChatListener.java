/*
 * Base for agents that keep a list of message ids shared between threads, with every access locked
 * on the list itself. record appends and removeRecord deletes the first matching id. clearRecord
 * hands back all ids in insertion order and empties the list in one locked step.
 */
package com.ixlalor.nms.servicenumber.bmx;

import java.util.ArrayList;

public abstract class AgentRecordMsgIdChatListener extends AgentChatListener {
    public final ArrayList<Long> mMsgIds;

    public AgentRecordMsgIdChatListener(final AgentChatType type) {
        super(type);
        mMsgIds = new ArrayList<>();
    }

    public long[] clearRecord() {
        synchronized (mMsgIds) {
            long[] msgIds = new long[mMsgIds.size()];

            for(int i = 0; i < mMsgIds.size(); ++i) {
                msgIds[i] = mMsgIds.get(i);
            }

            mMsgIds.clear();

            return msgIds;
        }
    }

    public void record(long msgId) {
        synchronized (mMsgIds) {
            mMsgIds.add(msgId);
        }
    }

    public void removeRecord(long msgId) {
        synchronized (mMsgIds) {
            for(int i = 0; i < mMsgIds.size(); ++i) {
                // Unboxes the stored Long, so this compares values, not object identity.
                if (mMsgIds.get(i) == msgId) {
                    mMsgIds.remove(i);
                    break;
                }
            }
        }
    }
}
