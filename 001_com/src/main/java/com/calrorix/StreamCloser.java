package com.calrorix;

import java.io.Closeable;
import java.io.IOException;

public class StreamCloser {
    /**
     * Closes each non-null stream, ignoring failures.
     */
    public static void closeQuietly(Closeable... streams) {
        for (Closeable c : streams) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
