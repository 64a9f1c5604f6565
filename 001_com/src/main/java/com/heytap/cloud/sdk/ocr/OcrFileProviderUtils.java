/*
 * Builds content URIs under the shared sync FileProvider for OCR and dictionary data files, checks
 * downloaded files against an MD5, and deletes them through the ContentResolver. Each OCR or dict
 * method is a thin wrapper that fixes the directory or Bundle keys and then calls one shared
 * worker: makeUri, checkDataMD5 or deleteBundleFile. Recovery Bundles are read through the
 * *_data_uri and *_data_md5 keys; checkDataMD5 reads both keys, while deleteBundleFile reads only
 * the URI. Bad inputs are logged and turned into null, false or a no-op rather than exceptions.
 */
package com.heytap.cloud.sdk.ocr;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.heytap.cloud.sdk.base.CloudLogUtils;
import com.heytap.cloud.sdk.utils.MD5Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OcrFileProviderUtils {

    public static final String TAG = "OcrFileProviderUtils";

    /**
     * Every URI built here starts with this prefix, followed by the directory, then the module,
     * then a file name.
     */
    public static final String BASE_URI_PATH = "content://com.heytap.cloud.FileProvider/sync/";

    public static final String OCR_DIR = "ocr_data";

    public static final String DICT_DIR = "dict_data";

    /**
     * Bundle keys for the downloaded file's URI string and its MD5; the OCR and dict pairs differ
     * only in their prefix.
     */
    public static final String OCR_DATA_URI = "ocr_data_uri";

    public static final String DICT_DATA_URI = "dict_data_uri";

    public static final String OCR_DATA_MD5 = "ocr_data_md5";

    public static final String DICT_DATA_MD5 = "dict_data_md5";

    /**
     * Formats a millisecond time with pattern yyyyMMddHHmmssSSS, running from year down to
     * milliseconds with no separators, in the default locale. Two calls with the same inputs in
     * the same millisecond produce the same file name.
     */
    public static String getStringDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * 创建OCR的文件地址
     *
     * @param module      服务包名
     * @param syncType    业务类型
     * @param sdkType     数据类型
     * @param operateType 标签：解析用户数据的结果，或者下发给用户的数据信息，默认需要上传或者下载此参数
     * @return Uri
     */
    public static Uri makeOcrUri(String module, String syncType, String sdkType, boolean operateType) {
        return makeUri(OCR_DIR, module, syncType, sdkType, operateType);
    }

    /**
     * 创建字典的文件地址
     *
     * @param module      服务包名
     * @param syncType    业务类型
     * @param sdkType     数据类型
     * @param operateType 标签：解析用户数据的结果，或者下发给用户的数据信息，默认需要上传或者下载此参数
     * @return Uri
     */
    public static Uri makeDictUri(String module, String syncType, String sdkType, boolean operateType) {
        return makeUri(DICT_DIR, module, syncType, sdkType, operateType);
    }

    public static Uri makeUri(String dir, String module, String syncType, String sdkType, boolean operateType) {
        // All three name parts are required; if any is null or empty the call logs them and
        // returns null, so callers must null-check the Uri.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(syncType) || TextUtils.isEmpty(sdkType)) {
            CloudLogUtils.e(TAG, "makeUri module = " + module + ", syncType = " + syncType + ", operation = " + sdkType);
            return null;
        }
        // With operateType true the name is syncType_sdkType_result_ followed by the timestamp;
        // with false it is syncType_sdkType followed directly by the timestamp. For example,
        // makeOcrUri("m", "s", "t", false) gives the base path plus ocr_data/m/s_t and then the
        // timestamp.
        String uriFile = operateType ? syncType + "_" + sdkType + "_result_" + getStringDate(System.currentTimeMillis()) :
                syncType + "_" + sdkType + getStringDate(System.currentTimeMillis());
        return Uri.parse(BASE_URI_PATH + dir + "/" + module + "/" + uriFile);
    }

    /**
     * Returns the module's dictionary directory under the base path, ending in a slash so that a
     * file name can be appended.
     */
    public static String makeDictFolder(String module) {
        return BASE_URI_PATH + DICT_DIR + "/" + module + "/";
    }

    /**
     * 根据Uri检查文件的MD5
     *
     * @param context 上下文
     * @param uri     文件Uri
     * @param md5     检查的MD5
     * @return true：MD5正常
     */
    public static boolean checkMD5(Context context, Uri uri, String md5) {
        boolean result = false;
        // Checks run in order and only the first failing one is logged; result stays false in
        // every failure case.
        if (context == null) {
            CloudLogUtils.w(TAG, "checkMD5 context is null");
        } else if (uri == null) {
            CloudLogUtils.w(TAG, "checkMD5 uri is null");
        } else if (TextUtils.isEmpty(md5)) {
            CloudLogUtils.w(TAG, "checkMD5 md5 is empty");
        } else {
            // The comparison is an exact String.equals, so letter case must match what MD5Utils
            // produces, and a null fileMD5 counts as a mismatch.
            String fileMD5 = MD5Utils.getMD5(context, uri);
            if (md5.equals(fileMD5)) {
                result = true;
            } else {
                CloudLogUtils.w(TAG, "checkMD5 md5 = " + md5 + ", fileMD5 = " + fileMD5);
            }
        }
        return result;
    }

    /**
     * 检查OCR下载文件的MD5
     *
     * @param context 上下文
     * @param bundle  恢复数据
     * @return true:MD5正常，或者无需下载文件
     */
    public static boolean checkOrcDataMD5(Context context, Bundle bundle) {
        return checkDataMD5(context, bundle, OCR_DATA_URI, OCR_DATA_MD5);
    }

    /**
     * 检查OCR字典下载文件的MD5
     *
     * @param context 上下文
     * @param bundle  恢复数据
     * @return true:MD5正常，或者无需下载文件
     */
    public static boolean checkDictDataMD5(Context context, Bundle bundle) {
        return checkDataMD5(context, bundle, DICT_DATA_URI, DICT_DATA_MD5);
    }

    public static boolean checkDataMD5(Context context, Bundle bundle, String bundleID, String md5ID) {
        boolean result = false;
        if (context == null) {
            CloudLogUtils.w(TAG, "checkDataMD5 context is null");
        } else if (bundle == null || bundle.isEmpty()) {
            CloudLogUtils.w(TAG, "checkDataMD5 bundle is empty");
        } else {
            String uriStr = bundle.getString(bundleID);
            CloudLogUtils.w(TAG, "checkDataMD5 add uriStr = " + uriStr);
            // No URI means no file was downloaded, and that case is treated as a pass.
            if (TextUtils.isEmpty(uriStr)) {
                result = true;
            } else {
                String md5 = bundle.getString(md5ID);
                // A URI that has no MD5 leaves result false, so a file cannot pass without a
                // checksum.
                if (!TextUtils.isEmpty(md5)) {
                    result = checkMD5(context, Uri.parse(uriStr), md5);
                }
            }
        }
        return result;
    }

    /**
     * 删除指定uriInBundle的文件
     *
     * @param context 上下文
     * @param bundle  恢复数据
     */
    public static void deleteBundleFile(Context context, Bundle bundle, String uriInBundle) {
        if (context == null) {
            CloudLogUtils.e(TAG, "deleteBundleFile context is null");
        } else if (bundle == null || bundle.isEmpty()) {
            CloudLogUtils.e(TAG, "deleteBundleFile bundle is empty");
        } else {
            ContentResolver resolver = context.getContentResolver();
            // A null resolver, or a missing or empty URI string, makes the call a silent no-op.
            if (resolver != null) {
                String uriStr = bundle.getString(uriInBundle);
                if (!TextUtils.isEmpty(uriStr)) {
                    resolver.delete(Uri.parse(uriStr), null, null);
                }
            }
        }
    }

    /**
     * 删除OCR恢复下载文件
     *
     * @param context 上下文
     * @param bundle  恢复数据
     */
    public static void deleteOrcBundleFile(Context context, Bundle bundle) {
        deleteBundleFile(context, bundle, OCR_DATA_URI);
    }

    /**
     * 删除词典恢复下载文件
     *
     * @param context 上下文
     * @param bundle  恢复数据
     */
    public static void deleteDictBundleFile(Context context, Bundle bundle) {
        deleteBundleFile(context, bundle, DICT_DATA_URI);
    }

    /**
     * 删除文件
     *
     * @param context 上下文
     * @param uri     文件Uri
     */
    public static void deleteFile(Context context, Uri uri) {
        if (context == null) {
            CloudLogUtils.e(TAG, "deleteFile context is null");
        } else if (uri == null) {
            CloudLogUtils.w(TAG, "deleteFile uri is null");
        } else {
            ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                // The provider behind the URI performs the deletion; the row count it returns is
                // ignored.
                resolver.delete(uri, null, null);
            }
        }
    }
}
