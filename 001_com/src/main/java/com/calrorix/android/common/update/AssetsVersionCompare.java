/*
 * Decides whether bundled asset files carry newer versions than the ones the app last recorded,
 * and keeps those recorded versions in SharedPreferences. One path lists an assets directory and
 * matches a requested name either exactly or as prefix_vX.Y plus extension. It then compares the
 * embedded version with the one stored under the target path, and a listener decides whether to
 * record it. A second path reads a type bitmask and pipe-separated versions from the first line of
 * an asset text file, and compares one type's version against a saved mask and version list. In
 * that path isNewVersion must run before updateVersion, because it loads the shared fileRecord and
 * savedRecord that the update edits.
 */
package com.calrorix.android.common.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.calrorix.android.common.update.config.UpdateConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The single enum constant is the shared instance whose fields cache asset listings, the parsed
 * asset record, the saved record and the context across calls.
 */
public enum AssetsVersionCompare {
    INSTANCE, ;

    public static final String TAG = AssetsVersionCompare.class.getSimpleName();
    /**
     * Only decides whether exceptions from reading the asset version file print stack traces.
     */
    public static final boolean DEBUG_MODE = UpdateConfig.DEBUG;

    /* update file type */
    public static final int TYPE_VCARD            = 1;
    /**
     * Each type is a distinct bit, so several types can share one mask. A type's version sits at
     * the slot equal to the count of set mask bits below it.
     */
    public static final int TYPE_NUM_SEGMENT      = 1 << 1;
    public static final int TYPE_YELLOW_BUBBLE    = 1 << 2;
    public static final int TYPE_OFFLINE          = 1 << 3;
    public static final int TYPE_CONFIG           = 1 << 4;

    /* assets file list with version*/
    // <type, version string>
    public Pair<Integer, String[]> fileRecord;
    // <type, version string>
    public Pair<Integer, String[]> savedRecord;
    /**
     * Holds the application context weakly; ensureContext refills it once the referent is cleared.
     */
    public WeakReference<Context> contextRef;

    /**
     * Asset listing per directory key, filled on first use. An empty or failed listing is not
     * stored, so that directory is listed again on the next call.
     */
    public Map<String, List<String>> assetDirListings = new HashMap<String, List<String>>();


    /**
     * The listener is invoked at most once per comparison, and its return value is used only when
     * the first argument is true. assetFile is null when no asset name matched.
     */
    public interface VersionResultListener {
        /**
         * Called with the result of a version check.
         * @param needCopyToTarget true if the assets file is newer than the target file
         * @return true if the new version should be recorded
         * */
        boolean onResult(boolean needCopyToTarget, String assetFile);
    }

