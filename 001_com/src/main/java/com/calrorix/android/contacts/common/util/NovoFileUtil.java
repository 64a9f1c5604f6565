package com.calrorix.android.contacts.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the newest copy of an SDK data file: the copy that an update put in the app's files
 * folder ("ted_data/"), or else the copy that ships in the assets.
 */
public class NovoFileUtil {
    public static final String DATA_DIR = "ted_data";

    /**
     * E.g. folder "a" and name "b.txt" give files/ted_data/a/b.txt; a null or empty folder is left
     * out.
     */
    public static File updatedFile(Context context, String folder, String name) {
        File dir = new File(context.getFilesDir(), DATA_DIR);
        if (folder != null && folder.length() > 0) {
            dir = new File(dir, folder);
        }
        return new File(dir, name);
    }

    /**
     * Null when neither copy can be opened.
     */
    public static InputStream openLatestInputFile(Context context, String name) {
        return openLatestInputFile(context, null, name);
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    public static InputStream openLatestInputFile(Context context, String folder, String name) {
        try {
            File updated = updatedFile(context, folder, name);
            // The update's copy is used only when it is a regular file; otherwise the asset with
            // the same relative path is opened.
            if (updated.isFile()) {
                return new FileInputStream(updated);
            }
            String path = folder == null || folder.length() == 0 ? name : folder + "/" + name;
            return context.getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }
}
