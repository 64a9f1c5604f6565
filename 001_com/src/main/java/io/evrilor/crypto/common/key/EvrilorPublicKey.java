package io.evrilor.crypto.common.key;

import java.io.Serializable;

/**
 * A public key in its Base64 text form (compression prefix followed by the X coordinate).
 */
public final class EvrilorPublicKey implements Serializable {

    /**
     * Kept fixed so serialized keys still read back.
     */
    public static final long serialVersionUID = 1L;

    public final String value;

    public EvrilorPublicKey(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hash come from the text alone.
        return other instanceof EvrilorPublicKey && value.equals(((EvrilorPublicKey) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
