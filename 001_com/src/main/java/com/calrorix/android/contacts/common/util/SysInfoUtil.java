package com.calrorix.android.contacts.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device identifiers for the SDK's requests. An id is "1_" plus the phone's IMEI when phone state
 * may be read, else "2_" plus the Android id; when neither can be had it is generated ("0_" plus
 * a random UUID, kept for the process) and replaced once a real one is known.
 */
public class SysInfoUtil {
    private static final String GENERATED_PREFIX = "0_";
    private static String sGeneratedId;

    public static String getDeviceId(Context context, boolean requestPhoneState) {
        // The IMEI is read only when requested and granted; otherwise the Android id is tried
        // next.
        if (requestPhoneState && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm != null ? tm.getImei() : null;
                if (!TextUtils.isEmpty(imei)) {
                    return "1_" + imei;
                }
            } catch (SecurityException e) {
                // apps may not read the IMEI on newer systems; the Android id is used instead
            }
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return "2_" + androidId;
        }
        // The lock stops two threads from making different ids. The id lives only in memory, so
        // each process start makes a new one.
        synchronized (SysInfoUtil.class) {
            if (sGeneratedId == null) {
                // Only this fallback is cached: every call tries the IMEI and Android id first, so
                // a real id replaces it once one can be had.
                sGeneratedId = GENERATED_PREFIX + UUID.randomUUID();
            }
            return sGeneratedId;
        }
    }

    /** The phone's IMEI, or "" when phone state may not be read or the system withholds it. */
    public static String getIMEI(Context context) {
        String id = getDeviceId(context, true);
        // Strips the "1_" prefix; an Android-id or generated id gives "".
        return id.startsWith("1_") ? id.substring(2) : "";
    }

    public static String getDeviceId(Context context) {
        return getDeviceId(context, true);
    }

    /** The screen size in pixels, as "width*height". */
    public static String getScreenPixelsString(Context context) {
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // E.g. "1080*2340", in the current orientation.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static boolean isWifiConnected(Context context) {
        android.net.ConnectivityManager cm =
                (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities caps = cm != null ? cm.getNetworkCapabilities(cm.getActiveNetwork()) : null;
        // False when there is no active network or no connectivity service.
        return caps != null && caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** Whether the id was generated here rather than read from the device. */
    public static boolean isGenerated(String deviceId) {
        return deviceId != null && deviceId.startsWith(GENERATED_PREFIX);
    }

    /** The Wi-Fi MAC address as the system reports it, or null when Wi-Fi is unavailable. */
    public static String getMacAddress(Context context) {
        // Newer systems may report a fixed placeholder instead of the real address.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm != null ? wm.getConnectionInfo() : null;
        return info != null ? info.getMacAddress() : null;
    }
}
