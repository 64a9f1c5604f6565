/*
 * Contact card content sent as a file message from a path and flagged by an isVCard extension
 * property, which convertBMXMessage attaches as JSON.
 */
package com.ixlalor.nms.servicenumber.send.request.content;

import androidx.annotation.NonNull;

import im.floo.floolib.BMXMessage;

public class BmxContentVcard extends BmxBaseContent {
    public final String mPath; // uri

    public BmxContentVcard(String path) {
        super(ContentType.VCARD);
        mPath = path;
        addExtProperty("isVCard", "true");
    }

    @Override
    public BMXMessage doConvert(long fromId, long toId) {
        // The file type is left empty, so the card is marked as a vCard only by the extension
        // flag.
        String type = ""; // 类型留空
        String path = mPath;
        return sMessageSendUtils.sendFileMessage(BMXMessage.MessageType.Single, fromId, toId, path, type);
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("%s{uri=%s}", getContentType(), mPath);
    }
}
