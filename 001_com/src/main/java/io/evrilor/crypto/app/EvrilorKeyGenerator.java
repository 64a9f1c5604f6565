/*
 * Encodes JCA secp256k1 keys into this application's string-form keys, the inverse of what
 * ECKeyGenerator decodes. A private scalar becomes a 0x80 byte, the scalar bytes and a four-byte
 * checksum. A public point becomes a parity byte, 2 or 3, followed by the bytes of x. Key
 * generation and private-to-public derivation go through ECKeyGenerator and are then re-encoded
 * here.
 */
package io.evrilor.crypto.app;

import io.evrilor.crypto.common.key.EvrilorKeyPair;
import io.evrilor.crypto.common.key.EvrilorPrivateKey;
import io.evrilor.crypto.common.key.EvrilorPublicKey;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECPoint;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

public final class EvrilorKeyGenerator {

    public static final EvrilorKeyGenerator instance = new EvrilorKeyGenerator();
    public static final ECKeyGenerator ecKeyGenerator = ECKeyGenerator.getInstance();

    public static EvrilorKeyGenerator getInstance() {
        return EvrilorKeyGenerator.instance;
    }

    private byte[] addPrefixAndChecksumToPrivateValue(byte[] privateValue) throws NoSuchAlgorithmException {
        byte[] prefix = new byte[] { (byte) 0x80 };
        byte[] valueWithPrefix = new byte[prefix.length + privateValue.length];
        System.arraycopy(prefix, 0, valueWithPrefix, 0, prefix.length);
        System.arraycopy(privateValue, 0, valueWithPrefix, prefix.length, privateValue.length);
        // The checksum is the first four bytes of SHA-256 applied twice to prefix plus value; a
        // 32-byte value yields 1 + 32 + 4 = 37 bytes, the layout ECKeyGenerator strips.
        byte[] checksum = Arrays.copyOfRange(Utils.sha256(Utils.sha256(valueWithPrefix)), 0, 4);
        byte[] valueWithPrefixAndChecksum = new byte[valueWithPrefix.length + checksum.length];
        System.arraycopy(valueWithPrefix, 0, valueWithPrefixAndChecksum, 0, valueWithPrefix.length);
        System.arraycopy(checksum, 0, valueWithPrefixAndChecksum, valueWithPrefix.length, checksum.length);
        return valueWithPrefixAndChecksum;
    }

    private EvrilorPrivateKey generatePrivateKey(PrivateKey privateKey) throws NoSuchAlgorithmException {
        if (privateKey == null) {
            return null;
        }
        BigInteger s = ((ECPrivateKey) privateKey).getS();
        // toByteArray is two's complement, so a scalar with its top bit set gets a leading zero
        // sign byte and comes out 33 bytes long.
        byte[] privateValue = s.toByteArray();

        if (privateValue.length == 33 && privateValue[0] == 0x00) {
            privateValue = Arrays.copyOfRange(privateValue, 1, privateValue.length);
        }

        byte[] privateValueWithPrefixAndChecksum = addPrefixAndChecksumToPrivateValue(privateValue);
        return new EvrilorPrivateKey(Utils.encodeKey(privateValueWithPrefixAndChecksum));
    }

    private EvrilorPublicKey generatePublicKey(PublicKey publicKey) {
        if (publicKey == null) {
            return null;
        }

        ECPoint point = ((ECPublicKey) publicKey).getW();

        byte[] value = point.getAffineX().toByteArray();
        // Same sign-byte trim for x, leaving 32 bytes.
        if (value.length == 33 && value[0] == 0x00) {
            value = Arrays.copyOfRange(value, 1, value.length);
        }

        BigInteger y = point.getAffineY();
        // Even y gives prefix 2 and odd y gives 3, the parity ECKeyGenerator reads back when it
        // decompresses.
        byte[] yBytes = (y.mod(BigInteger.valueOf(2)).equals(BigInteger.ZERO)) ? new byte[] { (byte) 2 }
                : new byte[] { (byte) 3 };
        byte[] fullValue = new byte[yBytes.length + value.length];
        System.arraycopy(yBytes, 0, fullValue, 0, yBytes.length);
        System.arraycopy(value, 0, fullValue, yBytes.length, value.length);

        return new EvrilorPublicKey(Utils.encodeKey(fullValue));
    }

    public final EvrilorKeyPair generateKeyPair()
            throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {

        return generateKeyPair(ecKeyGenerator.generateKeyPair());
    }

    private EvrilorKeyPair generateKeyPair(KeyPair keyPair) throws NoSuchAlgorithmException {
        if (keyPair == null) {
            return null;
        }
        EvrilorPrivateKey evrilorPrivateKey = generatePrivateKey(keyPair.getPrivate());
        EvrilorPublicKey evrilorPublicKey = generatePublicKey(keyPair.getPublic());

        return new EvrilorKeyPair(evrilorPublicKey, evrilorPrivateKey);
    }

    public final EvrilorPublicKey generatePublicKey(EvrilorPrivateKey evrilorPrivateKey)
            throws InvalidKeySpecException, NoSuchAlgorithmException, NoSuchProviderException {
        // Decodes the private key, multiplies G by it, and re-encodes the point in compressed
        // form.
        return generatePublicKey(ecKeyGenerator.generatePublicKey(ecKeyGenerator.generatePrivateKey(evrilorPrivateKey)));
    }
}
