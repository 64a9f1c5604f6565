package io.evrilor.soip.android.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Utils {

    /** Reads the stream to its end; the stream is left open (a zip entry stream stays usable). */
    public static byte[] toBytes(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = is.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The whole stream as UTF-8 text, or null when there is no stream. */
    public static String readFully(InputStream is) throws IOException {
        if (is == null) {
            return null;
        }
        return new String(toBytes(is), StandardCharsets.UTF_8);
    }
}
