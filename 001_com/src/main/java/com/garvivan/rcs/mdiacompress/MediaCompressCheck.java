/*
 * Decides, from the current RCS media-limit policy and the chosen compression level, whether a
 * picked media file must be compressed and which size notice to show. One shared instance from
 * getInstance holds the policy set through setRcsMediaLimitPolicy, so getNeedShowFile and
 * isNeedToCompress both read whatever policy was set last. File sizes are read through
 * RcsMediaData or TotalUtils and compared with the RCS transfer limit from RcsApiInitController
 * and the MMS maximum from MmsConfig. getCompressSize predicts an output size for code that builds
 * compression jobs.
 */
package com.garvivan.rcs.mdiacompress;

import app.log.Logger;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.cache.task.MmsConfig;
import app.file.FileUtil2;
import app.file.StringUtils;
import app.bugle.AppContext;
import app.bugle.AppHolder;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.data.RcsMediaData;
import com.garvivan.rcs.utils.TotalUtils;

public class MediaCompressCheck {

    public final static int SENDFILE_STANDALONE_FILE_LIMIT = 1024;
    public final static int SENDFILE_FT_FILE_LIMIT = 10 * 1024;
    public final static double SENDFILE_MIN_COMPRESSLEVEL_ATT = 0.2D;
    /**
     * Size that the Pre20Size level's percent brings down to the standalone limit: the limit
     * divided by percent/100, so a percent of 50 would give 1024 / 0.5 = 2048.
     */
    public final static double SENDFILE_STANDALONE_MIN_COMPRESS_LEVEL_SIZE = SENDFILE_STANDALONE_FILE_LIMIT / (CompressUtils.CompressLevel.Pre20Size.getCompressPrecent() * 0.01D);
    public final static double SENDFILE_FT_MIN_COMPRESS_LEVEL_SIZE = SENDFILE_FT_FILE_LIMIT / (CompressUtils.CompressLevel.Pre20Size.getCompressPrecent() * 0.01D);

    /**
     * Volatile so that the instance created inside the lock in getInstance is seen fully built by
     * other threads.
     */
    public static volatile MediaCompressCheck rcsFileCompressCheck = null;
    /**
     * Starts at OriginLimit, so until a policy is set getNeedShowFile returns 0 for any uri with
     * content and isNeedToCompress returns false.
     */
    public CompressUtils.MediaLimit mRcsMediaLimit = CompressUtils.MediaLimit.OriginLimit;
    /**
     * Only stored here; it stays -1 until setRcsSendFilePolicy is called.
     */
    public int mRcsSendFilePolicy = -1;

    public MediaCompressCheck() {

    }

    /**
     * Lazy double-checked locking: the second null check inside the lock stops two racing threads
     * from each creating an instance.
     */
    public static MediaCompressCheck getInstance() {
        if(rcsFileCompressCheck == null) {
            synchronized (MediaCompressCheck.class) {
                if(rcsFileCompressCheck == null) {
                    rcsFileCompressCheck = new MediaCompressCheck();
                }
            }
        }

        return rcsFileCompressCheck;
    }

    /**
     * For BestSize the prediction is the transfer limit itself; otherwise it is the file size
     * divided by 1000 times precent/100, e.g. 5,000,000 bytes at 40 gives 5000 * 0.4 = 2000.
     */
    public long getCompressSize(String originFile,int precent, CompressUtils.CompressLevel compressLevelEnum){
        if (compressLevelEnum == CompressUtils.CompressLevel.BestSize) {
            return RcsApiInitController.getImMaxSizeFileTr();
        } else {
            long compressSize = Double.valueOf(((TotalUtils.getMediaSizeByPath(originFile)/1000f) * (precent / 100.0f))).longValue();
            Logger.log(Log.VERBOSE, TAG, "getCompressSize=" + compressSize + ".kb");
            return compressSize;
        }
    }

    /**
     * Returns a code for the notice to show: 0 none, 1 over the MMS limit with RCS off, 2 over the
     * MMS limit with RCS on but not all capable, 3 over the transfer limit, 4 audio over the
     * transfer limit, 5 when the uri has no content per FileUtil2.
     */
    public int getNeedShowFile(Uri uri, String mediaName){
        // Runs before the policy check, so a uri without content gets code 5 even in origin mode.
        if(!FileUtil2.hasContent(((AppContext) AppHolder.instance).context,uri)){
            return 5;
        }

        //MMS origin mode.
        if(mRcsMediaLimit == CompressUtils.MediaLimit.OriginLimit) {
            return 0;
        }

        double originFileSize = new RcsMediaData(uri).getMediaSize()/1000f;
        CompressUtils.CompressLevel mCompressLevelEnum = CompressUtils.getMediaCompressLevel();
        float compressBit = mCompressLevelEnum.getCompressPrecent()/100f;
        // Estimated output is the original size times the level percent, e.g. 3000 at 50 percent
        // gives 1500; only the image and video checks use it.
        double compressSize = compressBit * originFileSize;
        int maxMmsSize = MmsConfig.forSubId(-1).getMaxMessageSize()/1024;
        long imMaxSizeFileTr = RcsApiInitController.getImMaxSizeFileTr();
        Logger.log(Log.VERBOSE, TAG, new StringBuilder()
                .append("getNeedShowFile, fileSize=").append(originFileSize).append(".kb, compress bit =").append(compressBit)
                .append(",compressSize=").append(compressSize).append("kb,mRcsMediaLimit=").append(mRcsMediaLimit)
                .append(",maxMmsSize=").append(maxMmsSize).append("kb,imMaxSizeFileTr=").append(imMaxSizeFileTr).append(".kb")
                .toString()
        );

        // Audio is checked before the policy branches, so audio above the transfer limit returns 4
        // under every policy except OriginLimit, which has already returned.
        if(StringUtils.isAudio(mediaName)){
            if(originFileSize > imMaxSizeFileTr){
                return 4;
            }
        }
        if(mRcsMediaLimit == CompressUtils.MediaLimit.RcsOnAndAllCap
                || mRcsMediaLimit == CompressUtils.MediaLimit.HttpFilePolicy) {
            if(StringUtils.isImage(mediaName) || StringUtils.isVideo(mediaName)){
                // At BestSize no notice is shown for images or videos, whatever their size.
                if(mCompressLevelEnum == CompressUtils.CompressLevel.BestSize){
                    return 0;
                }
                if (compressSize > imMaxSizeFileTr) {
                    return 3;
                }
            } else {
                if(originFileSize > imMaxSizeFileTr){
                    return 3;
                }
            }
        } else if(mRcsMediaLimit == CompressUtils.MediaLimit.RcsOnAndNotAllCap) {
            // When not all recipients are RCS-capable, images and videos are judged by their
            // estimated output and other files by their original size against the MMS maximum,
            // e.g. an estimate of 1500 against a maximum of 1000 returns 2.
            if(StringUtils.isImage(mediaName) || StringUtils.isVideo(mediaName)) {
                if(compressSize > maxMmsSize){
                    return 2;
                }
            } else {
                if(originFileSize > maxMmsSize){
                    return 2;
                }
            }

        }else if(mRcsMediaLimit == CompressUtils.MediaLimit.RcsOff) {
            // With RCS off, every file type is compared by its original size; the compression
            // estimate plays no part here.
            if(originFileSize > maxMmsSize){
                return 1;
            }
        }

        return 0;
    }

