/*
 * Holds one media file's data for compression or replacement in a message: the message's database
 * and thread ids, the original URI and path, the message type, a replacement path, the file size,
 * whether it may be forwarded as MMS, a limit size and a code. Every field is public, and only the
 * replacement path and the forward flag have setters.
 */
package com.garvivan.rcs.mdiacompress;

import android.net.Uri;

public class CompressMedia {
    //消息数据库id
    public long mFtDbId;
    //短信、彩信数据库中的thread id
    public long mThreadId;
    //原始数据的uri
    public Uri mOriginUri;
    //原始文件路径
    public String mOriginFilePath;
    //消息类型
    public int mMsgType;
    //替换文件路径
    public String mNewFilePath;
    //原始文件大小
    public long mFileSize;
    //是否可以转发为彩信
    public boolean mCanForwardMms;
    public int mCode;
    public long limitSize;

    /**
     * The argument order differs from the field order, since limitSize comes before code. Callers
     * must pass those two in this order.
     */
    public CompressMedia(long ftDbId, long threadId, Uri originUri, String originFilePath, int msgType, String newFilePath, long fileSize, boolean canForwardMms, long limitSize, int code) {
        mFtDbId = ftDbId;
        mThreadId = threadId;
        mOriginUri = originUri;
        mOriginFilePath = originFilePath;
        mMsgType = msgType;
        mNewFilePath = newFilePath;
        mFileSize = fileSize;
        mCanForwardMms = canForwardMms;
        mCode = code;
        this.limitSize = limitSize;
    }

    public boolean getCanForwardMms() {
        return mCanForwardMms;
    }

    public int getCode() {
        return mCode;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public long getFtDbId() {
        return mFtDbId;
    }

    public long getLimitSize() {
        return limitSize;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public String getNewFilePath() {
        return mNewFilePath;
    }

    public String getOriginFilePath() {
        return mOriginFilePath;
    }

    public Uri getOriginUri() {
        return mOriginUri;
    }

    public long getThreadId() {
        return mThreadId;
    }

    public void setCanForwardMms(boolean canForwardMms) {
        mCanForwardMms = canForwardMms;
    }

    public void setNewFilePath(String newFilePath) {
        mNewFilePath = newFilePath;
    }

    @Override
    public String toString() {
        // The printed label says CompressFile, and the URI, code and limit size are left out.
        final StringBuilder sb = new StringBuilder("CompressFile{");
        sb.append("mFtDbId=").append(mFtDbId);
        sb.append(", mThreadId=").append(mThreadId);
        sb.append(", mOriginFilePath='").append(mOriginFilePath).append('\'');
        sb.append(", mMsgType=").append(mMsgType);
        sb.append(", mNewFilePath='").append(mNewFilePath).append('\'');
        sb.append(", mFileSize=").append(mFileSize);
        sb.append(", mCanForwardMms=").append(mCanForwardMms);
        sb.append('}');
        return sb.toString();
    }
}
