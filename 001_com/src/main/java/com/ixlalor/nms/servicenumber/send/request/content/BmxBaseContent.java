/*
 * Base for message content that can be turned into an SDK BMXMessage. convertBMXMessage drives the
 * sequence: an optional interceptor check, the subclass's doConvert, attaching the collected
 * extension properties as a JSON string, a second interceptor check, then logging. The last
 * successful message is cached in mBmxMsg. Some subclasses register extension properties in their
 * constructors, and all of them share one static MessageSendUtils that builds the actual messages.
 */
package com.ixlalor.nms.servicenumber.send.request.content;

import app.common.util.check.MessageLogger;

import com.ixlalor.nms.servicenumber.bmx.MessageSendUtils;
import com.ixlalor.nms.servicenumber.send.BmxSendMgr;

import im.floo.floolib.BMXMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息内容实体抽象类
 */
public abstract class BmxBaseContent {

    /**
     * The default hooks accept everything; an override that returns false from either method
     * vetoes the conversion.
     */
    public static class BmxConvertInteceptor {
        public boolean beforeConvert(BmxBaseContent content) {
            return true;
        }

        public boolean afterConvert(BmxBaseContent content, BMXMessage bmxMsg) {
            return true;
        }
    }

    public enum ContentType {
        TEXT,
        IMAGE,
        AUDIO,
        VIDEO,
        LIST,
        BMX_REF,
        VCARD,
        LOCATION
    }

    public static MessageSendUtils sMessageSendUtils = new MessageSendUtils();
    public final ContentType mContentType;
    /**
     * Keys are unique, so adding the same key twice keeps only the last value.
     */
    public final Map<String, String> mMapProperties = new HashMap();
    public BMXMessage mBmxMsg = null;
    public BmxConvertInteceptor mBmxConvertInteceptor = null;

    public BmxBaseContent(ContentType contentType) {
        mContentType = contentType;
    }

    public final ContentType getContentType() {
        return mContentType;
    }

    public final void addExtProperty(String key, String value) {
        mMapProperties.put(key, value);
    }

    /**
     * Returns null when no property was added, and otherwise a flat JSON object of the string
     * pairs; for example, isVCard=true becomes {"isVCard":"true"}.
     */
    public final String getExtProperty() {
        if (mMapProperties.isEmpty()) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            Set<String> keySet = mMapProperties.keySet();
            for (String key : keySet) {
                String value = mMapProperties.get(key);
                jsonObject.put(key, value);
            }
        } catch (JSONException e) {
            //ignore this exception
        }
        return jsonObject.toString();
    }

    /**
     * 将消息内容转换为BMXMessage对象。
     *
     * 子类只需要实现[doConvert]方法，自己创建BMXMessage并返回
     */
    public synchronized final BMXMessage convertBMXMessage(long fromId, long toId) {
        // A veto here returns before mBmxMsg is touched, so getLastConvertBMXResult still reports
        // any earlier result.
        if (mBmxConvertInteceptor != null && !mBmxConvertInteceptor.beforeConvert(this)) {
            BmxSendMgr.logD("interceptor check failed before convert: %s", this);
            return null;
        }
        mBmxMsg = doConvert(fromId, toId);
        if (mBmxMsg == null) {
            return null;
        }
        // The extension is attached before afterConvert runs, so the interceptor sees the final
        // message.
        if (!mMapProperties.isEmpty()) {
            String content = getExtProperty();
            mBmxMsg.setExtension(content);
        }
        if (mBmxConvertInteceptor != null && !mBmxConvertInteceptor.afterConvert(this, mBmxMsg)) {
            BmxSendMgr.logD("interceptor check failed after convert: %s -> %s", this, mBmxMsg);
            // The cached result is cleared, so a vetoed message is not returned by
            // getLastConvertBMXResult.
            mBmxMsg = null;
            return null;
        }
        BmxSendMgr.logD("create BMXMessage{clientId=%d, msgId=%d, conversationId=%d, from=%d, to=%d," +
                        " contentType=%s, content=%s, extension=%s}",
                mBmxMsg.clientMsgId(), mBmxMsg.msgId(), mBmxMsg.conversationId(), mBmxMsg.fromId(), mBmxMsg.toId(),
                mBmxMsg.contentType(), mBmxMsg.content(), mBmxMsg.extension());
        return mBmxMsg;
    }

    /**
     * Reached only by subclasses that do not override it, such as BmxContentList, and it reports a
     * failure through MessageLogger.
     */
    public BMXMessage doConvert(long fromId, long toId) {
        MessageLogger.fail("We should NOT reach here!");
        return null;
    }

    public synchronized final BMXMessage getLastConvertBMXResult() {
        return mBmxMsg;
    }

    public void setBmxConvertInteceptor(BmxConvertInteceptor interceptor) {
        mBmxConvertInteceptor = interceptor;
    }
}
