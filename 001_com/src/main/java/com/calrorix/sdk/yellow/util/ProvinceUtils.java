package com.calrorix.sdk.yellow.util;

import android.text.TextUtils;

/**
 * Reduces a location ("广东省深圳市", "内蒙古自治区") to its province's short name, the key of the
 * operators' per-province SP codes.
 */
public class ProvinceUtils {
    /**
     * Longer suffixes come first, so "广西壮族自治区" is cut at "壮族自治区" and gives "广西", not "广西壮族".
     */
    private static final String[] SUFFIXES = {"壮族自治区", "回族自治区", "维吾尔自治区", "特别行政区", "自治区", "省", "市"};
    private static final String[] MUNICIPALITIES = {"北京", "上海", "天津", "重庆"};

    public static String formatProvince(String location) {
        if (TextUtils.isEmpty(location)) {
            return null;
        }
        String loc = location.trim();
        // A location that starts with a municipality gives that municipality alone.
        for (String m : MUNICIPALITIES) {
            if (loc.startsWith(m)) {
                return m;
            }
        }
        for (String s : SUFFIXES) {
            int i = loc.indexOf(s);
            // A suffix at index 0 is ignored. Suffixes are tried in array order, not by position.
            if (i > 0) {
                return loc.substring(0, i);
            }
        }
        // With no suffix, a text of four or more chars keeps its first two; a shorter one such as
        // "黑龙江" stays whole.
        return loc.length() > 3 ? loc.substring(0, 2) : loc;
    }
}
