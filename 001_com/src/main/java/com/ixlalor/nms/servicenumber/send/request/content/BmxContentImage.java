/*
 * Image content that reads the picture's size and EXIF orientation from its file before building a
 * single-chat image message, so the dimensions passed on match the image as displayed.
 */
package com.ixlalor.nms.servicenumber.send.request.content;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import im.floo.floolib.BMXMessage;

import java.io.IOException;

public class BmxContentImage extends BmxBaseContent {
    public final String mPath; // uri

    public BmxContentImage(String path) {
        super(ContentType.IMAGE);
        mPath = path;
    }

    @Override
    public BMXMessage doConvert(long fromId, long toId) {
        String path = mPath;
        int degree = 0;
        int[] wh = {0, 0};
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Decoding only the bounds fills outWidth and outHeight without allocating the bitmap.
            opt.inJustDecodeBounds = true;
            opt.inSampleSize = 1;
            BitmapFactory.decodeFile(path, opt);
            try {
                ExifInterface exif = new ExifInterface(path);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degree = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degree = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degree = 270;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // For a quarter turn the stored width and height are swapped; for example, a 4000x3000
            // file tagged ROTATE_90 is reported as 3000 wide and 4000 tall.
            if (degree == 90 || degree == 270) {
                wh[0] = opt.outHeight;
                wh[1] = opt.outWidth;
            } else {
                wh[0] = opt.outWidth;
                wh[1] = opt.outHeight;
            }
        }

        // With an empty path no file is read, and both dimensions stay 0.
        return sMessageSendUtils.sendImageMessage(BMXMessage.MessageType.Single, fromId, toId, mPath, wh[0], wh[1]);
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("%s{uri=%s}", getContentType(), mPath);
    }
}
