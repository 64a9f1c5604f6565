/*
 * Holds the SMS-handling settings parsed from a JSON configuration and answers lookups against
 * them as one shared instance per process. A caller gets the instance from getInstance and then
 * calls one of the init overloads. That overload takes the config text, either read through
 * getSmsConfig or passed in by the caller, and hands it to loadConfig, which fills the scalar
 * fields and the synchronized rule maps. Whenever isConfigParsed is false, getType and
 * getBrowserType answer from the built-in DEFAULT_SERVICE table instead of the parsed maps. The
 * nested BaseRule turns JSON arrays of single-key objects into id/type pairs and back.
 */
package com.calrorix.android.smsconfig;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.calrorix.android.utils.Debug;
import com.calrorix.android.utils.FileUtilities;
import com.calrorix.android.contacts.common.util.NovoFileUtil;
import com.calrorix.android.utils.TedSDKLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsConfig {

    public static final String TAG = "SmsConfig";
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    public static SmsConfig instance;

    /**
     * Name handed to NovoFileUtil.openLatestInputFile by getSmsConfig, and looked for in the asset
     * root by checkIfConfigFileExistInAssets.
     */
    public static final String CONFIG_FILE_NAME = "sms.cfg";

    public static final String KEY_VERSION = "version";
    public static final String KEY_SERVICE = "service";
    public static final String KEY_WEB_BROWSER = "web_browser";
    public static final String KEY_RECHARGE = "recharge";
    public static final String KEY_FLOW_RECHARGE = "flow";
    public static final String KEY_COURIER_ADDRESS = "courier_address";
    public static final String KEY_MAP_SHORT_LINK = "map_link";
    public static final String KEY_MAP_PACKAGE = "map_package";
    public static final String KEY_MAP_DATA = "map_data";
    public static final String KEY_MOVIE_MAX_NUM = "movie_max_num";
    public static final String KEY_MOVIE_MIN_NUM = "movie_min_num";
    public static final String KEY_MAP_DISPLAY_RULES = "map_display_rules";
    public static final String KEY_CATEGORY_DISPLAY_RULES = "category";
    public static final String KEY_SUB_CATEGORY_DISPLAY_RULES = "sub_category";
    /**
     * This key and KEY_BUBBLE_SHOW_SIZE are read inside each entry of the category and
     * sub_category arrays, not at the top level of the config.
     */
    public static final String KEY_DISPLAY_FLAG = "dis_flag";
    public static final String KEY_BUBBLE_SHOW_SIZE = "bubble_show_size";
    public static final String KEY_BODY_AIR_TRAVEL = "body_air_travel";

    /**
     * 默认浏览器类型
     */
    public static int sDefaultBrowserType = 2;

    public interface OnUpdateListener {
        void onDataUpdated();
    }

    /**
     * Double-checked creation: the field is read once into a local, and only when it is null is
     * the class lock taken and the field re-checked, so two threads racing on the first call still
     * end up with one instance.
     */
    public static SmsConfig getInstance() {
        SmsConfig localInstance = instance;
        if (localInstance == null) {
            synchronized (SmsConfig.class) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = new SmsConfig();
                    instance = localInstance;
                }
            }
        }
        return localInstance;
    }

    /**
     * Only 0, 1, 2 and 3 are accepted; any other value, for example 5, is ignored and the previous
     * type stays in effect.
     */
    public static void setsDefaultBrowserType(int browserType) {
        if (browserType == 0 ||
                browserType == 1 ||
                browserType == 2 ||
                browserType == 3) {
            sDefaultBrowserType = browserType;
        }
    }

    /**
     * Maps a rule id string to its type, filled from the "service" array; browserRules below is
     * filled the same way from "web_browser". The synchronized wrapper guards single calls only.
     */
    public Map<String, Integer> service = Collections.synchronizedMap(new HashMap<String, Integer>());
    public Map<String, Integer> browserRules = Collections.synchronizedMap(new HashMap<String, Integer>());
    /** 分类卡片是否在地图中展示规则 */
    public Map<String, Integer> categoryDisplayRules = Collections.synchronizedMap(new HashMap<String, Integer>());
    /** 子分类卡片是否在地图中展示规则 */
    public Map<String, Integer> subCategoryDisplayRules = Collections.synchronizedMap(new HashMap<String, Integer>());

    /**
     * Filled from the bubble_show_size values of the category and sub_category entries, alongside
     * the dis_flag maps above.
     */
    public Map<String, Integer> categoryBubbleShowRules = Collections.synchronizedMap(new HashMap<String, Integer>());
    public Map<String, Integer> subCategoryBubbleShowRules = Collections.synchronizedMap(new HashMap<String, Integer>());
    /** 特殊充值的标示字符 */
    public String specialRechargeTag;
    /** 流量充值的标示字符 */
    public String flowRecharge;
    public String mapPackage;
    public String mapData;
    /**
     * Stays 0, like movieMinNum, until a config supplies the matching key.
     */
    public int movieMaxNum;
    public int movieMinNum;
    public Context context;

    /** 配置未解析时使用的默认 service 类型 */
    public static final Map<String, Integer> DEFAULT_SERVICE = new HashMap<String, Integer>();

    /**
     * Last text read by getSmsConfig; it is kept when a later read opens no stream or fails, so
     * getSmsConfig then returns the previous text.
     */
    public String cachedConfig;
    public OnUpdateListener onUpdateListener;
    public boolean isConfigParsed = false;

    /**
     * Set true only after a stream was opened and read to the end, and false on a read failure; it
     * is left unchanged when openLatestInputFile returns null.
     */
    public boolean isConfigExist;

    static {
        // Keys are rule ids as strings and values are the types returned by getType before any
        // config is parsed.
        DEFAULT_SERVICE.put("-1", 0);
        DEFAULT_SERVICE.put("-2", 0);
        DEFAULT_SERVICE.put("-3", 2);
        DEFAULT_SERVICE.put("-4", 2);
        DEFAULT_SERVICE.put("-5", 2);
        DEFAULT_SERVICE.put("-6", 2);
        DEFAULT_SERVICE.put("-7", 2);
        DEFAULT_SERVICE.put("-8", 2);
        DEFAULT_SERVICE.put("50001", 3);
        DEFAULT_SERVICE.put("50002", 3);
        DEFAULT_SERVICE.put("50003", 3);
        DEFAULT_SERVICE.put("50004", 3);
        DEFAULT_SERVICE.put("50005", 3);
        DEFAULT_SERVICE.put("50006", 3);
        DEFAULT_SERVICE.put("50007", 3);
        DEFAULT_SERVICE.put("50008", 3);
        DEFAULT_SERVICE.put("50009", 3);
        DEFAULT_SERVICE.put("50010", 3);
        DEFAULT_SERVICE.put("50011", 3);
        DEFAULT_SERVICE.put("100000", 2);
        DEFAULT_SERVICE.put("200000", 2);
        DEFAULT_SERVICE.put("300000", 3);
        DEFAULT_SERVICE.put("400000", 3);
        DEFAULT_SERVICE.put("500000", 3);
        DEFAULT_SERVICE.put("1000000", 3);
        DEFAULT_SERVICE.put("2000000", 3);
        DEFAULT_SERVICE.put("3000000", 3);
        DEFAULT_SERVICE.put("4000000", 3);
        DEFAULT_SERVICE.put("5000000", 3);
    }

    /** 物流URL地址，第一个参数是运单号，类型为String */
    public String courierAddress = "http://links.example/X6-kdcx?nu=%s";
    /** 地图URL地址，第一个参数是搜索词，类型为String */
    public String mapShortLink = "http://links.example/X6-ditu?rep_address=%s";

    /**
     * Stores the application context rather than the given one, so the long-lived singleton does
     * not hold a shorter-lived context. The parse result is assigned, so a failed reload sets
     * isConfigParsed back to false even after an earlier success, although the fields filled
     * earlier keep their values.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        isConfigParsed = initConfigFile(context);
    }

    /**
     * Same as the other overload, but it parses the given text and never reads a file, so
     * isConfigExist is not touched.
     */
    public void init(Context context, String smsCfg) {
        this.context = context.getApplicationContext();
        isConfigParsed = initConfigFile(smsCfg);
    }

    /** 默认key为 id 的type */
    public int getType(String key, int defaultType) {
        return getType(key, defaultType, service);
    }

    /** 默认key为 id 的type */
    public int getBrowserType(String key, int defaultType) {
        return getType(key, defaultType, browserRules);
    }

    /** 特殊充值标示 */
    public String getSpecialRechargeTag() {
        return specialRechargeTag;
    }


    public String getTrafficRechargeTag() {
        return flowRecharge;
    }

    /** 物流URL地址 */
    public String getCourierAddress() {
        return courierAddress;
    }

    /** 地图URL地址 */
    public String getMapShortLink() {
        return mapShortLink;
    }

    public String getMapPackage() {
        return mapPackage;
    }

    public String getMapData() {
        return mapData;
    }

    public int getMovieMaxNum() {
        return movieMaxNum;
    }

    public int getMovieMinNum() {
        return movieMinNum;
    }

    /**
     * When nothing has been parsed, DEFAULT_SERVICE replaces whichever map was passed, so browser
     * lookups fall back to the service defaults too. Example: before a parse, getBrowserType("-3",
     * 1) returns 2; after a parse whose browserRules lack "-3", it returns 1.
     */
    private int getType(String key, int defaultType, Map<String, Integer> rules) {
        // 配置未解析时使用默认表
        if (!isConfigParsed) {
            rules = DEFAULT_SERVICE;
        }
        if (rules.containsKey(key)) {
            return rules.get(key);
        } else {
            // The parse result is discarded: a non-numeric key such as "abc" only adds a log line,
            // and defaultType is still returned.
            try {
                Integer.parseInt(key);
            } catch (NumberFormatException e) {
                TedSDKLog.d(TAG, key + " is not a number");
            }
        }

        return defaultType;
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        this.onUpdateListener = listener;
    }

    /**
     * Null or empty text returns false without calling loadConfig.
     */
    private boolean initConfigFile(Context context) {
        String smsCfg = getSmsConfig(context);
        if (!TextUtils.isEmpty(smsCfg)) {
            return loadConfig(smsCfg);
        }
        return false;
    }

    private boolean initConfigFile(String smsCfg) {
        TedSDKLog.begin(TAG);
        if (!TextUtils.isEmpty(smsCfg)) {
            return loadConfig(smsCfg);
        }
        return false;
    }

    public static void copy(Context context, File file) {
    }

    /**
     * Reads the newest config as UTF-8 and concatenates its lines with no separators, so the text
     * reaches loadConfig as a single line.
     */
    public String getSmsConfig(Context context) {
        BufferedReader reader = null;
        String line;
        try {
            InputStream is = NovoFileUtil.openLatestInputFile(context, CONFIG_FILE_NAME);
            if (is != null) {
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuilder buffer = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                cachedConfig = buffer.toString();
                isConfigExist = true;
            }
        } catch (FileNotFoundException e) {
            isConfigExist = false;
            if (Debug.DEBUG) {
                e.printStackTrace();
                TedSDKLog.d(TAG, e.getMessage());
            }
        } catch (IOException e) {
            if (Debug.DEBUG) {
                e.printStackTrace();
                TedSDKLog.d(TAG, e.getMessage());
            }
            isConfigExist = false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    TedSDKLog.d(TAG, Log.getStackTraceString(e));
                }
            }
        }
        return cachedConfig;
    }

    /** 此方法主要是对配置文件的类型等细节进行parse，内容要根据配置文件的具体内容更新 */
    public boolean loadConfig(String content) {
        TedSDKLog.begin(TAG);
        try {
            JSONObject config = new JSONObject(content);
            if (config.has(KEY_RECHARGE)) {
                specialRechargeTag = config.getString(KEY_RECHARGE);
            }
            if (config.has(KEY_FLOW_RECHARGE)) {
                flowRecharge = config.getString(KEY_FLOW_RECHARGE);
            }
            if (config.has(KEY_COURIER_ADDRESS)) {
                courierAddress = config.getString(KEY_COURIER_ADDRESS);
            }
            if (config.has(KEY_MAP_SHORT_LINK)) {
                mapShortLink = config.getString(KEY_MAP_SHORT_LINK);
            }
            if (config.has(KEY_MAP_PACKAGE)) {
                mapPackage = config.getString(KEY_MAP_PACKAGE);
            }
            if (config.has(KEY_MAP_DATA)) {
                mapData = config.getString(KEY_MAP_DATA);
            }
            if (config.has(KEY_MOVIE_MAX_NUM)) {
                movieMaxNum = config.getInt(KEY_MOVIE_MAX_NUM);
            }
            if (config.has(KEY_BODY_AIR_TRAVEL)) {
                // Assigned between the two movie counts, so a bad movie_min_num still leaves this
                // value updated.
                bodyAirTravelList = config.getString(KEY_BODY_AIR_TRAVEL);
            }
            if (config.has(KEY_MOVIE_MIN_NUM)) {
                movieMinNum = config.getInt(KEY_MOVIE_MIN_NUM);
            }

            // The value is read with getString and parsed again, so it may be a nested JSON array
            // or a string holding one. Example: [{"-1":0},{"100000":2}] gives service {"-1":0,
            // "100000":2}. An empty or unparsable list leaves the previous map untouched, so "[]"
            // cannot clear it.
            if (config.has(KEY_SERVICE)) {
                List<BaseRule> services = BaseRule.fromJSONArray(config.getString(KEY_SERVICE));
                if (services != null && services.size() > 0) {
                    service.clear();
                    for (BaseRule baseRule : services) {
                        service.put(baseRule.id, baseRule.type);
                    }
                }
            }
            if (config.has(KEY_WEB_BROWSER)) {
                List<BaseRule> services = BaseRule.fromJSONArray(config.getString(KEY_WEB_BROWSER));
                if (services != null && services.size() > 0) {
                    browserRules.clear();
                    for (BaseRule baseRule : services) {
                        browserRules.put(baseRule.id, baseRule.type);
                    }
                }
            }
            // mapDisplayRule
            if (config.has(KEY_MAP_DISPLAY_RULES)) {
                JSONObject mapDisplayRule = config.getJSONObject(KEY_MAP_DISPLAY_RULES);
                // 分类
                Map<String, Integer> categoryDisplayRules = getRulesFromConfig(mapDisplayRule, KEY_CATEGORY_DISPLAY_RULES, KEY_DISPLAY_FLAG);
                if (categoryDisplayRules != null) {
                    this.categoryDisplayRules.clear();
                    this.categoryDisplayRules.putAll(categoryDisplayRules);
                }
                // 子分类
                Map<String, Integer> subCategoryDisplayRules = getRulesFromConfig(mapDisplayRule, KEY_SUB_CATEGORY_DISPLAY_RULES, KEY_DISPLAY_FLAG);
                if (subCategoryDisplayRules != null) {
                    this.subCategoryDisplayRules.clear();
                    this.subCategoryDisplayRules.putAll(subCategoryDisplayRules);
                }
                // 分类气泡是否显示
                Map<String, Integer> categoryBubbleShowRules = getRulesFromConfig(mapDisplayRule, KEY_CATEGORY_DISPLAY_RULES, KEY_BUBBLE_SHOW_SIZE);
                if (categoryBubbleShowRules != null) {
                    this.categoryBubbleShowRules.clear();
                    this.categoryBubbleShowRules.putAll(categoryBubbleShowRules);
                }
                //子分类气泡是否显示
                Map<String, Integer> subCategoryBubbleShowRules = getRulesFromConfig(mapDisplayRule, KEY_SUB_CATEGORY_DISPLAY_RULES, KEY_BUBBLE_SHOW_SIZE);
                if (subCategoryBubbleShowRules != null) {
                    this.subCategoryBubbleShowRules.clear();
                    this.subCategoryBubbleShowRules.putAll(subCategoryBubbleShowRules);
                }
            }
            // Set only after every key has been processed without an exception.
            isConfigParsed = true;
            TedSDKLog.d(TAG, "parseConfig: " + service);
            return true;
        } catch (JSONException e) {
            if (Debug.DEBUG) {
                TedSDKLog.d(TAG, Log.getStackTraceString(e));
            }
        }
        return false;
    }


    /**
     * Builds a sample service array of eight single-key objects and writes it with an indent of 4
     * through FileUtilities. Some values differ from DEFAULT_SERVICE; for example "-3" is 0 here
     * and 2 in the defaults.
     */
    public void generateConfigFile() {
        JSONObject root = new JSONObject();
        JSONArray service = new JSONArray();
        JSONObject os = new JSONObject();
        JSONObject em = new JSONObject();
        JSONObject ps = new JSONObject();
        JSONObject em2 = new JSONObject();
        JSONObject mo = new JSONObject();
        JSONObject dp = new JSONObject();
        JSONObject wm2 = new JSONObject();
        JSONObject wb = new JSONObject();
        try {
            os.put("-1", 0);
            em.put("-2", 0);
            ps.put("-3", 0);
            em2.put("-4", 2);
            mo.put("-5", 0);
            dp.put("-6", 2);
            wm2.put("-7", 2);
            wb.put("100000", 0);
            service.put(os);
            service.put(em);
            service.put(ps);
            service.put(em2);
            service.put(mo);
            service.put(dp);
            service.put(wm2);
            service.put(wb);
            // The array is stored as its string text, which loadConfig still accepts because it
            // reads the key with getString.
            root.put(KEY_SERVICE, service.toString());
            new FileUtilities().write("sms_config.cfg", root.toString(4));
        } catch (JSONException e) {
            if (Debug.DEBUG) {
                e.printStackTrace();
                TedSDKLog.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * Reads flat single-key rule objects, like the service array. It returns null when root is
     * null, when the key is absent or on an exception, and otherwise a possibly empty map.
     */
    private Map<String, Integer> getRulesFromConfig(JSONObject root, String categoryKey) {
        Map<String, Integer> result = null;
        if (root != null) {
            try {
                if (root.has(categoryKey)) {
                    result = Collections.synchronizedMap(new HashMap<String, Integer>());
                    List<BaseRule> categoryRules = BaseRule.fromJSONArray(root.getString(categoryKey));
                    if (categoryRules != null && categoryRules.size() > 0) {
                        for (BaseRule rule : categoryRules) {
                            result.put(rule.id, rule.type);
                        }
                    }
                }
            } catch (Exception e) {
                if (Debug.DEBUG) {
                    TedSDKLog.d(TAG, Log.getStackTraceString(e));
                }
            }
        }
        return result;
    }

    /**
     * Reads entries shaped like {"12":{"dis_flag":1,"bubble_show_size":0}} and keeps the value
     * under subCategoryKey. With dis_flag this gives "12"→1, and with bubble_show_size it gives
     * "12"→0; entries lacking the inner key are left out.
     */
    private Map<String, Integer> getRulesFromConfig(JSONObject root, String categoryKey, String subCategoryKey) {
        Map<String, Integer> result = null;
        if (root != null) {
            try {
                if (root.has(categoryKey)) {
                    result = Collections.synchronizedMap(new HashMap<String, Integer>());
                    List<BaseRule> categoryRules = BaseRule.fromJSONArray(root.getString(categoryKey), subCategoryKey);
                    if (categoryRules != null && categoryRules.size() > 0) {
                        for (BaseRule rule : categoryRules) {
                            result.put(rule.id, rule.type);
                        }
                    }
                }
            } catch (Exception e) {
                if (Debug.DEBUG) {
                    TedSDKLog.d(TAG, Log.getStackTraceString(e));
                }
            }
        }
        return result;
    }

    /** 按整条正文识别航旅短信的列表，分号分隔；为空时不启用 */
    public String bodyAirTravelList;

    /**
     * True only for a non-empty value, which comes only from the body_air_travel key, so the
     * feature stays off until a config supplies it.
     */
    public boolean isBodyAirTravelEnabled() {
        return !TextUtils.isEmpty(bodyAirTravelList);
    }

    public String getBodyAirTravelList() {
        return bodyAirTravelList;
    }

    public boolean isConfigFileExist() {
        return isConfigExist;
    }

    public boolean isConfigParsed() {
        return isConfigParsed;
    }


    /**
     * Requires a prior init call, because it reads the context field; it lists only the asset
     * root, not subfolders.
     */
    private boolean checkIfConfigFileExistInAssets() {
        try {
            AssetManager am = context.getResources().getAssets();
            if (Arrays.asList(am.list("")).contains(CONFIG_FILE_NAME)) {
                return true;
            }
        } catch (IOException e) {
            if (Debug.DEBUG) {
                e.printStackTrace();
                TedSDKLog.d(TAG, e.getMessage());
            }
        }
        return false;
    }

    /**
     * Returns the live synchronized map rather than a copy, so callers see later reloads. Per
     * Collections.synchronizedMap, iterating it needs a block synchronized on the map.
     */
    public Map<String, Integer> getCategoryDisplayRules() {
        return categoryDisplayRules;
    }

    public Map<String, Integer> getSubCategoryDisplayRules() {
        return subCategoryDisplayRules;
    }

    /**
     * 分类气泡是否显示的规则
     */
    public Map<String, Integer> getCategoryBubbleShowRules() {
        return categoryBubbleShowRules;
    }

    /**
     * 子分类气泡是否显示的规则
     */
    public Map<String, Integer> getSubCategoryBubbleShowRules() {
        return subCategoryBubbleShowRules;
    }

    /**
     * One rule parsed from a JSON object whose first key is the id and whose value, or the value's
     * inner key, is the int type.
     */
    public static class BaseRule {
        public String id;
        public int type;

        /**
         * Never returns null: text that is not a JSON array gives an empty list, and elements for
         * which fromJSON returns null are skipped. Each element is turned back into text with
         * getString and parsed again by fromJSON.
         */
        public static List<BaseRule> fromJSONArray(String content) {
            List<BaseRule> rules = new ArrayList<BaseRule>();
            try {
                JSONArray rulesArray = new JSONArray(content);
                if (rulesArray.length() > 0) {
                    for (int i = 0; i < rulesArray.length(); i++) {
                        BaseRule service = BaseRule.fromJSON(rulesArray.getString(i));
                        if (service != null) {
                            rules.add(service);
                        }
                    }
                }
            } catch (JSONException e) {
                if (Debug.DEBUG) {
                    e.printStackTrace();
                    TedSDKLog.d(TAG, e.getMessage());
                }
            }
            return rules;
        }

        /**
         * Same as the one-argument form, but each element's id maps to an inner object, and
         * elements lacking the inner key named by type are dropped.
         */
        public static List<BaseRule> fromJSONArray(String content, String type) {
            List<BaseRule> rules = new ArrayList<BaseRule>();
            try {
                JSONArray rulesArray = new JSONArray(content);
                if (rulesArray.length() > 0) {
                    for (int i = 0; i < rulesArray.length(); i++) {
                        BaseRule service = BaseRule.fromJSON(rulesArray.getString(i), type);
                        if (service != null) {
                            rules.add(service);
                        }
                    }
                }
            } catch (JSONException e) {
                if (Debug.DEBUG) {
                    e.printStackTrace();
                    TedSDKLog.d(TAG, e.getMessage());
                }
            }
            return rules;
        }

        /**
         * Only the first key from keys() is used, and any others are ignored. An empty object {}
         * still yields a rule with a null id and type 0. A value that cannot be read as an int
         * makes it return null.
         */
        public static BaseRule fromJSON(String content) {
            try {
                JSONObject rule = new JSONObject(content);
                BaseRule service = new BaseRule();
                Iterator iterator = rule.keys();
                if (iterator != null && iterator.hasNext()) {
                    String id = (String) iterator.next();
                    int type = rule.getInt(id);
                    service.id = id;
                    service.type = type;
                }
                return service;
            } catch (JSONException e) {
                if (Debug.DEBUG) {
                    e.printStackTrace();
                    TedSDKLog.d(TAG, e.getMessage());
                }
            }
            return null;
        }

        /**
         * Returns null when the object is empty or its first value lacks key, and also when that
         * value is not an object or the inner value is not an int.
         */
        public static BaseRule fromJSON(String content, String key) {
            try {
                JSONObject rule = new JSONObject(content);
                BaseRule service = null;
                Iterator iterator = rule.keys();
                if (iterator != null && iterator.hasNext()) {
                    String id = (String) iterator.next();
                    JSONObject ruleContent = rule.getJSONObject(id);
                    if (ruleContent.has(key)) {
                        service = new BaseRule();
                        service.id = id;
                        service.type = ruleContent.getInt(key);
                    }
                }
                return service;
            } catch (JSONException e) {
                if (Debug.DEBUG) {
                    e.printStackTrace();
                    TedSDKLog.d(TAG, e.getMessage());
                }
            }
            return null;
        }

        /**
         * Returns null for a null or empty list. Each element is added as the string that toJSON
         * returns, not as an object; fromJSONArray reads such strings back with getString, so the
         * output can be parsed again.
         */
        public static <T extends BaseRule> String toJSONArray(List<T> rules) {
            if (rules != null && rules.size() > 0) {
                JSONArray array = new JSONArray();
                for (T subRule : rules) {
                    array.put(subRule.toJSON());
                }
                return array.toString();
            }
            return null;
        }

        /**
         * Produces a one-entry object such as {"-1":0}, the same shape that the one-argument
         * fromJSON reads.
         */
        public String toJSON() {
            JSONObject json = new JSONObject();
            try {
                json.put(id, type);
            } catch (JSONException e) {
                if (Debug.DEBUG) {
                    e.printStackTrace();
                    TedSDKLog.d(TAG, e.getMessage());
                }
            }
            return json.toString();
        }
    }
}
