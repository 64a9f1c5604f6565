/*
 * Recipient that is an ordinary user identified by phone number, with its chat id resolved lazily
 * from that number. Equality and hashing use only the type and the phone number, so two instances
 * with different chat ids still compare equal.
 */
package com.ixlalor.nms.servicenumber.send.recipient;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.util.check.MessageLogger;

import com.ixlalor.nms.servicenumber.bmx.BmxSdkMgr;
import com.ixlalor.nms.servicenumber.bmx.IMAccountManager;
import com.calrorix.android.contacts.common.util.PhoneUtil;

/**
 * 发给普通用户
 */
public class BmxRecipientPerson extends BmxBaseRecipient {
    public final String mPhoneNumber;

    public BmxRecipientPerson(String phoneNumber) {
        this(phoneNumber, UNKNOWN_CHAT_ID);
    }

    public BmxRecipientPerson(String phoneNumber, long chatId) {
        super(RecipientType.PERSON);
        // The phone number must be non-null, because equals and hashCode rely on it.
        MessageLogger.checkNotNull(phoneNumber);
        mPhoneNumber = phoneNumber;
        setChatId(chatId);
    }

    @Override
    public boolean fillChatId() {
        // A chat id given to the constructor skips the lookup entirely.
        if (UNKNOWN_CHAT_ID == getChatId()) {
            Context context = BmxSdkMgr.getInstance().getAppContext();
            String formatNumber = PhoneUtil.getFormatNumber(mPhoneNumber);
            try {
                // The number is formatted by PhoneUtil first, and IMAccountManager then returns
                // the chat id as a string; an empty result leaves the id unknown.
                String chatId = IMAccountManager.prepareSenderChatId(context, formatNumber);
                if (! TextUtils.isEmpty(chatId)) {
                    long realChatId = Long.parseLong(chatId);
                    setChatId(realChatId);
                }
            } catch (Exception ee) {
            }
        }
        // Success means the id is now non-zero; a parsed value of 0 still counts as unknown.
        return ! isUnknownChatId();
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    /* --- [BEGIN] implements Object --- */
    @Override
    public boolean equals(@Nullable Object obj) {
        return mPhoneNumber != null
                && obj instanceof BmxRecipientPerson
                && mPhoneNumber.equals(((BmxRecipientPerson)obj).mPhoneNumber);
    }

    @Override
    public int hashCode() {
        return getType().hashCode() & mPhoneNumber.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("%s{phone=%s, chatId=%d}", getType(), mPhoneNumber, getChatId());
    }
    /* --- [END] implements Object --- */
}
