package com.garvivan.rcs.mdiacompress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Makes the files of RCS messages that fall back to MMS fit the MMS size limit: a file already
 * small enough goes as it is, a picture is scaled down (written as JPEG in place of its copy), and
 * anything else that is too large can't be sent as MMS. Each result goes to the callback.
 */
public class FallMmsCompressManager {

    public static final String TAG = "RCS_TAG";

    /** Told of each processed file; getCanForwardMms says whether it may go as MMS. */
    public interface RcsFallBackComopressResultCallBack {
        void compressResult(CompressMedia media);
    }

    public final long mFileMaxSize;
    public final Queue<CompressMedia> mQueue = new ArrayDeque<>();
    public RcsFallBackComopressResultCallBack mCallBack;

    public FallMmsCompressManager(long fileMaxSize) {
        mFileMaxSize = fileMaxSize;
    }

    public void setCompressCallBack(RcsFallBackComopressResultCallBack callBack) {
        mCallBack = callBack;
    }

    public synchronized void addFileToCompress(CompressMedia media) {
        mQueue.add(media);
    }

    /** Processes every queued file, in order. */
    public void compressFile() {
        CompressMedia media;
        while ((media = poll()) != null) {
            File file = new File(media.getNewFilePath());
            boolean fits = file.length() <= mFileMaxSize || scaleDownPicture(file);
            media.setCanForwardMms(fits);
            if (mCallBack != null) {
                mCallBack.compressResult(media);
            }
        }
    }

    private synchronized CompressMedia poll() {
        return mQueue.poll();
    }

    /**
     * Halves a picture's sides until its JPEG fits the limit; false when the file is no picture or
     * can't be made small enough.
     */
    private boolean scaleDownPicture(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        for (int sampleSize = 2; bounds.outWidth / sampleSize > 0
                && bounds.outHeight / sampleSize > 0; sampleSize *= 2) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2; // the file holds the last pass: halving it gives 1/sampleSize
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            if (bitmap == null) {
                return false;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            } catch (IOException e) {
                Log.w(TAG, "cannot write " + file + ": " + e);
                return false;
            } finally {
                bitmap.recycle();
            }
            if (file.length() <= mFileMaxSize) {
                return true;
            }
        }
        return false;
    }
}
