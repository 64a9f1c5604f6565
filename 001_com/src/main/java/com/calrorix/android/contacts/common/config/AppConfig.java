package com.calrorix.android.contacts.common.config;

import android.content.Context;

import com.calrorix.android.contacts.common.util.NovoFileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's settings file "config.ini": "[section]" lines, then "key=value" lines. The copy in the
 * app's files folder wins over the one in the assets. The server addresses the SDK uses come from
 * here.
 */
public class AppConfig {
    public static final String FILE = "config.ini";
    public final Map<String, String> values = new HashMap<String, String>();

    /**
     * On a read error, the keys read so far are kept and the rest of the file is lost.
     */
    public AppConfig(Context context) {
        InputStream in = null;
        try {
            File copy = new File(context.getFilesDir(), FILE);
            in = copy.isFile() ? new FileInputStream(copy) : NovoFileUtil.openLatestInputFile(context, FILE);
            if (in == null) {
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            // Keys before any section header are stored as ".key".
            String section = "";
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim();
                } else if (line.contains("=") && !line.startsWith("#") && !line.startsWith(";")) {
                    int i = line.indexOf('=');
                    // The line is split at the first =, so values may hold =, e.g. "url=a?b=1"
                    // under [net] gives "net.url" = "a?b=1". A later duplicate key overwrites the
                    // earlier one.
                    values.put(section + "." + line.substring(0, i).trim(), line.substring(i + 1).trim());
                }
            }
        } catch (IOException ignored) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The value of key in section; null when the file or the key is missing.
     */
    public String get(String section, String key) {
        return values.get(section + "." + key);
    }
}
