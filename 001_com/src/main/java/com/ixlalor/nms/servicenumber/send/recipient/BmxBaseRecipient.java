/*
 * Base for a message recipient that carries a type and a chat id, which stays 0 until it is
 * resolved. Callers use prepareChatId, which runs MessageLogger's thread check and calls the
 * subclass's fillChatId only while the id is still unknown. An id already set through the
 * constructor or setChatId skips the lookup.
 */
package com.ixlalor.nms.servicenumber.send.recipient;

import app.common.util.check.MessageLogger;

/**
 * 接收方抽象类
 */
public abstract class BmxBaseRecipient {
    /**
     * Zero is reserved to mean unresolved, so a real id of 0 cannot be told apart from a missing
     * one.
     */
    public static final long UNKNOWN_CHAT_ID = 0;

    public enum RecipientType {
        SHOP,
        PERSON,
    }

    public final RecipientType mType;
    public long mChatId = UNKNOWN_CHAT_ID;

    public BmxBaseRecipient(RecipientType type) {
        mType = type;
    }

    /**
     * 尝试填充chatId
     * @return true表示成功
     */
    public abstract boolean fillChatId();

    public final RecipientType getType() {
        return mType;
    }

    public final long getChatId() {
        return mChatId;
    }

    public final boolean isUnknownChatId() {
        return mChatId == UNKNOWN_CHAT_ID;
    }

    /**
     * 准备{@link #mChatId}
     * @return 表示是否完成准备工作
     */
    public final boolean prepareChatId() {
        MessageLogger.checkThread();
        if (isUnknownChatId()) {
            return fillChatId();
        }
        return true;
    }

    public final void setChatId(long chatId) {
        mChatId = chatId;
    }
}
