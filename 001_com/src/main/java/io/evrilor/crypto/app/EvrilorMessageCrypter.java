/*
 * Encrypts a message object with AES in GCM mode under an ECDH key shared between the sender's
 * private key and the recipient's public key. encrypt serializes the message, encrypts it with a
 * fresh nonce, and wraps sender public key, recipient public key, nonce and ciphertext in an
 * EncryptedEvrilorMessage, which is serialized and Base64-encoded. decrypt reverses these steps,
 * using the nonce stored in the envelope as the IV.
 */
package io.evrilor.crypto.app;

import io.evrilor.crypto.common.key.EvrilorPrivateKey;
import io.evrilor.crypto.common.key.EvrilorPublicKey;
import io.evrilor.crypto.common.message.EncryptedEvrilorMessage;
import io.evrilor.crypto.common.message.EvrilorMessage;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class EvrilorMessageCrypter {
    public static final EvrilorMessageCrypter instance = new EvrilorMessageCrypter();
    public static final EvrilorKeyGenerator evrilorKeyGenerator = EvrilorKeyGenerator.getInstance();
    public static final ECKeyGenerator ecKeyGenerator = ECKeyGenerator.getInstance();

    public static EvrilorMessageCrypter getInstance() {
        return instance;
    }

    public final EvrilorMessage decrypt(String gRecipientBase64Encoded, EvrilorPrivateKey gRecipientPrivate)
            throws ClassNotFoundException, IOException, NoSuchProviderException, InvalidKeySpecException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {

        EncryptedEvrilorMessage encryptedMessage = (EncryptedEvrilorMessage) Utils
                .deserialize(Utils.base64Decode(gRecipientBase64Encoded));
        // Since ECDH is symmetric, using the other party's public key lets either the recipient or
        // the sender decrypt: if the caller's key matches the "to" field the sender is "from",
        // otherwise "to" is used.
        EvrilorPublicKey gSenderPublic = evrilorKeyGenerator.generatePublicKey(gRecipientPrivate).equals(encryptedMessage.getTo())
                ? encryptedMessage.getFrom()
                : encryptedMessage.getTo();
        SecretKey secretKey = ecKeyGenerator.generateSecretKey(gRecipientPrivate, gSenderPublic);
        // The nonce carried in the envelope must be the IV used at encryption, or GCM
        // authentication fails in doFinal.
        IvParameterSpec iv = new IvParameterSpec(encryptedMessage.getNonce());
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

        return (EvrilorMessage) Utils.deserialize(cipher.doFinal(encryptedMessage.getEncryptedMessage()));
    }

    public final String encrypt(EvrilorMessage evrilorMessage, EvrilorPrivateKey gSenderPrivate,
            EvrilorPublicKey gRecipientPublic) throws NoSuchProviderException, InvalidKeySpecException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            BadPaddingException, IllegalBlockSizeException, IOException {

        byte[] serializedMessage = Utils.serialize(evrilorMessage);

        SecretKey secretKey = ecKeyGenerator.generateSecretKey(gSenderPrivate, gRecipientPublic);
        // The IV is the string form of a random UUID: 36 ASCII characters, so 36 bytes.
        IvParameterSpec iv = new IvParameterSpec(UUID.randomUUID().toString().getBytes());
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte[] encryptedMessage = cipher.doFinal(serializedMessage);

        // The sender public key is derived from the private key, so the recipient can compute the
        // same shared key.
        EncryptedEvrilorMessage encryptedEvrilorMessage = new EncryptedEvrilorMessage(
                evrilorKeyGenerator.generatePublicKey(gSenderPrivate), gRecipientPublic, iv.getIV(), encryptedMessage);

        return Utils.base64Encode(Utils.serialize(encryptedEvrilorMessage));
    }
}
