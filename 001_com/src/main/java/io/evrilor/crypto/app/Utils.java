package io.evrilor.crypto.app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import io.evrilor.crypto.common.key.EvrilorPublicKey;
import io.evrilor.crypto.common.message.EncryptedEvrilorMessage;
import io.evrilor.crypto.common.message.EvrilorMessage;

import org.spongycastle.util.encoders.Base64;

import static io.evrilor.crypto.common.constants.Constants.SHA256_ALGORITHM;

public final class Utils {

    /**
     * Keys travel as Base64 text; decodeKey reverses this exactly.
     */
    public static String encodeKey(byte[] data) {
        return base64Encode(data);
    }

    public static byte[] decodeKey(String data) {
        return base64Decode(data);
    }

    public static byte[] base64Decode(String data) {
        return Base64.decode(data);
    }

    public static String base64Encode(byte[] data) {
        return Base64.toBase64String(data);
    }

    /**
     * Throws NoSuchAlgorithmException only if the running platform lacks SHA-256; the result is
     * always 32 bytes, even for an empty input.
     */
    public static byte[] sha256(byte[] rawData) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance(SHA256_ALGORITHM);
        return digest.digest(rawData);
    }

    public static byte[] serialize(Object obj) throws IOException {
        try (
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream)
        ) {
            // The stream header is already written by the ObjectOutputStream constructor, so
            // flushing first puts the header bytes into the buffer ahead of the object.
            objectOutputStream.flush();
            objectOutputStream.writeObject(obj);
            objectOutputStream.flush();
            // Reads the buffer while the streams are still open; the flush above has moved the
            // object bytes out of the ObjectOutputStream buffer at this point.
            return byteArrayOutputStream.toByteArray();
        }
    }

    /**
     * Returns the message object graph the bytes describe; callers must cast. Only the message
     * classes resolve (EncryptedEvrilorMessage, EvrilorPublicKey, byte[] and EvrilorMessage types);
     * any other class in the stream throws InvalidClassException before it is read. Throws
     * ClassNotFoundException when a class in the stream is not on the classpath.
     */
    public static Object deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        try (
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
                ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        Class<?> type = super.resolveClass(desc);
                        if (type != EncryptedEvrilorMessage.class && type != EvrilorPublicKey.class
                                && type != byte[].class && !EvrilorMessage.class.isAssignableFrom(type)) {
                            throw new InvalidClassException(desc.getName(), "not a message class");
                        }
                        return type;
                    }
                }
        ) {
            return objectInputStream.readObject();
        }
    }
}
