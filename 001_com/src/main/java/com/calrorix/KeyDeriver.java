package com.calrorix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keys of the SDK: the MD5 hex of a signature, and the post key derived from the host's file mask
 * (the first 16 hex digits of its MD5). The SDK's data files ship unencrypted here, so decode
 * copies a file as it is; nothing of the product's own encoding is decoded.
 */
public class KeyDeriver {

    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte gives two lowercase hex digits, so the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String deriveKey(String mask) {
        // A null mask is hashed like an empty one. The key is the first 16 of the 32 hex digits,
        // which is the first 8 digest bytes.
        return md5((mask == null ? "" : mask).getBytes(StandardCharsets.UTF_8)).substring(0, 16);
    }

    public static String derive(String mask) {
        return deriveKey(mask);
    }

    /**
     * The mask is not used and the bytes pass through unchanged. Neither stream is closed here.
     */
    public static void decode(InputStream in, OutputStream out, String mask) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
