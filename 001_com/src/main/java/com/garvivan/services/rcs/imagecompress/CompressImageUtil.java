/*
 * Shrinks JPEG image files on disk toward a byte-size target, and converts between decoded bitmaps
 * and in-memory JPEG bytes. compressImage writes a smaller copy to a new path, while resizeImage
 * rewrites a file in place. Both scale each side by the ratio of target to current bytes, decode
 * with a subsample and RGB_565, rescale to the exact size, re-encode at falling JPEG quality, and
 * copy the EXIF orientation tag from the source. getBitMap and countInSampleSize decode a file
 * subsampled for a 480 by 720 box; the path-based compressImageWithLowQuality encodes that bitmap
 * into a ByteArrayOutputStream, which uncompressImageWithLowQuality can write back to a file.
 */
package com.garvivan.services.rcs.imagecompress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.garvivan.services.rcs.utils.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImageUtil {

    /**
     * Returns false without touching any file when a path is empty, either length is not positive,
     * or newLength is not below fileLength, so rate is always between 0 and 1. Otherwise it
     * returns the result of the last JPEG encode, or false if an exception is thrown before that.
     */
    public static boolean compressImage(String srcImagePath, String distImagePath, long fileLength,
            long newLength) {
        if (TextUtils.isEmpty(srcImagePath) || TextUtils.isEmpty(distImagePath) || fileLength <= 0
                || newLength <= 0 || newLength >= fileLength)
            return false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only decode fills outWidth and outHeight without allocating pixels; the same
        // options object is reused for the real decode below.
        BitmapFactory.decodeFile(srcImagePath, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        // Each side is scaled by the byte ratio itself, so the pixel count falls by roughly rate
        // squared. Example: a 4000x3000 image of 2,000,000 bytes with newLength 500,000 gives rate
        // 0.25 and a 1000x750 target.
        double rate = 1.0 * newLength / fileLength;
        int distWidth = (int) (imageWidth * rate);
        int distHeigh = (int) (imageHeight * rate);
        // A target side below one pixel, or bounds that were not read, stops here before any
        // decode or file change.
        if (distWidth<=0 || distHeigh<=0)
            return false;
        // Integer ratio along the longer side, 4000 / 1000 = 4 in the example; the decoder
        // subsamples coarsely and createScaledBitmap then sets the exact target size.
        int sampleSize = imageWidth > imageHeight ? imageWidth / distWidth
                : imageHeight / distHeigh;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // RGB_565 uses two bytes per pixel and drops alpha, which the JPEG output cannot keep
        // anyway.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(srcImagePath, options);
        bitmap = Bitmap.createScaledBitmap(bitmap, distWidth, distHeigh, true);
        File file = new File(distImagePath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        int quality = 100;
        boolean success = false;
        try {
            // The source EXIF is read before writing so its orientation can be copied onto the
            // output, since encoding the bitmap does not carry it.
            ExifInterface exif = new ExifInterface(srcImagePath);

            file.createNewFile();
            fos = new FileOutputStream(file);
            // The first attempt uses quality 100; the loop below only re-encodes if this file is
            // still larger than newLength.
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            long newFileSize = file.length();
            LogHelper.i("fileLength=" + newFileSize + ",newSize=" + newLength);
            // Lower the JPEG quality step by step until the file fits the requested size or quality reaches 10
            while (newFileSize > newLength && quality > 10) {
                if (file.exists()) {
                    file.delete();
                }
                quality -= 10;
                // Quality runs 90, 80 down to 10. If even quality 10 is larger than newLength,
                // the loop stops there.
                if (quality <= 0) {
                    quality = 10;
                }
                file.createNewFile();
                fos = new FileOutputStream(file);
                success = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
                newFileSize = file.length();
            }

            // Runs after the last encode so the orientation tag lands in the final file rather
            // than one that is deleted.
            ExifInterface distExif = new ExifInterface(distImagePath);
            distExif.setAttribute(ExifInterface.TAG_ORIENTATION,
                    exif.getAttribute(ExifInterface.TAG_ORIENTATION));
            distExif.saveAttributes();
        } catch (Exception e) {
            LogHelper.w(e.getMessage());
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogHelper.w(e.getMessage());
                }
            }
        }
        return success;
    }

    /**
     * Uses the same scaling and quality loop as compressImage, but reads and overwrites
     * distImagePath itself. Returns the final file size in bytes, or -1 on bad parameters, a
     * target side below one pixel, or an exception before the first size is measured.
     */
    public static long resizeImage(String distImagePath, long fileLength, long newLength) {
        if (TextUtils.isEmpty(distImagePath) || newLength <= 0 || newLength >= fileLength) {
            LogHelper.i("resizeImage params error. ");
            return -1L;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(distImagePath, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        double rate = 1.0 * newLength / fileLength;
        int distWidth = (int) (imageWidth * rate);
        int distHeigh = (int) (imageHeight * rate);
        if (distWidth<=0 || distHeigh<=0)
            return -1L;
        LogHelper.i("fileLength=" + fileLength + ",newSize=" + newLength);
        int sampleSize = imageWidth > imageHeight ? imageWidth / distWidth
                : imageHeight / distHeigh;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(distImagePath, options);
        bitmap = Bitmap.createScaledBitmap(bitmap, distWidth, distHeigh, true);
        File file = new File(distImagePath);
        FileOutputStream fos = null;
        int quality = 100;
        long newFileSize = -1;
        try {
            // EXIF must be read here, before the file is overwritten, because source and
            // destination are the same file.
            ExifInterface exif = new ExifInterface(distImagePath);

            // The existing file is not deleted first; opening the FileOutputStream truncates it
            // before the encode writes.
            file.createNewFile();
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            newFileSize = file.length();
            // Lower the JPEG quality step by step until the file fits the requested size or quality reaches 10
            while (newFileSize > newLength && quality > 10) {
                if (file.exists()) {
                    file.delete();
                }
                quality -= 10;
                if (quality <= 0) {
                    quality = 10;
                }
                file.createNewFile();
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
                newFileSize = file.length();
            }

            ExifInterface distExif = new ExifInterface(distImagePath);
            distExif.setAttribute(ExifInterface.TAG_ORIENTATION,
                    exif.getAttribute(ExifInterface.TAG_ORIENTATION));
            distExif.saveAttributes();
        } catch (Exception e) {
            LogHelper.w(e.getMessage());
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogHelper.w(e.getMessage());
                }
            }
        }
        return newFileSize;
    }

    public static ByteArrayOutputStream compressImageWithLowQuality(String filename, int quality) {

        // Returns null when the file cannot be decoded, including when getBitMap caught an Error.
        Bitmap bitmap = getBitMap(filename);
        if (bitmap == null) {
            return null;
        }
        return compressImageWithLowQuality(bitmap, quality);
    }

    /**
     * Replaces any file at imagePath with the bytes held in baos. Exceptions are printed and not
     * rethrown, so the caller gets no failure signal.
     */
    public static void uncompressImageWithLowQuality(String imagePath,
            ByteArrayOutputStream baos) {
        FileOutputStream fos = null;
        try {
            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Encodes into memory as JPEG at the given quality, which Bitmap.compress takes as 0 to 100;
     * the whole encoded image is held in the returned stream.
     */
    public static ByteArrayOutputStream compressImageWithLowQuality(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return baos;
    }

    /**
     * Goes by the code despite the swapped local names: the image height is compared with
     * reqHeight and the width with reqWidth. When both fit, it returns 1; otherwise it keeps the
     * smaller rounded ratio. Example: a 1920x1080 image against 480x720 gives heightRatio
     * round(1.5) = 2 and widthRatio 4, so the result is 2.
     */
    public static int countInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int bitwidth = options.outHeight;
        int bitheight = options.outWidth;
        int inSampleSize = 1;
        if (bitwidth > reqHeight || bitheight > reqWidth) {
            int heightRatio = Math.round((float) bitwidth / (float) reqHeight);
            int widthRatio = Math.round((float) bitheight / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap getBitMap(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // The bounds-only decode above must run first so countInSampleSize sees outWidth and
        // outHeight.
        options.inSampleSize = countInSampleSize(options, 480, 720);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(imagePath, options);
        } catch (Error e) {
            LogHelper.w(e.getMessage());
        }
        return bitmap;
    }
}
