/*
 * Computes MD5 digests of strings, byte arrays or content addressed by a Uri, and returns them as
 * lowercase hex text. Each entry point turns its input into bytes, feeds them to a MessageDigest
 * and passes the digest to convertToHexString. The Uri variant reads the content in chunks of
 * BYTE_BUFFER_LENGTH bytes, so large files are never held in memory at once. Failures are logged,
 * and the result is null, apart from the byte-array variant, which falls back to a string hash
 * code.
 */
package com.heytap.cloud.sdk.utils;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.heytap.cloud.sdk.base.CloudLogUtils;

import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static final int BYTE_BUFFER_LENGTH = 1024;
    public static final String TAG = "MD5Utils";

    /**
     * Returns null for a null or empty array; otherwise every byte becomes exactly two hex
     * characters.
     */
    public static String convertToHexString(byte[] digests) {
        if (digests == null || digests.length == 0) {
            return null;
        }
        StringBuffer buffer = new StringBuffer("");
        for (int i = 0; i < digests.length; i++) {
            // A Java byte is signed, so adding 256 to negative values gives 0..255: byte -1
            // becomes 255, which prints as "ff".
            int digit = digests[i];
            if (digit < 0) {
                digit += 256;
            }
            // Values below 16 give a single hex digit, so a leading zero keeps the width fixed:
            // byte 10 gives "0a", not "a".
            if (digit < 16) {
                buffer.append("0");
            }
            buffer.append(Integer.toHexString(digit));
        }
        return buffer.toString();
    }

    /**
     * A null src gives null, and a null encoding defaults to UTF-8. An unsupported encoding name
     * is logged and also gives null.
     */
    public static String getMD5(String src, String encoding) {
        String dstMD5 = null;
        if (src == null) {
            return dstMD5;
        }
        if (encoding == null) {
            encoding = "UTF-8";
        }
        try {
            dstMD5 = getMD5(src.getBytes(encoding));
        } catch (UnsupportedEncodingException e) {
            CloudLogUtils.e(TAG, "getMD5 e = " + e);
        }
        return dstMD5;
    }

    public static String getMD5(byte[] src) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(src);
            return convertToHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            CloudLogUtils.e(TAG, "getMD5 e = " + e);
            // If MD5 is unavailable, the decimal hashCode of the bytes, decoded with the platform
            // charset, is returned instead of a hex digest.
            return String.valueOf(new String(src).hashCode());
        }
    }

    /**
     * Returns null when context or uri is null, when the resolver returns no descriptor, or when
     * reading fails with an Exception. An empty file still yields the digest of zero bytes.
     */
    public static String getMD5(Context context, Uri uri) {
        ParcelFileDescriptor pfd = null;
        FileInputStream fileInputStream = null;
        MessageDigest messageDigest = null;
        String value = null;
        if (context == null) {
            CloudLogUtils.e(TAG, "getMD5 context is null");
        } else if (uri == null) {
            CloudLogUtils.e(TAG, "getMD5 uri is null");
        } else {
            try {
                pfd = context.getContentResolver().openFileDescriptor(uri, "r");
                if (pfd != null) {
                    fileInputStream = new FileInputStream(pfd.getFileDescriptor());
                    messageDigest = MessageDigest.getInstance("MD5");
                    byte[] buffer = new byte[BYTE_BUFFER_LENGTH];
                    // read returns -1 at end of stream, and the loop stops on any value not above
                    // zero. Only the first len bytes of the buffer are fed to the digest, because
                    // the last chunk is usually shorter.
                    for (int len = fileInputStream.read(buffer, 0, BYTE_BUFFER_LENGTH); len > 0;
                            len = fileInputStream.read(buffer, 0, BYTE_BUFFER_LENGTH)) {
                        messageDigest.update(buffer, 0, len);
                    }
                }
            } catch (Exception e) {
                CloudLogUtils.e(TAG, "getMD5 uri = " + uri + ", e = " + e);
                messageDigest = null;
            } catch (Throwable th) {
                if (pfd != null) {
                    try {
                        pfd.close();
                    } catch (Exception e2) {
                        CloudLogUtils.e(TAG, "getMD5, close ParcelFileDescriptor, e = " + e2);
                    }
                }
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e3) {
                        CloudLogUtils.e(TAG, "getMD5, close FileInputStream, e = " + e3);
                    }
                }
                throw th;
            }
            // Each handle is closed in its own try, so a failure while closing the descriptor does
            // not skip closing the stream.
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (Exception e4) {
                    CloudLogUtils.e(TAG, "getMD5, close ParcelFileDescriptor, e = " + e4);
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e5) {
                    CloudLogUtils.e(TAG, "getMD5, close FileInputStream, e = " + e5);
                }
            }
            // After an exception part way through a read, the digest is discarded, so null is
            // returned instead of a partial hash.
            if (messageDigest != null) {
                value = convertToHexString(messageDigest.digest());
            }
        }
        return value;
    }
}
