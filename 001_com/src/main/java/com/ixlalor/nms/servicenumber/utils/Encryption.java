/*
 * Static AES helpers that turn strings into Base64 or lowercase-hex ciphertext and back, plus MD5
 * signing. Keys come from four sources: the 32-character MD5 hex of a DataBus value, a fixed UTF-8
 * string, a Base64 constant, and a menu key that is itself decrypted from an embedded ciphertext.
 * The CBC "NoPadding" paths depend on padString to reach whole 16-byte blocks and on trim() after
 * decryption to drop the pad spaces again. Most methods print the exception and return null on
 * failure. decryptMenuKey() may write DataBus.U1_YEK, a shared static.
 */
package com.ixlalor.nms.servicenumber.utils;

import android.text.TextUtils;
import android.util.Base64;

import app.autodelete.LogUtil;

import com.calrorix.android.contacts.common.DataBus;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {
    public static final String BASE64_KEY = "M2I4Mzg4ZjNhM2QyOGE2YQ==";
    public static final String CRYPT_METHOD = "AES";
    public static final String ENCRYPT_BASE_64 = "encrypt_base_64";
    public static final String ENCRYPT_MENU_MODE = "encrypt_shop_menu";
    public static final String ENCRYPT_NONE = "encrypt_none";
    public static final String IV_MENU_KEY = "MVhNFnEgTyqcEPgd";
    public static final String TAG = Encryption.class.getSimpleName();
    public static final String U1_KEY = "010yddet";
    public static final String codeCallSalt = "542f7dC6dD3d92A6cDA51f8129626248";
    /**
     * Sixteen ASCII '0' bytes, one AES block, used as the CBC IV by every encrypt and decrypt path
     * except the menu key.
     */
    public static final byte[] IV = "0000000000000000".getBytes();
    /**
     * Upper-case digits, so toHex output is upper case unless a caller lowercases it, as
     * encryptPhoneNum does.
     */
    public static final char[] HEX = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public static final String secretKey = "9695863880z0wNP70x942xS7yE2p03I3";

    public static String encrypt(String content) {
        byte[] key = getKey();
        return encrypt(content, key);
    }

    /**
     * The key is the 32 hex characters of an MD5 digest, encoded as UTF-8, so it is 32 bytes long
     * and selects AES-256.
     */
    public static byte[] getKey() {
        return mD5(DataBus.PODOW).getBytes(StandardCharsets.UTF_8);
    }

    public static String mD5(String content) {
        if (content != null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(content.getBytes());
                // Signum 1 reads the digest as unsigned. toString(16) drops leading zeros, so a
                // digest starting with byte 0x0a gives only 31 characters before the padding loop
                // below.
                content = new BigInteger(1, messageDigest.digest()).toString(16);
                // left-pad the hex digest to 32 characters
                while (content.length() < 32) {
                    content = "0" + content;
                }
            } catch (NoSuchAlgorithmException e) {
                // Without MD5 the input string is returned unchanged, so callers would get a
                // non-hex key or signature rather than an error.
                e.printStackTrace();
            }
        }
        return content;
    }

    public static String encrypt(String content, byte[] key) {
        try {
            IvParameterSpec endData = new IvParameterSpec(IV);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE. The key must be 16, 24 or 32 bytes long, or init
            // throws and the method returns null.
            cipher.init(1, new SecretKeySpec(key, "AES"), endData);
            // Flag 0 is Base64.DEFAULT, which adds a trailing newline (and wraps long output).
            // trim() removes only the leading and trailing whitespace.
            return new String(Base64.encode(cipher.doFinal(padString(content).getBytes(StandardCharsets.UTF_8)), 0)).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // pads with spaces up to the next multiple of the AES block size
    public static String padString(String source) {
        // Always adds 1 to 16 spaces. A 5-byte input gets 11 spaces and becomes 16 bytes; a
        // 16-byte input gets a full 16 more. Length is counted in UTF-8 bytes, so multibyte text
        // still ends on a block boundary.
        int paddingLen = 16 - (source.getBytes(StandardCharsets.UTF_8).length % 16);
        StringBuilder sourceBuilder = new StringBuilder(source);
        for (int i = 0; i < paddingLen; i++) {
            sourceBuilder.append(' ');
        }
        return sourceBuilder.toString();
    }

    public static String encryptForTeddy(String content) {
        byte[] key = getKeyForTeddyMobile();
        // Unlike encrypt, the ciphertext is returned as hex, not Base64, so it must be decrypted
        // with decryptForTeddy.
        return encryptPhoneNum(content, key);
    }

    public static byte[] getKeyForTeddyMobile() {
        // The constant's UTF-8 bytes are used directly as the AES key, with no hashing.
        return secretKey.getBytes(StandardCharsets.UTF_8);
    }

    public static String encryptMask(String content) {
        byte[] key = getMaskKey();
        return encrypt(content, key);
    }

    public static byte[] getMaskKey() {
        return mD5(DataBus.FILE_MASK).getBytes(StandardCharsets.UTF_8);
    }

    public static String encryptPhoneNum(String source, byte[] secretKey) {
        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV);
            SecretKeySpec key = new SecretKeySpec(secretKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(1, key, ivParameterSpec);
            byte[] encrypted = cipher.doFinal(padString(source).getBytes(StandardCharsets.UTF_8));
            // Each ciphertext byte becomes two hex characters, so a 16-byte block gives 32
            // lowercase characters.
            return toHex(encrypted).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toHex(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        StringBuilder hexBuilder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // The shift sign-extends negative bytes, and the mask keeps only the high nibble. For
            // byte -1 (0xFF), -1 >> 4 is -1, and & 15 gives 15, so the output is "F" then "F".
            hexBuilder.append(HEX[(data[i] >> 4) & 15]);
            hexBuilder.append(HEX[data[i] & 15]);
        }
        return hexBuilder.toString();
    }

    public static String decrypt(String encrypted) {
        return decrypt(encrypted, getKey());
    }

    public static String decryptForTeddy(String encrypted) {
        return decryptPhoneNum(encrypted, getKeyForTeddyMobile());
    }

    public static String decryptMask(String encrypted) {
        return decrypt(encrypted, getMaskKey());
    }

    public static String decryptPhoneNum(String source, byte[] keyBytes) {
        try {
            byte[] sourceValues = hexToBytes(source);
            IvParameterSpec ivSpec = new IvParameterSpec(IV);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // Mode 2 is Cipher.DECRYPT_MODE. The input must be a whole number of 16-byte blocks,
            // or doFinal throws and null is returned.
            cipher.init(2, key, ivSpec);
            // trim() removes the pad spaces, but also any whitespace the original plaintext had at
            // either end.
            return new String(cipher.doFinal(sourceValues)).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String content, byte[] keyBytes) {
        try {
            // Invalid Base64 throws IllegalArgumentException, which the catch below turns into
            // null.
            byte[] encryptedBytes = Base64.decode(content, 0);
            IvParameterSpec paramSource = new IvParameterSpec(IV);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(2, new SecretKeySpec(keyBytes, "AES"), paramSource);
            return new String(cipher.doFinal(encryptedBytes)).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] hexToBytes(String hexString) {
        if (hexString == null) {
            return null;
        }
        char[] hexArray = hexString.toCharArray();
        // Integer division ignores a trailing odd character: "abc" yields one byte.
        byte[] rawData = new byte[(hexArray.length / 2)];
        for (int i = 0; i < rawData.length; i++) {
            int value = (Character.digit(hexArray[i * 2], 16) << 4) | Character.digit(hexArray[(i * 2) + 1], 16);
            // Maps 128..255 to the signed byte range. For example, "ff" gives 255, which becomes
            // -1.
            if (value > 127) {
                value -= 256;
            }
            rawData[i] = (byte) value;
        }
        return rawData;
    }

    // MD5 over the parameters sorted by key as "k=v&...", followed by the extra value
    public static String getSignature(Map<String, String> params, String extra) {
        // A sorted copy, so the signature does not depend on the caller's map order.
        Set<Map.Entry<String, String>> set = new TreeMap<>(params).entrySet();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> ent : set) {
            builder.append(ent.getKey()).append("=").append((String) ent.getValue()).append("&");
        }
        // The extra value follows the last '&' with no key. {b=2, a=1} with extra "k" hashes
        // "a=1&b=2&k".
        builder.append(extra);
        String result = mD5(builder.toString());
        LogUtil.log(TAG, "getSignature, md5 signature value : " + result);
        return result;
    }

    public static String generateSign(long timeStamp) {
        // The string hashed is the salt, the timestamp in decimal, then "1000". Timestamp 42 gives
        // salt + "421000".
        return mD5("542f7dC6dD3d92A6cDA51f8129626248" + timeStamp + "1000");
    }

    public static String decodeOppoServiceResult(String content) {
        if (content != null) {
            SecretKeySpec keySpec = new SecretKeySpec(Base64.decode(BASE64_KEY, 0), "AES");
            byte[] output = Base64.decode(content.getBytes(), 0);
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                // A null input returns null. A failure during decryption is only printed, and the
                // Base64-decoded bytes are then returned undecrypted as text.
                cipher.init(2, keySpec);
                output = cipher.doFinal(output);
            } catch (GeneralSecurityException ex) {
                ex.printStackTrace();
            }
            return new String(output);
        }
        return null;
    }

    public static byte[] encodeOppoServiceParam(byte[] content) {
        return encryptServiceParam(content, BASE64_KEY);
    }

    public static byte[] encryptServiceParam(byte[] content, String key) {
        byte[] output = content;
        SecretKeySpec keySpec = new SecretKeySpec(Base64.decode(key, 0), "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(1, keySpec);
            return cipher.doFinal(output);
        } catch (GeneralSecurityException ex) {
            ex.printStackTrace();
            // On failure the plaintext comes back unchanged, so the return value alone does not
            // show whether encryption happened.
            return output;
        }
    }

    public static byte[] getU1YekKey() {
        return mD5(DataBus.U1_YEK).getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] encryptShopMenu(String content, boolean isUseBase64) {
        return encryptShopMenu(content, getMenuKey(), isUseBase64);
    }

    public static byte[] getMenuKey() {
        byte[] menuKey = new byte[0];
        try {
            // decryptMenuKey() returns null on its own failures, so this can return null as well
            // as the empty array. Either key then makes the shop-menu methods return null.
            return decryptMenuKey();
        } catch (Exception e) {
            e.printStackTrace();
            return menuKey;
        }
    }

    public static byte[] encryptShopMenu(String content, byte[] keyBytes, boolean isUseBase64) {
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(1, key);
            // The content is space-padded to whole blocks and then PKCS5-padded, so 5 characters
            // become 16 bytes and then 32 bytes of ciphertext.
            byte[] encrypted = cipher.doFinal(padString(content).getBytes(StandardCharsets.UTF_8));
            return isUseBase64 ? Base64.encode(encrypted, 0) : encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptShopMenu(byte[] content, boolean isUseBase64) {
        return decryptShopMenu(content, getMenuKey(), isUseBase64);
    }

    public static String decryptShopMenu(byte[] content, byte[] keyBytes, boolean isUseBase64) {
        try {
            byte[] input = isUseBase64 ? Base64.decode(content, 0) : content;
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(2, key);
            // The PKCS5 padding is removed by doFinal, and trim() then strips the pad spaces.
            return new String(cipher.doFinal(input)).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decryptMenuKey() {
        // Fills the shared DataBus.U1_YEK with the default when it is empty, so later readers see
        // that value too.
        if (TextUtils.isEmpty(DataBus.U1_YEK)) {
            DataBus.U1_YEK = U1_KEY;
        }
        return decryptMenuKey("BIIuOz1NGkABTOCyEc7NvyBB3HTw+8sgtR3dgXUFHEI=".getBytes(), getU1YekKey());
    }

    public static byte[] decryptMenuKey(byte[] content, byte[] keyBytes) {
        try {
            byte[] input = Base64.decode(content, 0);
            // The IV is the ASCII bytes of the 16-character constant, unlike the zero IV used
            // elsewhere.
            IvParameterSpec ivSpec = new IvParameterSpec(IV_MENU_KEY.getBytes());
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(2, key, ivSpec);
            return cipher.doFinal(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
