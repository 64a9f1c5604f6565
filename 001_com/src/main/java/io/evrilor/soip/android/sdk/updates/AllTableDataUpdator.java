/*
 * Unpacks an encrypted zip archive of SDK data into the app's private ai_sdk folder and records
 * the version it holds. replaceAllData decrypts the stream, wipes the folder, writes each entry
 * under it, then saves toUpdate as the version in VersionDAO and on DefaultSDK. Last, a background
 * thread empties the dictionary, dex, matrix, CAD, file and dependency tables.
 */
package io.evrilor.soip.android.sdk.updates;

import android.content.Context;

import io.evrilor.soip.android.sdk.InitializationException;
import io.evrilor.soip.android.sdk.database.AIDependencyDAO;
import io.evrilor.soip.android.sdk.database.CADDAO;
import io.evrilor.soip.android.sdk.database.DexDataDAO;
import io.evrilor.soip.android.sdk.database.DictionaryDAO;
import io.evrilor.soip.android.sdk.database.FileDAO;
import io.evrilor.soip.android.sdk.database.MatrixesDAO;
import io.evrilor.soip.android.sdk.database.VersionDAO;
import io.evrilor.soip.android.sdk.impl.DefaultSDK;
import io.evrilor.soip.android.sdk.models.Version;
import io.evrilor.soip.android.sdk.util.CipherKeyUtil;
import io.evrilor.soip.android.sdk.util.Utils;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.CipherInputStream;

import org.json.JSONObject;

public class AllTableDataUpdator {
    public static final String TAG_NAME = "all_data_updator";
    /**
     * Version being installed; replaceAllData may overwrite its version string with the one read
     * from version.json before saving it.
     */
    public Version toUpdate;
    public Context context;

    public AllTableDataUpdator(Context context, Version toUpdate) {
        this.context = context;
        this.toUpdate = toUpdate;
    }

    /**
     * Deletes a file, or a directory tree depth first; a missing path does nothing.
     */
    private void clearFiles(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                for (String child : file.list()) {
                    String childPath = path + "/" + child;
                    clearFiles(childPath);

                    // the directory itself is removed once its last child is gone
                    file.delete();
                }
            } else {
                file.delete();
            }
        }
    }

    /**
     * Throws IOException when the canonical path of an entry name is not inside baseDir, so a name
     * such as ../x is refused before anything is written. The appended separator keeps a sibling
     * like ai_sdk2 from passing the prefix test.
     */
    private static File resolveEntry(File baseDir, String name) throws IOException {
        File target = new File(baseDir, name);
        String basePath = baseDir.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Zip entry outside target directory: " + name);
        }
        return target;
    }

    /**
     * Clears all stored version rows before inserting toUpdate, then mirrors it on the SDK
     * singleton.
     */
    private void updateVersion(Context context) {
        VersionDAO versionDAO = new VersionDAO();
        versionDAO.deleteAll();
        versionDAO.insert(toUpdate);

        DefaultSDK.instance().setSavedVersion(toUpdate);

    }

    public void replaceAllData(InputStream is) throws InitializationException {
        LogUtility.d(TAG_NAME, "Replacing all data ");
        try {
            // A null stream returns early, leaving files, version and tables untouched.
            if (is == null) return;
            CipherInputStream cis = new CipherInputStream(is, CipherKeyUtil.getDecryptor());
            ZipInputStream zis = new ZipInputStream(cis);
            ZipEntry ze = null;
            String absolutePath = context.getFilesDir().getAbsolutePath() + "/ai_sdk/";
            // Old data is wiped before the archive is read, so after a failure inside the loop
            // only the entries written so far remain.
            clearFiles(absolutePath);
            File targetDirectory = new File(absolutePath);
            if (!targetDirectory.exists()) targetDirectory.mkdir();
            // This folder is named from the version string as passed in, before any version.json
            // can change it.
            String new_version_path = absolutePath + toUpdate.getVersion() + "/";
            File version = new File(new_version_path);
            if (!version.exists()) version.mkdir();
            while ((ze = zis.getNextEntry()) != null) {
                String name = ze.getName();
                long size = ze.getSize();
                // Entries are placed relative to the ai_sdk root, not the version folder.
                File entryFile = resolveEntry(targetDirectory, name);
                // For a/b/c.json the parts a and b are joined onto absolutePath and created with
                // mkdirs before the file is written.
                if (name.contains("/")) {
                    String[] split = name.split("/");
                    String dirToCreate = absolutePath;
                    for (int i = 0; i < split.length - 1; i++) {
                        dirToCreate += "/" + split[i];
                    }
                    File file = new File(dirToCreate);
                    if (!file.exists()) file.mkdirs();
                }
                // Only an entry whose declared size is 0 is skipped; a size of -1, meaning
                // unknown, is still read in full.
                if (size == 0) {
                    continue;
                }
                byte[] bytes = Utils.toBytes(zis);
                LogUtility.d("AI SDK Lib", "Extracted Zip Entry " + name + ", size=" + size +
                        ", bytes = " + bytes);
                try (FileOutputStream outputStream = new FileOutputStream(entryFile)) {
                    outputStream.write(bytes);
                    // Any entry whose name contains version.json sets the version that
                    // updateVersion saves afterwards.
                    if (name.contains("version.json")) {
                        JSONObject obj = new JSONObject(new String(bytes));
                        if (obj.has("version")) {
                            String versionString = obj.getString("version");
                            toUpdate.setVersion(versionString);
                        }
                    }
                }
            }
            updateVersion(context);
            // Table clearing runs on its own thread, so replaceAllData returns before it finishes
            // and its failures are not caught here.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    DictionaryDAO.getInstance().deleteAll();
                    DexDataDAO.getInstance().deleteAll();
                    MatrixesDAO.getInstance().deleteAll();
                    CADDAO.getInstance().deleteAll();
                    FileDAO.getInstance().deleteAll();
                    AIDependencyDAO.getInstance().deleteAll();
                }
            }).start();
        } catch (Exception e) {
            LogUtility.printStackTrace(e);
            // Any failure, including the path check and JSON parsing, is rethrown carrying only
            // the message.
            throw new InitializationException(e.getMessage());
        }


    }


}