    /**
     * Returns the version last recorded under the exact path string given, or null when none was
     * stored.
     */
    public static String getFileVersion(Context context, String targetFilePath) {
        String name ="ted_file_version";
        SharedPreferences sp = context.getSharedPreferences(
                name, Context.MODE_PRIVATE);
        return sp.getString(targetFilePath, null);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following getFileVersion already sees the new value.
     */
    public static void setFileVersion(Context context, String targetFilePath, String assetsFileVersion) {
        String name ="ted_file_version";
        SharedPreferences sp = context.getSharedPreferences(
                name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(targetFilePath, assetsFileVersion);
        editor.apply();
    }

    public static String getFileVersionFromName(String assetsFileName) {
        String result = null;
        // Matches v or V, then up to five dot-separated groups of 1 to 10 digits. For example,
        // "city_V2.3.1.db" yields "v2.3.1" after lowercasing, because ".db" holds no digits.
        Pattern pattern = Pattern.compile("([vV]([0-9]{1,10}\\.){0,4}([0-9]{1,10}))");
        Matcher matcher = pattern.matcher(assetsFileName);

        if (matcher.find()) {
            result = matcher.group(0).toLowerCase();
        }

        // No match gives an empty string rather than null, and callers test it with
        // TextUtils.isEmpty.
        return result != null ? result : "";
    }

    /**
     * @return a positive value if the assets file is newer than the target file
     */
    public static int compareFileVersion(Context context,
                                            String assetsFileVersion,
                                            String assetsFileName,
                                            String targetFilePath,
                                            VersionResultListener listener) {

        // With no stored version the asset counts as newer and 1 is returned. The version is
        // stored only if a listener is given and returns true, so a null listener never records
        // anything.
        String version = getFileVersion(context, targetFilePath);
        if (TextUtils.isEmpty(version)) {
            if(listener != null) {
                if(listener.onResult(true, assetsFileName)) {
                    setFileVersion(context, targetFilePath, assetsFileVersion);
                }
            }
            return 1;
        }

        // A positive difference is returned unchanged. Equal or older versions report false to the
        // listener, and its return value is then ignored.
        int result = compareVersions(assetsFileVersion, version);
        if (result > 0) {
            if(listener != null) {
                if(listener.onResult(true, assetsFileName)) {
                    setFileVersion(context, targetFilePath, assetsFileVersion);
                }
            }
        } else if(listener != null) {
            listener.onResult(false, assetsFileName);
        }

        return result;
    }


    public static int assetsVersionCompare(Context context, String localFileName, VersionResultListener listener) {
        return assetsVersionCompare(context, null, localFileName, listener);
    }

    /**
     * The default target directory is the app's files dir, plus a subdirectory named after the
     * assets directory when one is given.
     */
    public static int assetsVersionCompare(Context context, String assetsDirName, String localFileName, VersionResultListener listener) {
        String filesDir = context.getFilesDir().getAbsolutePath();
        return assetsVersionCompare(context, assetsDirName, localFileName,
                !TextUtils.isEmpty(assetsDirName) ? filesDir + File.separator + assetsDirName : filesDir,
                listener);
    }

    /**
     * @return a positive value if the assets file is newer than the target file;
     *      -1: compare fail
     */
    public static int assetsVersionCompare(Context context, String assetsDirName, String localFileName, String targetFileDir, VersionResultListener listener) {
        // A negative result comes either from no matching asset or from an asset version that is
        // not newer, so -1 alone does not show that the lookup failed.
        return INSTANCE.compareAssetFile(context, assetsDirName, localFileName, targetFileDir, listener);
    }

    private int compareAssetFile(Context context, String assetsDirName, String localFileName, String targetFileDir, VersionResultListener listener) {
        // An empty name returns before the listener is called.
        if(TextUtils.isEmpty(localFileName)) {
            return -1;
        }

        String targetFileName = localFileName;
        // listing path inside assets; the map key is the directory name or "root"
        String listDir;
        // An empty directory lists the assets root and caches it under the key "root".
        if(TextUtils.isEmpty(assetsDirName)) {
            listDir = "";
            assetsDirName = "root";
        } else {
            listDir = assetsDirName;
        }

        List<String> fileList = null;
        // The key is checked again inside the lock, so threads entering together list a non-empty
        // directory only once.
        if(!assetDirListings.containsKey(assetsDirName)) {
            synchronized (this) {
                if(!assetDirListings.containsKey(assetsDirName)) {
                    try {
                        String[] files = context.getAssets().list(listDir);
                        if (files != null && files.length != 0) {
                            fileList = Arrays.asList(files);
                            assetDirListings.put(assetsDirName, fileList);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        String type = null;
        String prefix = null;

        // Splits at the last dot: "city.db" gives prefix "city" and type ".db". A name with no
        // dot, or with only a leading dot such as ".cfg", keeps the whole name as prefix and an
        // empty type.
        int index = localFileName.lastIndexOf('.');
        if(index > 0) {
            prefix = localFileName.substring(0, index);
            type = localFileName.substring(index);
        } else {
            type = "";
            prefix = localFileName;
        }

        // fileList is still null when an earlier call cached the listing, or when listing found
        // nothing. An absent listing becomes empty, so the lookup falls through to the no-match
        // result.
        if (fileList == null) {
            fileList = assetDirListings.get(assetsDirName);
        }
        if (fileList == null) {
            fileList = Collections.emptyList();
        }

        // The stored-version key uses the requested local name, not the versioned asset name, so
        // every versioned asset of one file shares one record.
        String absPath = new File(targetFileDir, targetFileName).getAbsolutePath();
        // The first matching asset in listing order decides the result.
        for(String fileName : fileList) {
            if(fileName.equals(localFileName)) {
                // An exact, unversioned name is compared as v0.0.0, so it counts as newer whenever
                // the target has no stored version yet.
                return compareFileVersion(context, "v0.0.0", fileName, absPath, listener);
            }

            // type is never null here, so the test reduces to prefix plus extension.
            if(fileName.startsWith(prefix) && (type == null || fileName.endsWith(type))) {
                String version = getFileVersionFromName(fileName);
                // The whole name must equal prefix_version+type, ignoring case. For "city.db",
                // "city_v1.2.db" matches, while "citymap_v1.2.db" and "city_old_v1.2.db" do not.
                if(!TextUtils.isEmpty(version) && fileName.equalsIgnoreCase(prefix + '_' + version + type)) {
                    return compareFileVersion(context, version, fileName, absPath, listener);
                }
            }
        }

        // No match reports false with a null asset name.
        if(listener != null) {
            listener.onResult(false, null);
        }
        return -1;
    }

    /**
     * Returns true while a cached context is alive. Otherwise it caches the given context's
     * application context, or the given context itself if that is null, and returns false only
     * when both are missing.
     */
    private boolean ensureContext(Context context) {
        if (contextRef != null && contextRef.get() != null) {
            return true;
        } else if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext == null)
                applicationContext = context;

            contextRef = new WeakReference<Context>(applicationContext);
            return true;
        }
        return false;
    }

    @Deprecated
    public static boolean isNewVersion(Context context, int fileType) {
        // fileType must be exactly one of the five known bits; zero, combined or unknown bits
        // throw.
        if (isInvalidType(fileType, TYPE_VCARD | TYPE_NUM_SEGMENT
                | TYPE_YELLOW_BUBBLE | TYPE_OFFLINE | TYPE_CONFIG)) {
            throw new RuntimeException("Unavailable assets file type");
        }
        return INSTANCE.hasNewVersion(context, fileType);
    }

    public static boolean isNewVersionCode(Context context, String newFilePath, String versionKey) {
        // Passes no listener, so this only compares the version stored for newFilePath with
        // versionKey and never records it. A missing stored version counts as new.
        return compareFileVersion(context, versionKey, null, newFilePath, null) > 0;
    }

    /**
     * Works on the fileRecord and savedRecord left by an earlier isNewVersion call; if fileRecord
     * was never loaded, nothing changes.
     */
    public static void updateVersion(Context context, int fileType) {
        INSTANCE.updateOldVersion(fileType);
        INSTANCE.saveVersionRecord(context);
    }

    public static void saveOldVersionModification(Context context) {
        // Persists savedRecord as it stands; nothing is written when no record is held or its mask
        // is zero.
        INSTANCE.saveVersionRecord(context);
    }

    @Deprecated
    private boolean hasNewVersion(Context context, int fileType) {
        // fileRecord is parsed from assets once and then reused; if it cannot be read, there is no
        // new version.
        if ((fileRecord = readVersionRecorder(context)) == null) {
            return false;
        }
        String newVersion = getVersionForType(fileType, fileRecord);
        // A type missing from the asset mask, or marked "ignore", never counts as new.
        if (TextUtils.isEmpty(newVersion) || "ignore".equals(newVersion)) {
            return false;
        }

        // savedRecord is reloaded from preferences here, replacing any unsaved in-memory edits. A
        // type absent from the saved mask yields a null old version, which compareVersions treats
        // as older.
        savedRecord = loadVersionRecord(context);
        if (savedRecord == null) {
            return true;
        } else {
            String oldVersion = getVersionForType(fileType, savedRecord);
            return compareVersions(newVersion, oldVersion) > 0;
        }
    }

    private void updateOldVersion(int fileType) {
        if (fileRecord == null) {
            return;
        }
        // Only a type present in the asset record with a real version gets written.
        String newVersion = getVersionForType(fileType, fileRecord);
        if (TextUtils.isEmpty(newVersion) || "ignore".equals(newVersion)) {
            return;
        }

        Log.i(TAG, "updateOldVersion new version is " + newVersion);

        // First use, save all current version to older
        if (savedRecord == null) {
            // Every type in the asset mask starts at "v1.0.0". Because fileType is already in that
            // mask, the update branch below then sets only its slot to newVersion.
            savedRecord = Pair.create(fileRecord.first,
                    createDefaultVersions(fileRecord.first));
        } else {
            String oldVersion = getVersionForType(fileType, savedRecord);
            // An equal or newer saved version is kept; an empty or "ignore" saved version is
            // always replaced.
            if (!TextUtils.isEmpty(oldVersion) && !"ignore".equals(oldVersion)
                    && compareVersions(newVersion, oldVersion) <= 0) {
                return;
            }
        }

        // fileType is a single bit of the asset mask here, so this is true only when the saved
        // mask lacks it.
        if (isInvalidType(fileType, savedRecord.first)) {
            //update new file type
            int newResourceType = savedRecord.first | fileType;
            int capacity = savedRecord.second.length + 1;
            String[] newVersions = new String[capacity];
            // Slots run from the lowest set bit up. The new slot goes after every saved type below
            // fileType; for slots the array does not cover, newVersion is written.
            int insertSlot = Integer.bitCount(savedRecord.first & (fileType - 1));
            for (int offset = 0; offset < capacity; offset++) {
                if (offset < insertSlot) {
                    newVersions[offset] = offset < savedRecord.second.length ?
                             savedRecord.second[offset] : newVersion;
                } else if (offset == insertSlot) {
                    newVersions[offset] = newVersion;
                } else {
                    newVersions[offset] = savedRecord.second[offset - 1];
                }
            }
            savedRecord = Pair.create(newResourceType, newVersions);
        } else {
            //update version
            char[] savedTypeBinary = Integer
                     .toBinaryString(savedRecord.first).toCharArray();
            char[] updateTypeBinary = Integer
                     .toBinaryString(fileType).toCharArray();
            int index = 0;
            // The saved mask is at least as wide as fileType. Example: saved "10101" and fileType
            // "100" give shift 2; the walk passes bit 0 (index 1), skips bit 1 and writes slot 1
            // at bit 2.
            int shift = savedTypeBinary.length - updateTypeBinary.length;
            // This walks the binary strings from the highest index down, aligned at the low bit.
            // The index counts the set saved bits passed before the target bit is reached.
            for (int i = updateTypeBinary.length - 1; i >= 0; i--) {
                if(savedTypeBinary[i + shift] == '0') {
                    continue;
                }
                else if (updateTypeBinary[i] != savedTypeBinary[i + shift]) {
                    // another saved type, move to its next slot
                     index++;
                } else {
                    // do update
                     savedRecord.second[index] = newVersion;
                    break;
                }
            }
        }
    }

    public static String[] createDefaultVersions(int fileType) {
        // Returns one "v1.0.0" per set bit, matching the slot layout; a zero mask gives an empty
        // array.
        int sum = Integer.bitCount(fileType);
        String[] versions = null;
        if(sum > 0) {
            versions = new String[sum];
            for(int i = 0; i < sum; i++) {
                versions[i] = "v1.0.0";
            }
        } else {
            versions = new String[0];
        }
        return versions;
    }

    private void saveVersionRecord(Context context) {
        // A null record or zero mask is never written, which keeps loadVersionRecord's rule that 0
        // means absent.
        if (savedRecord == null) {
            return;
        } else if (savedRecord.first == 0) {
            return;
        }
        if (!ensureContext(context)) {
            return;
        }
        SharedPreferences prefs = contextRef.get().getSharedPreferences(
                "ted_assets", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Versions are joined with "|", so mask 5 with [v1.0.0, v2.1] stores "v1.0.0|v2.1".
        editor.putInt("assets_file_type", savedRecord.first);
        StringBuilder versionBuilder = new StringBuilder();
        for (int offset = 0; offset < savedRecord.second.length; offset++) {
            if (offset != 0) {
                versionBuilder.append("|");
            }
            versionBuilder.append(savedRecord.second[offset]);
        }

        editor.putString("assets_file_version", versionBuilder.toString());
        editor.apply();
    }

    private Pair<Integer, String[]> loadVersionRecord(Context context) {
        if (!ensureContext(context)) {
            return null;
        }
        SharedPreferences prefs = contextRef.get().getSharedPreferences(
                 "ted_assets", Context.MODE_PRIVATE);
        int type = prefs.getInt("assets_file_type", 0);
        // 0 is the default for a missing key and means no saved record.
        if (type == 0) {
            return null;
        }
        // Splitting an empty string yields one empty entry, so the array can be shorter than the
        // mask's bit count; getVersionForType then returns null for the slots it does not cover.
        String[] versions = prefs.getString("assets_file_version", "").split("\\|");
        return Pair.create(type, versions);
    }

    private Pair<Integer, String[]> readVersionRecorder(Context context) {
        // A freshly parsed record is not cached here; hasNewVersion assigns it to fileRecord.
        if (fileRecord != null) {
            return fileRecord;
        }
        if (!ensureContext(context)) {
            return null;
        }

        InputStream is = null;
        BufferedReader br = null;

        try {
            is = contextRef.get().getAssets().open("version_recorder.txt");
            br = new BufferedReader(new InputStreamReader(is));
            // Only the first line is read: a decimal mask, a tab, then "|"-separated versions,
            // such as "5\tv1.2|v3.0". A missing tab, or a tab at the start, gives null.
            String content = br.readLine();
            if (content != null) {
                int index = content.indexOf("\t");
                if (index > 0) {
                    return Pair.create(Integer.valueOf(content.substring(0, index)),
                             content.substring(index + 1).split("\\|"));
                }
            }
        } catch (FileNotFoundException e) {
            if (DEBUG_MODE)
                e.printStackTrace();
        } catch (IOException e) {
            if (DEBUG_MODE)
                e.printStackTrace();
        } catch (NumberFormatException e) {
            if (DEBUG_MODE)
                e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    if (DEBUG_MODE)
                        e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    if (DEBUG_MODE)
                        e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String getVersionForType(int type, Pair<Integer, String[]> record) {
        // Zero, multi-bit or absent types give null before any slot lookup.
        if (isInvalidType(type, record.first)) {
            return null;
        }
        // Finds the type's bit among positions 0 to 5. Example: mask 0b11010 with TYPE_OFFLINE
        // gives slot bitCount(0b11010 & 0b111) = 1.
        for (int i = 0; i <= Integer.bitCount(TYPE_VCARD | TYPE_NUM_SEGMENT
         | TYPE_YELLOW_BUBBLE | TYPE_OFFLINE | TYPE_CONFIG); i++) {
            // Versions are stored one per set bit, so the slot is the count of set bits below
            // the type's bit.
            if (1 << i == type) {
                int slot = Integer.bitCount(record.first & (type - 1));
                // A version array shorter than the mask's bit count yields null instead of an
                // index error.
                if (slot >= record.second.length) {
                    break;
                }
                return record.second[slot];
            }
        }
        return null;
    }

    public static int compareVersions(String newVersion, String oldVersion) {
        // Null or "ignore" as the new version always loses; a leading v or V is dropped from each
        // side.
        if (newVersion == null || "ignore".equals(newVersion)) {
            return -1;
        } else if (newVersion.toLowerCase().startsWith("v")) {
            newVersion = newVersion.substring(1);
        }

        // Any real new version beats a missing old one.
        if(oldVersion == null) {
            return 1;
        }else if (oldVersion.toLowerCase().startsWith("v")) {
            oldVersion = oldVersion.substring(1);
        }

        String[] news = newVersion.split("\\.");
        String[] olds = oldVersion.split("\\.");

        int diff = 0, minLength = Math.min(news.length, olds.length);

        for(int i = 0; i < minLength; i++) {
            // Segments compare by length first and then as strings, which orders plain digit
            // segments numerically: "1.10" beats "1.9" because "10" is longer.
            diff = news[i].length() - olds[i].length();
            if(diff != 0) {
                break;
            }
            diff = news[i].compareTo(olds[i]);
            if(diff != 0) {
                break;
            }
        }

        // When the shared segments tie, the segment-count difference decides, so "1.2.0" against
        // "1.2" gives 1, and "v1.2" against "1.2" gives 0.
        return diff == 0 ? news.length - olds.length : diff;
    }


    public static boolean isInvalidType(int targetType, int containsType) {

        // True when targetType is not wholly inside containsType, is zero, or has more than one
        // bit; for example, TYPE_OFFLINE in 0b11010 is valid, but 0b11 in 0b11 is not.
        return ((containsType & targetType) != targetType)
                         || targetType == 0
                         || Integer.bitCount(targetType) > 1 ;
    }

}
