/*
 * Builds content URIs for sync, backup and recovery exchange files under one FileProvider path,
 * checks the MD5 of files named in a Bundle, and deletes those files. A Bundle carries up to seven
 * URI strings, each paired with an expected MD5 string under its own key. checkDataMD5 runs every
 * present pair through checkMD5, and deleteBundleFile removes a file through the ContentResolver.
 * The make*Uri methods join the base path, a module folder and a file name stamped by
 * getStringDate, so names from the same module and operation differ only by the millisecond. No
 * state is held and every method is static.
 */
package com.heytap.cloud.sdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.heytap.cloud.sdk.base.CloudLogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileProviderUtils {
    public static final String TAG = "FileProviderUtils";
    /**
     * Folder segment placed inside BASE_URI_PATH; every URI built here lives under it.
     */
    public static final String SYNC_DIR = "sync_data";
    /**
     * Keys come in pairs: each *_URI key holds a content URI string and the matching *_MD5 key
     * holds the digest expected for that file; checkDataMD5 reads both members of each pair.
     */
    public static final String ADD_METADATA_URI = "add_metadata_uri";
    //新增元数据、更新、删除
    public static final String ADD_METADATA_MD5 = "add_metadata_md5";
    public static final String UPDATE_METADATA_URI = "update_metadata_uri";
    public static final String UPDATE_METADATA_MD5 = "update_metadata_md5";
    public static final String DELETE_METADATA_URI = "delete_metadata_uri";
    public static final String DELETE_METADATA_MD5 = "delete_metadata_md5";
    public static final String SYNCDELETE_METADATA_URI = "syncdelete_metadata_uri";
    public static final String SYNCDELETE_METADATA_MD5 = "syncdelete_metadata_md5";
    public static final String OVERWRITE_METADATA_URI = "overwrite_metadata_uri";
    public static final String OVERWRITE_METADATA_MD5 = "overwrite_metadata_md5";

    //同步文件
    public static final String UPLOAD_SMALL_BINARY_FILE_URI = "upload_small_binary_file_uri";
    public static final String UPLOAD_SMALL_BINARY_FILE_MD5 = "upload_small_binary_file_md5";
    public static final String DOWNLOAD_SMALL_BINARY_FILE_URI = "download_small_binary_file_uri";
    public static final String DOWNLOAD_SMALL_BINARY_FILE_MD5 = "download_small_binary_file_md5";
    /**
     * Common prefix for every URI made below; the module folder and file name are appended after
     * the trailing slash.
     */
    public static final String BASE_URI_PATH = "content://com.heytap.cloud.FileProvider/sync/"
            + SYNC_DIR + "/";

    /**
     * 检查数据文件
     */
    public static boolean checkDataMD5(Context context, Bundle bundle) {
        // Returns true only when every URI key present in the bundle has a non-empty digest equal
        // to the file's computed MD5. Absent URI keys are skipped, so a non-empty bundle holding
        // none of the seven URI keys passes. It stops at the first failing pair.
        if (context == null) {
            CloudLogUtils.w(TAG, "checkDataMD5 context is null");
            return false;
        }
        if (bundle == null || bundle.isEmpty()) {
            CloudLogUtils.w(TAG, "checkDataMD5 bundle is empty");
            return false;
        }
        String str = bundle.getString(ADD_METADATA_URI);
        // Logs even when the key is absent, in which case the string printed is null.
        CloudLogUtils.w(TAG, "checkDataMD5 add uriStr = " + str);
        if (!TextUtils.isEmpty(str)) {
            String md5 = bundle.getString(ADD_METADATA_MD5);
            // A URI with no digest fails the whole check instead of being skipped.
            if (TextUtils.isEmpty(md5)) {
                return false;
            }
            if (!checkMD5(context, Uri.parse(str), md5)) {
                return false;
            }
        }
        // The remaining blocks apply the same rule in fixed order: update, delete, syncdelete,
        // overwrite, upload, then download.
        str = bundle.getString(UPDATE_METADATA_URI);
        CloudLogUtils.w(TAG, "checkDataMD5 update uriStr = " + str);
        if (!TextUtils.isEmpty(str)) {
            String md5 = bundle.getString(UPDATE_METADATA_MD5);
            if (TextUtils.isEmpty(md5)) {
                return false;
            }
            if (!checkMD5(context, Uri.parse(str), md5)) {
                return false;
            }
        }
        str = bundle.getString(DELETE_METADATA_URI);
        CloudLogUtils.w(TAG, "checkDataMD5 delete uriStr = " + str);
        if (!TextUtils.isEmpty(str)) {
            String md5 = bundle.getString(DELETE_METADATA_MD5);
            if (TextUtils.isEmpty(md5)) {
                return false;
            }
            if (!checkMD5(context, Uri.parse(str), md5)) {
                return false;
            }
        }
        str = bundle.getString(SYNCDELETE_METADATA_URI);
        CloudLogUtils.w(TAG, "checkDataMD5 syncdelete uriStr = " + str);
        if (!TextUtils.isEmpty(str)) {
            String md5 = bundle.getString(SYNCDELETE_METADATA_MD5);
            if (TextUtils.isEmpty(md5)) {
                return false;
            }
            if (!checkMD5(context, Uri.parse(str), md5)) {
                return false;
            }
        }
        str = bundle.getString(OVERWRITE_METADATA_URI);
        CloudLogUtils.w(TAG, "checkDataMD5 overwrite uriStr = " + str);
        if (!TextUtils.isEmpty(str)) {
            String md5 = bundle.getString(OVERWRITE_METADATA_MD5);
            if (TextUtils.isEmpty(md5)) {
                return false;
            }
            if (!checkMD5(context, Uri.parse(str), md5)) {
                return false;
            }
        }
        str = bundle.getString(UPLOAD_SMALL_BINARY_FILE_URI);
        CloudLogUtils.w(TAG, "checkDataMD5 upload uriStr = " + str);
        if (!TextUtils.isEmpty(str)) {
            String md5 = bundle.getString(UPLOAD_SMALL_BINARY_FILE_MD5);
            if (TextUtils.isEmpty(md5)) {
                return false;
            }
            if (!checkMD5(context, Uri.parse(str), md5)) {
                return false;
            }
        }
        str = bundle.getString(DOWNLOAD_SMALL_BINARY_FILE_URI);
        CloudLogUtils.w(TAG, "checkDataMD5 download uriStr = " + str);
        if (!TextUtils.isEmpty(str)) {
            String md5 = bundle.getString(DOWNLOAD_SMALL_BINARY_FILE_MD5);
            if (TextUtils.isEmpty(md5)) {
                return false;
            }
            if (!checkMD5(context, Uri.parse(str), md5)) {
                return false;
            }
        }
        // Reached when every present pair matched, or when no URI key was present at all.
        return true;
    }

    /**
     * 检查文件md5值
     */
    public static boolean checkMD5(Context context, Uri uri, String md5) {
        // The file digest comes from MD5Utils and is compared with String.equals, so case and
        // spacing must match exactly; a null fileMD5 compares unequal and gives false.
        if (context == null) {
            CloudLogUtils.w(TAG, "checkMD5 context is null");
            return false;
        }
        if (uri == null) {
            CloudLogUtils.w(TAG, "checkMD5 uri is null");
            return false;
        }
        if (TextUtils.isEmpty(md5)) {
            CloudLogUtils.w(TAG, "checkMD5 md5 is empty");
            return false;
        }
        String fileMD5 = MD5Utils.getMD5(context, uri);
        if (md5.equals(fileMD5)) {
            return true;
        } else {
            // Both values go to the log so a mismatch can be traced.
            CloudLogUtils.w(TAG, "checkMD5 md5 = " + md5 + ", fileMD5 = " + fileMD5);
            return false;
        }
    }

    /**
     * 删除解析bundle参数生成的文件
     */
    public static void deleteBundleFile(Context context, Bundle bundle) {
        // Tries the URI keys in the same order as checkDataMD5 and deletes only the first
        // non-empty one, then returns. For example, a bundle holding both add and upload URIs
        // loses only the add file. The row count returned by delete is ignored.
        if (context == null) {
            CloudLogUtils.e(TAG, "deleteBundleFile context is null");
            return;
        }
        if (bundle == null || bundle.isEmpty()) {
            CloudLogUtils.e(TAG, "deleteBundleFile bundle is empty");
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return;
        }
        String str = bundle.getString(ADD_METADATA_URI);
        if (!TextUtils.isEmpty(str)) {
            contentResolver.delete(Uri.parse(str), null, null);
            return;
        }
        str = bundle.getString(UPDATE_METADATA_URI);
        if (!TextUtils.isEmpty(str)) {
            contentResolver.delete(Uri.parse(str), null, null);
            return;
        }
        str = bundle.getString(DELETE_METADATA_URI);
        if (!TextUtils.isEmpty(str)) {
            contentResolver.delete(Uri.parse(str), null, null);
            return;
        }
        str = bundle.getString(SYNCDELETE_METADATA_URI);
        if (!TextUtils.isEmpty(str)) {
            contentResolver.delete(Uri.parse(str), null, null);
            return;
        }
        str = bundle.getString(OVERWRITE_METADATA_URI);
        if (!TextUtils.isEmpty(str)) {
            contentResolver.delete(Uri.parse(str), null, null);
            return;
        }
        str = bundle.getString(UPLOAD_SMALL_BINARY_FILE_URI);
        if (!TextUtils.isEmpty(str)) {
            contentResolver.delete(Uri.parse(str), null, null);
            return;
        }
        str = bundle.getString(DOWNLOAD_SMALL_BINARY_FILE_URI);
        if (!TextUtils.isEmpty(str)) {
            contentResolver.delete(Uri.parse(str), null, null);
            return;
        }
    }
    /**
     * 删除File
     */
    public static void deleteFile(Context context, Uri uri) {
        // Null context or uri makes this a logged no-op; the ContentResolver delete result is not
        // checked.
        if (context == null) {
            CloudLogUtils.e(TAG, "deleteFile context is null");
            return;
        }
        if (uri == null) {
            CloudLogUtils.w(TAG, "deleteFile uri is null");
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            contentResolver.delete(uri, null, null);
        }
    }
    /**
     * long 转 yyyyMMddHHmmssSSS 格式
     */
    public static String getStringDate(long milSecond) {
        // Produces 17 digits in the default time zone: four for the year, then two each for month,
        // day, 24-hour hour, minute and second, then three for milliseconds. SimpleDateFormat is
        // not thread-safe, and a new instance per call keeps concurrent callers apart.
        Date date = new Date(milSecond);
        String strDateFormat = "yyyyMMddHHmmssSSS";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 生成备份数据文件
     */
    public static Uri makeBackupDataUri(String module, String syncType) {
        // Null or empty module or syncType yields null, so callers must check the result. Example:
        // module "notes" and syncType "full" give BASE_URI_PATH + "notes/backup_full_notes_"
        // followed by the 17-digit timestamp. Two calls in the same millisecond return the same
        // URI.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(syncType)) {
            CloudLogUtils.e(TAG, "makeBackupDataUri module = " + module + ", opt = " + syncType);
            return null;
        }
        return Uri.parse(BASE_URI_PATH + module + "/"
                + "backup_" + syncType + "_" + module + "_" + getStringDate(System.currentTimeMillis()));
    }

    /**
     * 生成备份结果文件
     */
    public static Uri makeBackupResultDataUri(String module, String syncType) {
        // Same layout with the prefix backup_result_, so the result file sits in the same module
        // folder as the data file.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(syncType)) {
            CloudLogUtils.e(
                    TAG, "makeBackupResultDataUri module = " + module + ", opt = " + syncType);
            return null;
        }
        return Uri.parse(BASE_URI_PATH + module + "/"
                + "backup_result_" + syncType + "_" + module + "_" + getStringDate(System.currentTimeMillis()));
    }

    /**
     * 生成恢复数据文件
     */
    public static Uri makeRecoveryDataUri(String module, String syncType) {
        // Same layout with the prefix recovery_.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(syncType)) {
            CloudLogUtils.e(
                    TAG, "makeRecoveryDataUri module = " + module + ", opt = " + syncType);
            return null;
        }
        return Uri.parse(BASE_URI_PATH + module + "/"
                + "recovery_" + syncType + "_" + module + "_" + getStringDate(System.currentTimeMillis()));
    }
    /**
     * 生成同步文件数据文件
     */
    public static Uri makeSyncFileUri(String module, String syncType) {
        // Same layout with the prefix syncfile_.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(syncType)) {
            CloudLogUtils.e(
                    TAG, "makeSyncFileUri module = " + module + ", opt = " + syncType);
            return null;
        }
        return Uri.parse(BASE_URI_PATH + module + "/"
                + "syncfile_" + syncType + "_" + module + "_" + getStringDate(System.currentTimeMillis()));
    }

    /**
     * 生成同步结果文件
     */
    public static Uri makeSyncFileResultUri(String module, String syncType) {
        // Same layout with the prefix syncfile_result_, which starts with syncfile_; only the word
        // result tells the two kinds of name apart.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(syncType)) {
            CloudLogUtils.e(
                    TAG, "makeSyncFileResultUri module = " + module + ", opt = " + syncType);
            return null;
        }
        return Uri.parse(BASE_URI_PATH + module + "/"
                + "syncfile_result_" + syncType + "_" + module + "_" + getStringDate(System.currentTimeMillis()));
    }

    /**
     * 构建uri 文件
     */
    public static Uri makeUri(String module, String syncType, String op, boolean result) {
        // All three strings must be non-empty. Unlike the make*Uri methods, the module appears
        // only as the folder and is not repeated in the file name.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(syncType) || TextUtils.isEmpty(op)) {
            CloudLogUtils.e(
                    TAG, "makeUri module = " + module + ", syncType = " + syncType + ", operation = " + op);
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URI_PATH).append(module).append("/");
        // Example with module "m", syncType "sync" and op "add": result true gives
        // "m/sync_add_result_" followed by the timestamp, and false gives "m/sync_add" followed
        // directly by the timestamp, with no separator before the digits.
        if (result) {
            sb.append(syncType).append("_").append(op).append("_result_").append(getStringDate(System.currentTimeMillis()));
        } else {
            sb.append(syncType).append("_").append(op).append(getStringDate(System.currentTimeMillis()));
        }
        return Uri.parse(sb.toString());
    }
}
