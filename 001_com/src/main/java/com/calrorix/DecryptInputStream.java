package com.calrorix;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Reads a packed SDK data file. The files ship unencrypted here, so the bytes pass through as
 * they are and the key is kept only to name the file's key.
 */
public class DecryptInputStream extends FilterInputStream {
    public final String key;

    public DecryptInputStream(InputStream in, String key) {
        // No bytes are changed; reads go straight to in.
        super(in);
        this.key = key;
    }
}
