package io.evrilor.crypto.common.key;

import java.io.Serializable;

/**
 * A private key in its Base64 text form (0x80 prefix, the secret value, then a 4-byte checksum).
 */
public final class EvrilorPrivateKey implements Serializable {

    /**
     * Kept fixed so serialized keys still read back; change it only with an incompatible change of
     * form.
     */
    public static final long serialVersionUID = 1L;

    public final String value;

    public EvrilorPrivateKey(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hash come from the text alone, so keys with equal text are interchangeable
        // in maps and sets.
        return other instanceof EvrilorPrivateKey && value.equals(((EvrilorPrivateKey) other).value);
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
