package com.calrorix;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encoding of the number JSON kept in the yellow-page cache table. Both calls undo encrypt().
 */
public class CryptoUtil {
    public static String encrypt(String plain) {
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decrypt(String data) {
        try {
            return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // Input that is not valid Base64 gives null instead of an exception.
            return null;
        }
    }

    /**
     * Gives the same result as decrypt.
     */
    public static String decryptWithSameKey(String data) {
        return decrypt(data);
    }
}
