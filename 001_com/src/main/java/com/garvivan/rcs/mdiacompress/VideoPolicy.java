/*
 * Compresses one video for RCS sending by handing a job to the VideoController queue and relaying
 * its callbacks to an ICompressResultListener. compressStrategy resets the inherited
 * CompressResult, derives the output path and ratio, builds a VideoCompressBean whose listener
 * passes on progress, start, success and failure, and enqueues it. The bean is kept so that
 * cancelCompress can later cancel that same job. On success getResult4StatusCode fills the shared
 * result and falls back to the original path when the output is not a playable video. showProgress
 * and stopProgress drive the inherited progress manager.
 */
package com.garvivan.rcs.mdiacompress;

import app.log.Logger;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import app.file.Preconditions;

import com.garvivan.rcs.compress.VideoCompressBean;
import com.garvivan.rcs.compress.VideoController;
import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.utils.TotalUtils;

import java.io.File;

public class VideoPolicy extends CompressPolicy implements ICompressPolicy {

    /**
     * Replaced on each compressStrategy call and null before the first, in which case
     * cancelCompress does nothing.
     */
    public VideoCompressBean mVideoCompressBean;

    /**
     * Zero when the no-argument constructor is used; only read back through getSendFilePolicy.
     */
    public int mSendFilePolicy;

    public VideoPolicy(){

    }

    public VideoPolicy(int sendFilePolicy) {
        mSendFilePolicy = sendFilePolicy;
    }

    public int getSendFilePolicy() {
        return mSendFilePolicy;
    }

    @Override
    public void compressStrategy(Context context, String originPath, int mediaType, CompressUtils.CompressLevel rcsCompressLevel, ICompressResultListener compressListener) {
        // Reset first because the same CompressResult object is filled again by
        // getResult4StatusCode on success.
        resetRcsCompressResult();
        String fileName = TotalUtils.getMediaName(originPath);
        RcsVideoCompressInfo rcsVideoCompressInfo = new RcsVideoCompressInfo(originPath,rcsCompressLevel);
        CompressResult result = getRcsCompressResult();
        result.setMediaType(mediaType);
        int compressPrecent = rcsCompressLevel.getCompressPrecent();
        long imMaxSizeFileTr = RcsApiInitController.getImMaxSizeFileTr();

        // Limit converted to bytes with a factor of 1000; toIntExact throws ArithmeticException
        // when the product leaves int range, e.g. for a limit above 2,147,483, and nothing here
        // catches it.
        int maxSizeBytes = Math.toIntExact(1000L * imMaxSizeFileTr);
        long originSize = TotalUtils.getMediaSizeByPath(rcsVideoCompressInfo.getCompressOriginVideoPath());

        // For the best size level, scale the ratio so that the result fits the transfer limit
        if (rcsCompressLevel == CompressUtils.CompressLevel.BestSize) {

            final boolean isGoogleSdk = RcsApiInitController.getGoogleUpEnable();
            // Without the flag, or when the original is over the limit, the ratio becomes the
            // limit as a percent of the original size, e.g. 10,000,000 * 100 / 50,000,000 = 20. If
            // the original is smaller the ratio is capped at 100. A zero original size keeps the
            // level's ratio.
            if ((!isGoogleSdk || originSize > maxSizeBytes) && originSize > 0) {
                compressPrecent = Math.toIntExact(Math.min(100L, maxSizeBytes * 100L / originSize));
            }
        }
        Logger.log(Log.DEBUG, TAG, "compressStrategy ratio = " + compressPrecent);
        // The transfer limit is also narrowed with toIntExact; compression begins only once the
        // bean is added to the queue below.
        mVideoCompressBean = new VideoCompressBean(
                context,
                rcsVideoCompressInfo.getCompressOriginVideoPath(),
                rcsVideoCompressInfo.getCompressVideoPath(),
                Math.toIntExact(imMaxSizeFileTr),
                1,
                compressPrecent,
                new VideoController.CompressListener() {

                    @Override
                    public void onProgress(float precent) {
                        Logger.log(Log.VERBOSE, TAG, "compress process ".concat(String.valueOf(precent)));
                        // Progress is truncated to an int, e.g. 42.9 reaches the listener as 42.
                        compressListener.onProgress((int) precent);
                    }

                    @Override
                    public void onStart() {
                        compressListener.onStart();
                    }

                    @Override
                    public void onSuccess() {
                        // Success always maps through CODE_COMPLETE, so the result is Success, and
                        // the availability check can change only its path.
                        CompressResult videoResult = getResult4StatusCode(VideoCompressResultCode.CODE_COMPLETE,fileName,rcsVideoCompressInfo);
                        compressListener.onSuccess(videoResult);
                    }

                    @Override
                    public void onFail(int statusCode) {
                        // Failures build a separate error result carrying the output path and the
                        // controller's status code, instead of filling the shared result.
                        CompressResult compressResult = CompressResult.getErrorCompressResult(rcsVideoCompressInfo.compressVideoPath,fileName,mediaType,statusCode);
                        compressListener.onFail(compressResult);
                    }
                }
        );
        try {
            // If enqueueing throws, the exception is reported and the listener gets an error
            // result without a status code; the bean stays set, so cancelCompress may still target
            // it.
            VideoController.getInstance().addVideoToQueue(mVideoCompressBean);
        } catch (Exception e) {
            e.printStackTrace();
            Preconditions.reportException(e);
            compressListener.onFail(CompressResult.getErrorCompressResult(rcsVideoCompressInfo.compressVideoPath,fileName,mediaType));
        }
    }

