package com.calrorix.android.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Debug output files of the SDK, under "ted_logs" on external storage; the presence of the log
 * file there turns debug output on.
 */
public class FileUtilities {
    public static final String LOG_DIR = "ted_logs";
    public static final String LOG_FILE = "debug.log";

    public static File logDir() {
        return new File(Environment.getExternalStorageDirectory(), LOG_DIR);
    }

    /**
     * Debug output is on only while this file exists.
     */
    public static boolean logFileExist() {
        return new File(logDir(), LOG_FILE).exists();
    }

    /**
     * Writes the content to the named file in the log folder; false on failure.
     */
    public boolean write(String name, String content) {
        File dir = logDir();
        // An existing folder is used as it is. Otherwise it is created with its parents, and if
        // that fails the result is false.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        Writer writer = null;
        try {
            // The stream is opened without append, so any file of that name is replaced.
            writer = new OutputStreamWriter(new FileOutputStream(new File(dir, name)), "UTF-8");
            writer.write(content);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // The writer is closed whether or not the write succeeded.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
