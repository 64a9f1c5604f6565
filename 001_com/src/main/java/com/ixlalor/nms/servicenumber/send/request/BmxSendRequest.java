/*
 * Mutable description of one message send: scene, send method, recipient, content, callback,
 * strategy and the SIM sub id, plus result fields filled in as sending proceeds. A request starts
 * with mSending true and mResult -1. setResult records the outcome and clears mSending, while
 * notifySendResult hands the outcome to the callback once and then drops the callback. Clones copy
 * the inputs but not the message id or the result state, so each copy starts fresh;
 * cloneAndChangeContent uses this to derive a request for different content.
 */
package com.ixlalor.nms.servicenumber.send.request;

import androidx.annotation.NonNull;

import com.ixlalor.nms.servicenumber.model.SendExtra;
import com.ixlalor.nms.servicenumber.send.BmxSendCallback;
import com.ixlalor.nms.servicenumber.send.recipient.BmxBaseRecipient;
import com.ixlalor.nms.servicenumber.send.request.content.BmxBaseContent;

/**
 * 消息发送请求
 */
public final class BmxSendRequest {
    /**
     * Shared default strategy. Each new request picks up whatever this field holds when the
     * request is constructed. Editing it through modify() changes the one object that every
     * request still referencing it sees.
     */
    public static BmxSendStrategy sDefStrategy = BmxSendStrategy.getDefault(); // 全局默认发送策略

    public final SendExtra.Scene mScene;
    public SendExtra.SendMethod mSendMethod;
    public BmxBaseRecipient mRecipient;
    public BmxBaseContent mContent;
    public BmxSendCallback mCallback;
    public BmxSendStrategy mStrategy = sDefStrategy;
    public String mMessageId; // 应用层填写的消息id
    public int mSelfSubId;
    public long mDeliverAckExpire = 0;
    /**
     * Volatile, so a result written on one thread is visible to readers on another; -1 means there
     * is no result yet.
     */
    public volatile int mResult = -1;
    public boolean mSending = true;

    public BmxSendRequest(SendExtra.Scene scene) {
        mScene = scene;
    }

    public BmxSendRequest cloneObj() {
        // Recipient, content, callback and strategy are shared by reference with the original, not
        // duplicated.
        BmxSendRequest ret = new BmxSendRequest(mScene); // 复制业务场景标记
        ret.setSendMethod(mSendMethod);
        ret.setRecipient(mRecipient);
        ret.setContent(mContent);
        ret.setCallback(mCallback);
        ret.setStrategy(mStrategy);
        ret.setSelfSubId(mSelfSubId);
        ret.setDeliverAckExpire(mDeliverAckExpire);
        return ret;
    }

    public BmxSendRequest cloneAndChangeContent(BmxBaseContent content) {
        BmxSendRequest ret = cloneObj();
        ret.setContent(content);
        return ret;
    }

    public SendExtra.Scene getScene() {
        return mScene;
    }

    public SendExtra.SendMethod getSendMethod() {
        return mSendMethod;
    }

    public void setSendMethod(SendExtra.SendMethod sendMethod) {
        mSendMethod = sendMethod;
    }

    public BmxBaseRecipient getRecipient() {
        return mRecipient;
    }

    public void setRecipient(BmxBaseRecipient recipient) {
        mRecipient = recipient;
    }

    public boolean isToShop() {
        return mRecipient != null && mRecipient.getType() == BmxBaseRecipient.RecipientType.SHOP;
    }

    public BmxBaseContent getContent() {
        return mContent;
    }

    public void setContent(BmxBaseContent content) {
        mContent = content;
    }

    public BmxSendCallback getCallback() {
        return mCallback;
    }

    public void setCallback(BmxSendCallback callback) {
        mCallback = callback;
    }

    public BmxSendStrategy getStrategy() {
        return mStrategy;
    }

    public void setStrategy(BmxSendStrategy strategy) {
        mStrategy = strategy;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public int getSelfSubId() {
        return mSelfSubId;
    }

    public void setSelfSubId(int selfSubId) {
        this.mSelfSubId = selfSubId;
    }

    public long getDeliverAckExpire() {
        return mDeliverAckExpire;
    }

    public void setDeliverAckExpire(long deliverAckExpire) {
        mDeliverAckExpire = deliverAckExpire;
    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        mResult = result;
        mSending = false;
    }

    public boolean isSending() {
        return mSending;
    }

    public void notifySendResult(int result) {
        if (mCallback != null) {
            mCallback.onResult(this, result);
            // Clearing the callback turns later calls into no-ops, so the callback fires at most
            // once per request object; a clone made before this point keeps its own reference.
            mCallback = null; // 置空表示已回调结果
        }
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("BmxSendRequest{%s, %s, %s, %s, %s, sub=%d}",
                mScene, mSendMethod, mRecipient, mContent, mStrategy, mSelfSubId);
    }

}
