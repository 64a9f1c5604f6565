/*
 * Video content sent as a single-chat video message from a file path and a duration in
 * milliseconds; toString shows the duration formatted for logs.
 */
package com.ixlalor.nms.servicenumber.send.request.content;

import androidx.annotation.NonNull;
import androidx.core.util.TimeUtils;

import im.floo.floolib.BMXMessage;

public class BmxContentVideo extends BmxBaseContent {
    public final String mPath; // uri
    public final long mDuration; // in milliseconds

    public BmxContentVideo(String path, long duration) {
        super(ContentType.VIDEO);
        mPath = path;
        mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }

    @Override
    public BMXMessage doConvert(long fromId, long toId) {
        // As with audio, the int cast happens before the division, so 59999 ms becomes 59 seconds,
        // and any sub-second video becomes 0.
        return sMessageSendUtils.sendVideoMessage(BMXMessage.MessageType.Single, fromId, toId, mPath, (int) mDuration / 1000);
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder durationBuilder = new StringBuilder();
        TimeUtils.formatDuration(mDuration, durationBuilder);
        return String.format("%s{uri=%s, duration=%s}", getContentType(), mPath, durationBuilder.toString());
    }
}
