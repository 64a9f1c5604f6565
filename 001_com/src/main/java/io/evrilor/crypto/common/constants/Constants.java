/*
 * Shared algorithm, transformation, curve and provider names plus alphabets and a charset name;
 * Utils.sha256, for example, passes SHA256_ALGORITHM to MessageDigest.getInstance, and interface
 * fields are implicitly static final.
 */
package io.evrilor.crypto.common.constants;

public interface Constants {

    String AES_ALGORITHM = "AES";

    String AES_GCM_TRANSFORMATION = "AES/GCM/NoPadding";

    String ECDSA_ALGORITHM = "ECDSA";

    String ECDH_ALGORITHM = "ECDH";

    String SEC_ELLIPTIC_CURVE = "secp256k1";

    String BRAINPOOL_ELLIPTIC_CURVE = "brainpoolp256r1";

    String SPONGYCASTLE_PROVIDER = "SC";

    String SHA256_ALGORITHM = "SHA-256";

    String BASE58_ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

    String HEXADECIMAL_ALPHABET = "0123456789abcdef";

    String UTF8_CHARSET = "UTF-8";

}
