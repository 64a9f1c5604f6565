package io.evrilor.crypto.common.message;

import io.evrilor.crypto.common.key.EvrilorPublicKey;

import java.io.Serializable;

/**
 * What travels on the wire: sender and recipient public keys, the GCM nonce and the cipher text.
 */
public final class EncryptedEvrilorMessage implements Serializable {

    /**
     * Kept fixed so serialized messages still read back.
     */
    public static final long serialVersionUID = 1L;

    public final EvrilorPublicKey from;
    public final EvrilorPublicKey to;
    /**
     * The arrays are held as given, so a caller changing them afterwards changes this message.
     */
    public final byte[] nonce;
    public final byte[] encryptedMessage;

    /**
     * No equals, so two messages with equal contents still compare unequal.
     */
    public EncryptedEvrilorMessage(EvrilorPublicKey from, EvrilorPublicKey to, byte[] nonce, byte[] encryptedMessage) {
        this.from = from;
        this.to = to;
        this.nonce = nonce;
        this.encryptedMessage = encryptedMessage;
    }

    public EvrilorPublicKey getFrom() {
        return from;
    }

    public EvrilorPublicKey getTo() {
        return to;
    }

    public byte[] getNonce() {
        return nonce;
    }

    public byte[] getEncryptedMessage() {
        return encryptedMessage;
    }
}
