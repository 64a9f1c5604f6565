/*
 * Holds per-file extras for gallery sync. Gson maps the fields to the JSON keys mime_type, ori,
 * is_thumb and download_foreground through the SerializedName annotations, so renaming a Java
 * field leaves its JSON key unchanged.
 */
package com.heytap.cloud.sdk.stream;

import com.google.gson.annotations.SerializedName;

public class ExtraInfoGallery {
    @SerializedName("mime_type")
    public String mMimeType; // 文件的mime类型
    @SerializedName("ori")
    public int mOrientation; // 照片旋转信息，为0，表示为正常文件
    @SerializedName("is_thumb")
    public boolean mIsThumb; // 是否是缩略图，true为缩略图，false为原图，此字段在gallery模块使用

    /**
     * Held as an int rather than a boolean, so the JSON carries a number for it, not true or
     * false.
     */
    @SerializedName("download_foreground")
    public int mDownloadForeground; //是否是前台下载

    /**
     * Leaves mDownloadForeground at its default of 0. Use the four-argument constructor to set it
     * at creation.
     */
    public ExtraInfoGallery(int orientation, String mimeType, boolean isThumb) {
        this.mOrientation = orientation;
        this.mMimeType = mimeType;
        this.mIsThumb = isThumb;
    }

    public ExtraInfoGallery(int orientation, String mimeType, boolean isThumb, int downloadForeground) {
        this.mOrientation = orientation;
        this.mMimeType = mimeType;
        this.mIsThumb = isThumb;
        this.mDownloadForeground = downloadForeground;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public int getmDownloadForeground() {
        return mDownloadForeground;
    }

    public boolean isThumb() {
        return mIsThumb;
    }

    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }

    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
    }

    public void setThumb(boolean thumb) {
        this.mIsThumb = thumb;
    }

    public void setmDownloadForeground(int mDownloadForeground) {
        this.mDownloadForeground = mDownloadForeground;
    }
}
