/*
 * Turns a free-text trade channel name into a short description list. An exact lookup in
 * appInfoMap first turns many aliases into one canonical name, and substring checks on that name
 * then pick a package name and a display name. getText, getPackageName and getAppName can each be
 * called alone, and getAppInfo chains them in that order. appInfoMap is filled once in the static
 * block and shared by every caller.
 */
package com.calrorix.android.smscard;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardBaseAppInfo {
    // 酒店预订
    public static String HUAZHU_HOTEL = "华住酒店";
    public static String TONGCHENG_HOTEL = "同程旅游";
    public static String QUNAER_HOTEL = "去哪儿";
    public static String YILONG_HOTEL = "艺龙酒店";
    public static String MEITUAN_HOTEL = "美团酒店";
    public static String XIECHENG_HOTEL = "携程旅行";
    public static String ALI_HOTEL = "阿里旅行";
    public static String TUNIU_HOTEL = "途牛旅游";

    // 酒店APP包名
    public static String HUAZHU_PACKAGENAME = "com.htinns";
    public static String TONGCHENG_PACKAGENAME = "com.tongcheng.android";
    public static String QUNAER_PACKAGENAME = "com.Qunar";
    public static String YILONG_PACKAGENAME = "com.elong.hotel.ui";
    public static String MEITUAN_PACKAGENAME = "com.sankuai.hotel";
    public static String XIECHENG_PACKAGENAME = "ctrip.android.view";
    public static String ALI_PACKAGENAME = "com.taobao.trip";
    public static String TUNIU_PACKAGENAME = "tuniu.app.ui";
    /**
     * Maps each alias to its canonical name. Every value equals one of the *_HOTEL constants
     * above, which is what lets the substring checks in getPackageName and getAppName find a
     * match.
     */
    public static Map<String, String> appInfoMap = new HashMap<>();

    static {
        appInfoMap.put("华住酒店", "华住酒店");
        appInfoMap.put("华住酒店集团", "华住酒店");
        appInfoMap.put("同程", "同程旅游");
        appInfoMap.put("同程网", "同程旅游");
        appInfoMap.put("同程旅游", "同程旅游");
        appInfoMap.put("去哪儿网", "去哪儿");
        appInfoMap.put("艺龙", "艺龙酒店");
        // Lookup is case-sensitive, so both casings of this alias are listed; a mixed-case form
        // finds nothing.
        appInfoMap.put("el", "艺龙酒店");
        appInfoMap.put("EL", "艺龙酒店");
        appInfoMap.put("艺龙旅行网", "艺龙酒店");
        appInfoMap.put("美团网", "美团酒店");
        appInfoMap.put("XC", "携程旅行");
        appInfoMap.put("携程", "携程旅行");
        appInfoMap.put("携程网", "携程旅行");
        appInfoMap.put("阿里旅行·去啊", "阿里旅行");
        appInfoMap.put("淘宝旅行", "阿里旅行");
        appInfoMap.put("途牛", "途牛旅游");
        appInfoMap.put("途牛旅游网", "途牛旅游");
    }

    /**
     * Returns null for null or empty input, and an empty list when the text is not an exact alias.
     * Otherwise it returns the canonical name, its package name and its display name, which with
     * the current map is always three elements.
     */
    public static List<String> getAppInfo(String tradeWay) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(tradeWay)) {
            return null;
        }
        String txt = getText(tradeWay);
        // getText returns null for an unknown non-empty alias, so both null and empty must be
        // rejected here.
        if (txt != null && txt.length() > 0) {
            list.add(txt);
            String pkg = getPackageName(txt);
            if (pkg != null && pkg.length() > 0) {
                list.add(pkg);
            }
            String appname = getAppName(txt);
            if (appname != null && appname.length() > 0) {
                list.add(appname);
            }
        }
        return list;
    }

    /**
     * Exact match only, so a text with extra words around an alias returns null. Empty or null
     * input returns an empty string.
     */
    public static String getText(String text) {
        if (!TextUtils.isEmpty(text)) {
            return appInfoMap.get(text);
        }
        return "";
    }

    public static String getPackageName(String text) {
        if (!TextUtils.isEmpty(text)) {
            // The first constant found in the text wins, so the order of this chain decides the
            // result if a text ever contains two names.
            if (text.contains(HUAZHU_HOTEL)) {
                return HUAZHU_PACKAGENAME;
            } else if (text.contains(TONGCHENG_HOTEL)) {
                return TONGCHENG_PACKAGENAME;
            } else if (text.contains(QUNAER_HOTEL)) {
                return QUNAER_PACKAGENAME;
            } else if (text.contains(YILONG_HOTEL)) {
                return YILONG_PACKAGENAME;
            } else if (text.contains(MEITUAN_HOTEL)) {
                return MEITUAN_PACKAGENAME;
            } else if (text.contains(XIECHENG_HOTEL)) {
                return XIECHENG_PACKAGENAME;
            } else if (text.contains(ALI_HOTEL)) {
                return ALI_PACKAGENAME;
            } else if (text.contains(TUNIU_HOTEL)) {
                return TUNIU_PACKAGENAME;
            }
        }
        return "";
    }

    /**
     * Uses the same check order as getPackageName and returns an empty string when nothing matches
     * or the input is empty.
     */
    public static String getAppName(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (text.contains(HUAZHU_HOTEL)) {
                return "华住";
            } else if (text.contains(TONGCHENG_HOTEL)) {
                return "同程旅游";
            } else if (text.contains(QUNAER_HOTEL)) {
                return "去哪儿旅行";
            } else if (text.contains(YILONG_HOTEL)) {
                return "艺龙酒店";
            } else if (text.contains(MEITUAN_HOTEL)) {
                return "美团酒店";
            } else if (text.contains(XIECHENG_HOTEL)) {
                return "携程旅行";
            } else if (text.contains(ALI_HOTEL)) {
                return "阿里旅行-去啊";
            } else if (text.contains(TUNIU_HOTEL)) {
                return "途牛旅游";
            }
        }
        return "";
    }
}