    public CompressUtils.MediaLimit getRcsMediaLimit() {
        return mRcsMediaLimit;
    }

    /**
     * Can return true only for images and videos under an RCS-on or HttpFilePolicy limit when the
     * level is not OriginSize; audio and other files always get false.
     */
    public boolean isNeedToCompress(Uri uri, String mediaName){

        long imMaxSizeFileTr = RcsApiInitController.getImMaxSizeFileTr();

        Context context = ((AppContext) AppHolder.instance).context;
        long fileSize = (long) (new RcsMediaData(uri).getMediaSize() / 1000f);
        int maxMmsSize = MmsConfig.forSubId(-1).getMaxMessageSize()/1024;
        CompressUtils.CompressLevel mediaCompressLevel = CompressUtils.getMediaCompressLevel();

        Logger.log(Log.VERBOSE, TAG, new StringBuilder()
                .append("isNeedToCompress. fileSize=").append(fileSize)
                .append(",maxMmsSize=").append(maxMmsSize)
                .append(",RcsImMaxSizeFileTr=").append(imMaxSizeFileTr)
                .append(",mRcsMediaLimit=").append(this.mRcsMediaLimit)
                .append(",mediaCompressLevel=").append(mediaCompressLevel)
                .toString()
        );

        if(mediaCompressLevel == CompressUtils.CompressLevel.OriginSize){
            return false;
        }

        if(StringUtils.isAudio(mediaName)){
            return false;
        }

        if(mRcsMediaLimit == CompressUtils.MediaLimit.RcsOnAndAllCap
                || mRcsMediaLimit == CompressUtils.MediaLimit.HttpFilePolicy) {
            if(StringUtils.isVideo(mediaName) || StringUtils.isImage(mediaName)){
                // BestSize compresses unconditionally when getGoogleUpEnable is true, and
                // otherwise only when the file exceeds the transfer limit.
                if(mediaCompressLevel == CompressUtils.CompressLevel.BestSize){
                    boolean isForceUse4wZipSdk = RcsApiInitController.getGoogleUpEnable();
                    if(isForceUse4wZipSdk){
                        return true;
                    } else {
                        if(fileSize > imMaxSizeFileTr){
                            return true;
                        }
                        return false;
                    }
                }
                else if(fileSize > maxMmsSize) {
                    // Other levels compress when the file exceeds the MMS maximum even though RCS
                    // transfer is available, e.g. 800 against a 600 maximum returns true.
                    return true;
                }
            }
        } else if(mRcsMediaLimit == CompressUtils.MediaLimit.RcsOnAndNotAllCap) {
            if(StringUtils.isImage(mediaName) || StringUtils.isVideo(mediaName)) {
                if(fileSize > maxMmsSize){
                    return true;
                }
            }
        }else if(mRcsMediaLimit == CompressUtils.MediaLimit.OriginLimit) {
            // Origin mode never compresses; this branch returns the same false as the
            // fall-through.
            if(StringUtils.isImage(mediaName) || StringUtils.isVideo(mediaName)) {
                return false;
            }
        }

        return false;
    }

    /**
     * Changes the policy read by later getNeedShowFile and isNeedToCompress calls on this shared
     * instance.
     */
    public void setRcsMediaLimitPolicy(CompressUtils.MediaLimit rcsMediaLimit){
        Logger.log(Log.VERBOSE, TAG, "setRcsMediaLimitPolicy, rcsMediaLimit=" + rcsMediaLimit);
        mRcsMediaLimit = rcsMediaLimit;
    }

    public void setRcsSendFilePolicy(int rcsSendFilePolicy){
        Logger.log(Log.VERBOSE, TAG, new StringBuilder()
                .append("setRcsSendFilePolicy, RcsSendFilePolicy=").append(rcsSendFilePolicy)
                .toString()
        );
        mRcsSendFilePolicy =  rcsSendFilePolicy;
    }

    public static final String TAG = "RCS_TAG";
}
