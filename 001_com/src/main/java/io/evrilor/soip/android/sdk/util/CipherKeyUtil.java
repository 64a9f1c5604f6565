/*
 * Builds one AES key from Global.getKBytes when the class loads, then hands out fresh ciphers set
 * up with that key for decryption or encryption.
 */
package io.evrilor.soip.android.sdk.util;

import io.evrilor.soip.android.sdk.impl.Global;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CipherKeyUtil {

    public static SecretKey key;

    static {
        byte[] kBytes = Global.getKBytes();
        key = new SecretKeySpec(kBytes, 0, kBytes.length, "AES");
    }

    public static Cipher getDecryptor() {
        try {
            // Plain "AES" leaves mode and padding to the provider default; any setup failure
            // returns null, so callers must check the result.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher;
        } catch (Exception e) {
            return null;
        }
    }

    public static Cipher getEncryptor() {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher;
        } catch (Exception e) {
            return null;
        }
    }

}
