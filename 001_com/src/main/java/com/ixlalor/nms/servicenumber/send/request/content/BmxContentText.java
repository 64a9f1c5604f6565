/*
 * Plain text content converted into a single-chat text message; the text stays changeable through
 * setText until conversion reads it.
 */
package com.ixlalor.nms.servicenumber.send.request.content;

import androidx.annotation.NonNull;

import im.floo.floolib.BMXMessage;

public class BmxContentText extends BmxBaseContent {
    public String mText;

    public BmxContentText(String text) {
        super(ContentType.TEXT);
        mText = text;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public BMXMessage doConvert(long fromId, long toId) {
        // Only the text is supplied, and the two remaining arguments are passed as null.
        return sMessageSendUtils.sendTextMessage(BMXMessage.MessageType.Single, fromId, toId, mText, null, null);
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("%s{text=%s}", getContentType(), mText);
    }
}
