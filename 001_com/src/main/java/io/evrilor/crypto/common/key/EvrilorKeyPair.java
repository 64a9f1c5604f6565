/*
 * Holds a public and a private key together as one serializable value, built either from two
 * strings, each wrapped in its key class, or from two ready key objects.
 */
package io.evrilor.crypto.common.key;

import java.io.Serializable;

public final class EvrilorKeyPair implements Serializable {

    /**
     * Fixed so that Java serialization reads a stream of this class only when the stream's version
     * number matches this one.
     */
    public static final long serialVersionUID = -1262958681014394061L;

    public final EvrilorPublicKey publicKey;

    public final EvrilorPrivateKey privateKey;

    public EvrilorKeyPair(String publicKey, String privateKey) {
        this.publicKey = new EvrilorPublicKey(publicKey);
        this.privateKey = new EvrilorPrivateKey(privateKey);
    }

    public EvrilorKeyPair(EvrilorPublicKey publicKey, EvrilorPrivateKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    @Override
    public boolean equals(Object evrilorKeyPair) {
        // Any other type, null included, is unequal; two pairs are equal only when both keys match
        // by their own equals.
        if (!(evrilorKeyPair instanceof EvrilorKeyPair)) {
            return false;
        }
        return publicKey.equals(((EvrilorKeyPair) evrilorKeyPair).publicKey) &&
                privateKey.equals(((EvrilorKeyPair) evrilorKeyPair).privateKey);
    }

    public EvrilorPrivateKey getPrivateKey() {
        return privateKey;
    }

    public EvrilorPublicKey getPublicKey() {
        return publicKey;
    }

    @Override
    public String toString() {
        return "PublicKey:" + publicKey + "\nPrivateKey:" + privateKey;
    }
}