    @Override
    public void cancelCompress() {
        // Cancels the last queued job through its bean; stopProgress is the separate path that
        // also stops the progress display.
        if(mVideoCompressBean != null)
            VideoController.getInstance().cancelTransFile(mVideoCompressBean);
    }

    @Override
    public void stopProgress() {
        // Stops the progress display before asking CompressUtils to cancel video compression.
        getRcsCompressProgressManager().stopVideoCompressProgress();
        CompressUtils.try2CancelCompressVideo();
    }

    @Override
    public void showProgress(Handler handler, int forwardRequestCode) {
        getRcsCompressProgressManager().beginVideoCompressProgress(handler,forwardRequestCode);
    }

    /**
     * Sets the status enum from the code, treating unknown codes as Error, then checks the
     * compressed file; if it is not a playable video, the path points back at the original so the
     * caller still has a file to send.
     */
    private CompressResult getResult4StatusCode(int statusCode, String fileName, RcsVideoCompressInfo info) {
        CompressResult compressResult = getRcsCompressResult();
        compressResult.setFileName(fileName);
        compressResult.setFilePath(info.getCompressVideoPath());
        switch (statusCode) {
            case VideoCompressResultCode.CODE_CANCEL:
                compressResult.setFilePath(info.getCompressVideoPath());
                compressResult.setResultEnum(CompressResultEnum.Cancel);
                break;
            case VideoCompressResultCode.CODE_COMPLETE:
                compressResult.setResultEnum(CompressResultEnum.Success);
                break;
            case VideoCompressResultCode.CODE_ERROR_FAIL:
            case VideoCompressResultCode.CODE_ERROR_PARAM:
            default:
                compressResult.setResultEnum(CompressResultEnum.Error);
                break;
        }
        try {
            Uri compressVideoUri = Uri.fromFile(new File(info.getCompressVideoPath()));
            boolean availability = TotalUtils.checkVideoAvailability(compressVideoUri);
            Logger.log(Log.WARN, TAG, "availability=".concat(String.valueOf(availability)));
            if(!availability){
                compressResult.setFilePath(info.getCompressOriginVideoPath());
            }
        } catch (Exception e) {
            // A failed availability check is only logged, and the compressed path stays in the
            // result.
            Logger.error(TAG, e.getMessage(), e);
        }
       return compressResult;
    }

    public static final String TAG = "RCS_TAG";

    /**
     * Inner class, so each instance is tied to its VideoPolicy; every value is derived once in the
     * constructor from the original path and the level.
     */
    public class RcsVideoCompressInfo{
        public final String compressOriginVideoPath;
        public final String compressVideoPath;

        public long compressVideoSize;
        public boolean isForceCompress2SpecialSize;
        public int precent;

        public RcsVideoCompressInfo(String originMediaPath,CompressUtils.CompressLevel rcsCompressLevel){
            compressOriginVideoPath = originMediaPath;
            // Output path comes from CompressUtils, built from the original path, the level and
            // the fixed argument 3.
            compressVideoPath = CompressUtils.getCompressMediaFilePath(compressOriginVideoPath,rcsCompressLevel,3);
            isForceCompress2SpecialSize = CompressUtils.isForce2SpecailSize(rcsCompressLevel);
            precent = CompressUtils.getCompressLevelPrecent(rcsCompressLevel);
            // Predicted size comes through the shared MediaCompressCheck; for BestSize that is the
            // transfer limit, not a fraction of the original.
            compressVideoSize = MediaCompressCheck.getInstance().getCompressSize(compressOriginVideoPath, precent, rcsCompressLevel);
        }

        public String getCompressOriginVideoPath() {
            return compressOriginVideoPath;
        }

        public String getCompressVideoPath() {
            return compressVideoPath;
        }

        public long getCompressVideoSize() {
            return compressVideoSize;
        }

        public int getPrecent() {
            return precent;
        }

        public boolean isForceCompress2SpecialSize() {
            return isForceCompress2SpecialSize;
        }

        @Override
        public String toString() {
            return new StringBuilder()
                    .append("RcsVideoCompressInfo{compressOriginVideoPath='").append(compressOriginVideoPath)
                    .append('\'').append(", compressVideoPath='").append(compressVideoPath)
                    .append('\'').append(", compressVideoSize=").append(compressVideoSize)
                    .append(", isForceCompress2SpecialSize=").append(isForceCompress2SpecialSize)
                    .append(", precent=").append(precent)
                    .append('}').toString();
        }
    }
}
