package com.calrorix.sdk.dic;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A dictionary file of the SDK: a 4-byte version, UTF-8 lines "key\tvalue", and the 4-byte end
 * marker (see TedDicUtils). queryData gives the value of a key.
 */
public class TedDic {
    public final Map<String, String> entries = new HashMap<String, String>();

    public void init(Context context, String path) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // A file this short has no room for the version and the end marker.
            if (file.length() < 8) {
                throw new IOException("not a dictionary: " + path);
            }
            // The body is the file minus 4 bytes at each end. The version and the marker are
            // skipped, not read.
            byte[] body = new byte[(int) file.length() - 8];
            file.seek(4);
            file.readFully(body);
            // A line with no tab, or one that starts with a tab, is skipped. A later duplicate key
            // replaces the earlier one.
            for (String line : new String(body, StandardCharsets.UTF_8).split("\n")) {
                int tab = line.indexOf('\t');
                if (tab > 0) {
                    entries.put(line.substring(0, tab), line.substring(tab + 1));
                }
            }
        }
    }

    /**
     * Null when the key is absent, including before init or after release.
     */
    public String queryData(String key) throws IOException {
        return entries.get(key);
    }

    public void release() throws IOException {
        entries.clear();
    }
}
