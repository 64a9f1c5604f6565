/*
 * Gathers device, network, carrier and app details into lazily filled static caches and uses them
 * to expand "$key$" placeholders in URLs. It also reads a header type from pushed configuration,
 * builds a small status JSON and reads a channel id from manifest meta-data. getFormatUrl counts
 * the "$" signs with getShowCount, cuts out each delimited tag and asks getReplaceValue for its
 * value. getReplaceValue builds sKeyMap once from the other getters, then answers lookups from it.
 * The static caches are shared and filled without locking, so a value is computed again only while
 * its cache is still null.
 */
package com.ixlalor.nms.servicenumber.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.autodelete.LogUtil;

import com.ixlalor.nms.servicenumber.SrvSettings;
import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.contacts.common.util.AppUtil;
import com.calrorix.android.contacts.common.util.SysInfoUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderUtil {
    public static final String FORMAT_SPECIAL_CHAR = "$";
    public static final String KEY_PUSH_PARAMS = "ted_push_params";
    public static final String KEY_PUSH_VERSION = "ted_push_version";
    public static final String METADATA_CHANNEL_ID = "TD_CHANNEL";
    public static final String SDK_VERSION = "2.1";
    public static final String SDK_VERSION_MASTER = "2.0_test";
    public static final int STATUS_CONTACT_TYPE = 2;
    public static final int STATUS_DEFAULT_TYPE = 0;
    public static final int STATUS_PARALLEL_TYPE = 1;
    public static final String TAG = HeaderUtil.class.getSimpleName();
    /**
     * Null means the subscriber id has not been read yet; after getCarrier runs, this is never
     * empty because of its fallback.
     */
    public static String sCarrier = null;
    public static String sChannelId = "ted_app";
    public static String sDeviceId = null;
    public static String sDeviceName = "android";
    /**
     * Placeholder-to-value table, built on the first getReplaceValue call and kept for the
     * process; it is reset to null if building fails, so the next call retries.
     */
    public static Map<String, String> sKeyMap = null;
    public static String sMacAddress = null;
    public static String sResolution = null;

    /**
     * The id is cached in the shared DataBus.DID field, and an empty value counts as unset and
     * triggers another lookup.
     */
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(DataBus.DID)) {
            DataBus.DID = SysInfoUtil.getDeviceId(context);
        }
        return DataBus.DID;
    }

    /**
     * For Wi-Fi this returns the type name as given; for other connections it returns the subtype
     * name. It returns "none" when there is no active network or a name is empty, and null only
     * for a null context.
     */
    public static String getNetworkType(Context context) {
        if (context == null) {
            return null;
        }
        String networkType = "none";
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null) {
            networkType = info.getTypeName();
            if (!TextUtils.isEmpty(networkType)) {
                if ("WIFI".equalsIgnoreCase(networkType)) {
                    return networkType;
                }
                // If the subtype name is empty, the code falls through to "none" rather than
                // returning the type name.
                networkType = info.getSubtypeName();
                if (!TextUtils.isEmpty(networkType)) {
                    return networkType;
                }
            }
        }
        return "none";
    }

    /**
     * A null or empty subscriber id falls back to the fixed default "46000", which getCarrierType
     * maps to 1.
     */
    public static String getCarrier(Context context) {
        if (sCarrier == null) {
            sCarrier = getSubscriberId(context);
        }
        if (TextUtils.isEmpty(sCarrier)) {
            sCarrier = "46000";
        }
        return sCarrier;
    }

    // maps the subscriber id prefix to an operator type, 0 when unknown
    public static int getCarrierType(Context context) {
        String carrier = getCarrier(context);
        if (!TextUtils.isEmpty(carrier)) {
            // Matching is by prefix, so "46007..." gives 1, "46011..." gives 3 and any other value
            // gives 0.
            if (carrier.startsWith("46000") || carrier.startsWith("46002") || carrier.startsWith("46007")) {
                return 1;
            }
            if (carrier.startsWith("46001") || carrier.startsWith("46006")) {
                return 2;
            }
            if (carrier.startsWith("46003") || carrier.startsWith("46005") || carrier.startsWith("46008") || carrier.startsWith("46011")) {
                return 3;
            }
        }
        return 0;
    }

    public static String getResolution(Context context) {
        if (sResolution == null) {
            sResolution = SysInfoUtil.getScreenPixelsString(context);
        }
        return sResolution;
    }

    public static String getMacAddress(Context context) {
        if (sMacAddress == null) {
            sMacAddress = SysInfoUtil.getMacAddress(context);
        }
        return sMacAddress;
    }

    @SuppressLint({"MissingPermission"})
    public static String getSubscriberId(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
    }

    /**
     * Counts non-overlapping matches, because the search resumes after the end of each match, so
     * "aaaa" with key "aa" gives 2, not 3.
     */
    public static int getShowCount(String showTxt, String key) {
        int count = 0;
        int keyLen = key.length();
        int indexCount = 0;
        while (true) {
            int pos = showTxt.indexOf(key, indexCount);
            if (pos == -1) {
                return count;
            }
            indexCount = pos + keyLen;
            count++;
        }
    }

    // replaces each "$key$" placeholder in the url with its device/app value
    public static String getFormatUrl(Context context, String showUrl) {
        if (TextUtils.isEmpty(showUrl)) {
            return null;
        }
        // Each placeholder uses two "$", so "a$os$b$m$" has four and gives two keys; an odd extra
        // "$" is dropped by the integer division, and a lone "$" leaves the URL unchanged.
        int keyListSize = getShowCount(showUrl, "$") / 2;
        if (keyListSize <= 0) {
            return showUrl;
        }
        try {
            int i;
            List<String> keyList = new ArrayList(keyListSize);
            int startIndex = showUrl.indexOf("$");
            for (i = 0; i < keyListSize; i++) {
                // Takes the text from one "$" through the next, inclusive. For "x$os$y$m$",
                // startIndex is 1 and the closing "$" is at 4, giving "$os$"; the next search
                // starts at 5, finds 6 and gives "$m$".
                String tag = showUrl.substring(startIndex, showUrl.indexOf("$", startIndex + 1) + 1);
                if (!TextUtils.isEmpty(tag)) {
                    keyList.add(tag);
                    startIndex = showUrl.indexOf("$", startIndex + tag.length());
                }
            }
            String formatUrl = showUrl;
            for (String key : keyList) {
                // Unknown tags get null and are replaced by the empty string, so they vanish from
                // the URL. Because replace changes every occurrence, a repeated tag is handled in
                // its first pass.
                String replaceKey = getReplaceValue(context, key);
                if (replaceKey == null) {
                    replaceKey = "";
                }
                formatUrl = formatUrl.replace(key, replaceKey);
            }
            return formatUrl;
        } catch (Exception e) {
            e.printStackTrace();
            return showUrl;
        }
    }

    public static String getReplaceValue(Context context, String key) {
        if (sKeyMap == null) {
            try {
            sKeyMap = new HashMap();
            // Most values are URL-encoded so they can sit in a query string; "$w$", "$h$", "$pkg$"
            // and "$ca$" are inserted as they are.
            sKeyMap.put("$os$", URLEncoder.encode(sDeviceName));
            sKeyMap.put("$ov$", URLEncoder.encode(Build.VERSION.RELEASE));
            sKeyMap.put("$m$", URLEncoder.encode(Build.MODEL));
            sKeyMap.put("$im$", URLEncoder.encode(getDeviceId(context)));
            sKeyMap.put("$lan$", URLEncoder.encode(Locale.getDefault().getDisplayLanguage()));
            sKeyMap.put("$c$", URLEncoder.encode(Locale.getDefault().getCountry().toUpperCase()));
            sResolution = getResolution(context);
            if (TextUtils.isEmpty(sResolution)) {
                sKeyMap.put("$w$", "");
                sKeyMap.put("$h$", "");
            } else {
                // The part after "x" goes to "$w$" and the part before it to "$h$", so a value
                // like "1080x1920" would give w=1920 and h=1080.
                String[] temp = sResolution.split("x");
                sKeyMap.put("$w$", temp[1]);
                sKeyMap.put("$h$", temp[0]);
            }
            sKeyMap.put("$av$", URLEncoder.encode(AppUtil.getAppVersionName(context)));
            sKeyMap.put("$ct$", URLEncoder.encode(DataBus.USER_CITY_CODE));
            sKeyMap.put("$pkg$", "com.android.mms");
            sKeyMap.put("$ca$", "" + getCarrierType(context));
            sKeyMap.put("$ua$", "");
            sKeyMap.put("$rf$", "");
            sKeyMap.put("$progress$", "");
            sKeyMap.put("$lon$", "0.0");
            sKeyMap.put("$lat$", "0.0");
            } catch (RuntimeException e) {
                // Dropping the partly built map keeps later calls from reading an incomplete table
                // before the exception is passed on.
                sKeyMap = null;
                throw e;
            }
        }
        // the network type may change, so it is refreshed on every call
        sKeyMap.put("$nt$", URLEncoder.encode(getNetworkType(context)));
        // Returns null for any tag that is not in the table.
        return (String) sKeyMap.get(key);
    }

    /**
     * Reads "header_type" from the push configuration JSON. The result stays 0
     * (STATUS_DEFAULT_TYPE) when the configuration is empty, lacks the key or fails to parse;
     * other values are returned without checking.
     */
    public static int getHeaderStatusType(Context context) {
        int headerType = 0;
        try {
            String result = SrvSettings.Config.getPushCfgContent(context);
            LogUtil.log(TAG, "check header result : " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("header_type")) {
                    headerType = jsonObject.getInt("header_type");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headerType;
    }

    /**
     * The timestamp is stored as a string of epoch milliseconds. If a put throws, the partly
     * filled object is still returned.
     */
    public static JSONObject buildDataJSON(Context context) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("isWifi", SysInfoUtil.isWifiConnected(context));
            object.put("timestamp", String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Reads the integer TD_CHANNEL meta-data entry for this app. It returns -1 when the package
     * lookup fails, and Bundle.getInt gives 0 when the key is absent.
     */
    public static int getTeddyChannelId(Context context) {
        int channelID = -1;
        try {
            channelID = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(METADATA_CHANNEL_ID);
            LogUtil.log(TAG, " channelID : " + channelID);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelID;
    }
}
