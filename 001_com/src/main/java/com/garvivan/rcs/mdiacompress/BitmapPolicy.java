/*
 * Compresses one image file into a smaller JPEG and reports the outcome to an
 * ICompressResultListener. It reads the image's dimensions, derives a scale from the compression
 * level, then decodes with subsampling, scales to the exact target size, writes JPEG at quality 97
 * to the path CompressUtils derives, and copies the Orientation tag. The outcome is kept in the
 * compress result inherited from CompressPolicy, which is reset at the start of each call.
 * Progress shown to the user comes from the progress manager's simulated progress rather than from
 * real work done.
 */
package com.garvivan.rcs.mdiacompress;

import app.log.Logger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.garvivan.rcs.controller.RcsApiInitController;
import com.garvivan.rcs.utils.TotalUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapPolicy
        extends com.garvivan.rcs.mdiacompress.CompressPolicy
        implements com.garvivan.rcs.mdiacompress.ICompressPolicy {
    public int mSendFilePolicy;

    @Override
    public void showProgress(Handler handler, int progress) {
        // The progress argument is ignored; simulation always starts from 0 on the given handler.
        this.getRcsCompressProgressManager().beginSimulateProgress(handler, 0);
    }

    @Override
    public void stopProgress() {
        this.getRcsCompressProgressManager().stopSimulateProgress();
    }

    @Override
    public void cancelCompress() {
    }

    @Override
    public void compressStrategy(Context context, String mediaPath, int mediaType, CompressUtils.CompressLevel compressLevel, ICompressResultListener listener) {
        // The result object is shared across calls, so it is cleared first to keep a previous
        // file's path or status out of this result.
        this.resetRcsCompressResult();
        this.getRcsCompressResult().setMediaType(mediaType);
        String mediaName = TotalUtils.getMediaName(mediaPath);
        // onFail is called here and the method returns, so the listener gets a single callback
        // for this request.
        if (compressLevel == CompressUtils.CompressLevel.OriginSize) {
            listener.onFail(CompressResult.getErrorCompressResult(null, mediaName, mediaType));
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decoder fills only outWidth and outHeight and allocates
        // no pixels; the same options object is reused for the full decode further down.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(mediaPath, options);
        }
        catch (OutOfMemoryError outOfMemoryError) {
            listener.onFail(CompressResult.getErrorCompressResult(null, mediaName, mediaType));
        }
        int width = options.outWidth;
        int height = options.outHeight;
        String compressPath = CompressUtils.getCompressMediaFilePath(mediaPath, compressLevel, mediaType);
        if (TextUtils.isEmpty(compressPath)) {
            listener.onFail(CompressResult.getErrorCompressResult(compressPath, mediaName, mediaType));
        }
        this.getRcsCompressResult().setFilePath(compressPath);
        // The level's percentage becomes a per-side factor, e.g. 50 gives 0.5.
        double scale = compressLevel.getCompressPrecent() * 1.0 / 100.0;
        double sizeKb = TotalUtils.getMediaSizeByPath(mediaPath) / 1000.0f;
        if (!RcsApiInitController.getGoogleUpEnable() && compressLevel == CompressUtils.CompressLevel.BestSize) {
            // Scale so that the result fits the maximum file transfer size
            scale = RcsApiInitController.getImMaxSizeFileTr() / sizeKb;
        }
        int targetWidth;
        int targetHeight;
        // Only these four levels yield a target size; any other level leaves both at 0 and ends in
        // the onFail at the bottom.
        switch (compressLevel) {
            case BestSize:
            case Pre75Size:
            case Pre50Size:
            case Pre20Size: {
                targetHeight = (int)(scale * height);
                targetWidth = (int)(width * scale);
                break;
            }
            default: {
                targetWidth = 0;
                targetHeight = 0;
                break;
            }
        }
        if (targetWidth != 0 && targetHeight != 0) {
            // The sample size is the whole-number ratio along the longer side. For 4000x3000 at
            // scale 0.5 the target is 2000x1500, giving 4000/2000 = 2. The decoder may round it to
            // a power of two, and createScaledBitmap then reaches the exact target.
            int sampleSize = width > height ? width / targetWidth : height / targetHeight;
            File file = new File(compressPath);
            // Removes an earlier output so createNewFile below starts an empty file.
            if (file.exists()) {
                file.delete();
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            // RGB_565 takes 2 bytes per pixel instead of 4, halving decode memory and dropping
            // alpha, which JPEG cannot store anyway.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(mediaPath, options);
            }
            catch (OutOfMemoryError outOfMemoryError) {
                Logger.e("RCS_TAG", outOfMemoryError.getMessage(), outOfMemoryError);
                listener.onFail(CompressResult.getErrorCompressResult(compressPath, mediaName, mediaType));
            }
            FileOutputStream fileOutputStream = null;
            try {
                listener.onProgress(0);
                file.createNewFile();
                Bitmap scaledBitmap;
                try {
                    scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                }
                catch (OutOfMemoryError outOfMemoryError) {
                    Logger.log(Log.WARN, "RCS_TAG", "createScaledBitmap,OutOfMemoryError e=" + outOfMemoryError);
                    listener.onFail(CompressResult.getErrorCompressResult(compressPath, mediaName, mediaType));
                    scaledBitmap = null;
                }
                fileOutputStream = new FileOutputStream(file);
                // Stays false when scaling failed, so the result is marked Error.
                boolean compressed = false;
                if (scaledBitmap != null) {
                    compressed = scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 97, fileOutputStream);
                }
                if (compressed) {
                    this.getRcsCompressResult().setResultEnum(CompressResultEnum.Success);
                } else {
                    this.getRcsCompressResult().setResultEnum(CompressResultEnum.Error);
                }
                fileOutputStream.flush();
                // Carry the orientation over from the original image
                ExifInterface originalExif = new ExifInterface(mediaPath);
                ExifInterface compressedExif = new ExifInterface(compressPath);
                compressedExif.setAttribute("Orientation", originalExif.getAttribute("Orientation"));
                // saveAttributes rewrites the compressed file, so this comes after the JPEG bytes
                // are flushed.
                compressedExif.saveAttributes();
            }
            catch (Exception exception) {
                // Any exception here, including an EXIF read or write failure, marks the result
                // Error even if the JPEG was written.
                this.getRcsCompressResult().setResultEnum(CompressResultEnum.Error);
                Logger.e("RCS_TAG", exception.getMessage(), exception);
            }
            finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    }
                    catch (IOException iOException) {
                        iOException.printStackTrace();
                    }
                }
            }
            // The listener's callback is chosen from the shared result, not from a local flag.
            if (this.getRcsCompressResult().getResultEnum().equals(CompressResultEnum.Success)) {
                listener.onSuccess(this.getRcsCompressResult());
            } else {
                listener.onFail(this.getRcsCompressResult());
            }
            return;
        }
        // Also reached when a truncated side is 0, e.g. a 3-pixel-high image at scale 0.25.
        listener.onFail(CompressResult.getErrorCompressResult(compressPath, mediaName, mediaType));
    }

    public int getSendFilePolicy() {
        return this.mSendFilePolicy;
    }

    public BitmapPolicy() {
    }

    /**
     * The policy is only stored and handed back by getSendFilePolicy.
     */
    public BitmapPolicy(int sendFilePolicy) {
        this.mSendFilePolicy = sendFilePolicy;
    }

}
