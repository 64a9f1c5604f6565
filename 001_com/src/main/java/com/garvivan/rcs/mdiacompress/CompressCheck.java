/*
 * Decides whether a picked media file may be selected and whether it must be compressed. It
 * compares file size with the IM file-transfer limit from RcsApiInitController. A single instance
 * is built in the static block and returned by getInstance. Only media types in
 * mCompressMediaTypeList, 1 and 3, are checked. Type 1 is judged as an image and type 3 as a
 * video; any other type passes.
 */
package com.garvivan.rcs.mdiacompress;

import android.util.Log;

import app.log.Logger;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.data.RcsMediaData;
import com.garvivan.rcs.utils.TotalUtils;

public class CompressCheck {
    public static final String TAG = "RCS_TAG";
    public static int[] mCompressMediaTypeList;
    public static CompressCheck rcsCompressCheck;

    static {
        // The two values match the image and video branches in isCanSelectMedia.
        mCompressMediaTypeList = new int[]{1, 3};
        rcsCompressCheck = new CompressCheck();
    }

    public static final CompressCheck getInstance() {
        return rcsCompressCheck;
    }

    private boolean isCompressMediaType(RcsMediaData rcsMediaData) {
        // Only this overload checks the list; the int overload reads it unchecked.
        if (mCompressMediaTypeList == null || mCompressMediaTypeList.length == 0) {
            throw new IllegalArgumentException("CompressMediaTypeList can not empty!");
        }
        for (int i = 0; i < mCompressMediaTypeList.length; ++i) {
            if (mCompressMediaTypeList[i] != rcsMediaData.getMediaType()) continue;
            return true;
        }
        return false;
    }

    private boolean isCompressMediaType(int mediaType) {
        for (int i = 0; i < mCompressMediaTypeList.length; ++i) {
            if (mCompressMediaTypeList[i] != mediaType) continue;
            return true;
        }
        return false;
    }

    private boolean isImageMediaCanShow(String mediaPath, CompressUtils.CompressLevel compressLevel) {
        // XOR with true negates, so an image is blocked only in the OriginSize-and-oversized case.
        return this.isOriginCompressLimit(mediaPath, compressLevel) ^ true;
    }

    private boolean isOriginCompressLimit(String mediaPath, CompressUtils.CompressLevel compressLevel) {
        if (compressLevel == CompressUtils.CompressLevel.OriginSize && this.isOverMaxSize(mediaPath)) {
            return true;
        }
        return false;
    }

    private boolean isOverMaxSize(RcsMediaData rcsMediaData) {
        return TotalUtils.getMediaSizeByPath(rcsMediaData.getMediaPath()) > RcsApiInitController.getImMaxSizeFileTr();
    }

    private boolean isOverMaxSize(String mediaPath) {
        return TotalUtils.getMediaSizeByPath(mediaPath) > RcsApiInitController.getImMaxSizeFileTr();
    }

    private boolean isVideoCodingNotSupport(String mediaPath) {
        return false;
    }

    private boolean isVideoFileOverCompressLimitSize(String mediaPath, CompressUtils.CompressLevel compressLevel) {
        if (compressLevel == CompressUtils.CompressLevel.OriginSize) {
            return this.isOverMaxSize(mediaPath);
        }
        // The video limit is looked up by the level's ordinal, so CompressVideoLimit must list its
        // entries in the same order as CompressLevel. The level at ordinal 2 uses the third limit.
        long limitSize = CompressUtils.CompressVideoLimit.values()[compressLevel.ordinal()].getFileLimitSize();
        long fileSize = TotalUtils.getMediaSizeByPath(mediaPath);
        Logger.log(Log.DEBUG, "RCS_TAG", "isVideoFileOverCompressLimitSize limitSize: " + limitSize + ",fileSize=" + fileSize);
        if (fileSize > limitSize) {
            return true;
        }
        return false;
    }

    private boolean isVideoMediaCanShow(String mediaPath, CompressUtils.CompressLevel compressLevel) {
        if (this.isVideoFileOverCompressLimitSize(mediaPath, compressLevel)) {
            return false;
        }
        // isVideoCodingNotSupport returns false, so a video within its size limit is selectable.
        return this.isVideoCodingNotSupport(mediaPath) ^ true;
    }

    public boolean isCanSelectMedia(String mediaPath, int mediaType) {
        boolean compressMediaType = this.isCompressMediaType(mediaType);
        boolean canSelect = true;
        if (!compressMediaType) {
            // Types not in the list need no compression and are selectable.
            return true;
        }
        CompressUtils.CompressLevel compressLevel = CompressUtils.getMediaCompressLevel();
        if (mediaType != 1) {
            if (mediaType != 3) return canSelect;
            return this.isVideoMediaCanShow(mediaPath, compressLevel);
        }
        return this.isImageMediaCanShow(mediaPath, compressLevel);
    }

    public boolean isNeed2Compress(RcsMediaData rcsMediaData) {
        // True only for a listed type whose file exceeds the limit, e.g. an image larger than
        // getImMaxSizeFileTr.
        return this.isCompressMediaType(rcsMediaData) && this.isOverMaxSize(rcsMediaData);
    }

    public boolean isOverMaxSize(float f) {
        if (f > RcsApiInitController.getImMaxSizeFileTr()) {
            return true;
        }
        return false;
    }

    /**
     * The media type is ignored; the check matches isOverMaxSize.
     */
    public boolean isTMO_ATTOverMaxSize(float f, int mediaType) {
        return this.isOverMaxSize(f);
    }

}
