/*
 * Holds USSD number-interception settings in static fields behind an enum singleton and loads them
 * from the stream NovoFileUtil.openLatestInputFile returns for "ussd.cfg". open reads the whole
 * file into one string, parseConfigString turns it into a JSON object, applyConfig copies the
 * enable, show_type, num_parser_rule and msg_parser_rule keys into the statics, and
 * parseMsgParserRules rebuilds the rule list. The getters return those statics directly, so they
 * show the defaults until a load changes them, and whatever a partial load left behind after it
 * fails.
 */
package com.calrorix.android.contacts.netparser.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.calrorix.android.contacts.common.util.NovoFileUtil;
import com.calrorix.android.contacts.netparser.NetEnv;
import com.calrorix.StringHash;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description:USSD配置管理类</p>
 * <p></p>
 */
public enum UssdConfig {
    /**单例*/
    INSTANCE;

    /** 高频呼叫号码在类型列表中的序号*/
    public static final int USSD_TYPE_BASE = Arrays.asList(StringHash.typeNames).indexOf("高频呼叫号码");
    /**USSD开关默认值*/
    public static final int USSD_SWITCHER_DEFAULT = 0;
    /**USSD开关*/
    public static int enable = USSD_SWITCHER_DEFAULT;
    /**默认展示类型*/
    public static final int USSD_SHOW_TYPE_DEFAULT = 0;
    /**USSD展示类型*/
    public static int showType = USSD_SHOW_TYPE_DEFAULT;
    /**USSD号码提取规则默认值*/
    public static final String USSD_NUM_PARSER_RULE_DEFAULT = "(\\(?[0-9]{0,4}\\)?-?[0-9]{5,11})";
    /**包含Num的正则解析规则 */
    public static String numParserRule = USSD_NUM_PARSER_RULE_DEFAULT;
    /**USSD短信内容解析规则*/
    public static List<Pair<Integer, String>> msgParserRules = new ArrayList<Pair<Integer, String>>();
    /**日志Tag*/
    public static final String TAG = UssdConfig.class.getSimpleName();

    /**
     * <p>Description:从配置文件中读取USSD配置</p>
     * <p></p>
     * @param context 上下文对象，用于读取文件
     * @return boolean 是否读取成功
     */
    public boolean open(final Context context) {
        if (NetEnv.DEBUG) {
            Log.d(TAG, "Open Ussd.");
        }
        // A null context returns false before any file access and leaves the current settings
        // untouched.
        if(null == context) {
            return false;
        }
        InputStream is = NovoFileUtil.openLatestInputFile(context, "ussd.cfg");
        // A missing file gives a null stream and falls through to the final false.
        if(null != is ) {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            try {
                String content = br.readLine();
                while (null != content) {
                    // Lines stay apart, so a '#' comment line ends where its line ends.
                    sb.append(content).append('\n');
                    content = br.readLine();
                }
                // An empty file is not parsed and also ends at the final false.
                if(!TextUtils.isEmpty(sb)) {
                    return parseConfigString(sb.toString());
                }
            } catch (IOException e) {
                if (NetEnv.DEBUG) {
                    Log.e(TAG, "Open Ussd Fail!");
                }
            } finally {
                // Closing the reader also closes the underlying stream, on both the success and
                // the IOException paths.
                try {
                    br.close();
                } catch (Exception e) {
                    if (NetEnv.DEBUG) {
                        Log.e(TAG, "Close file fail!");
                    }
                }
            }
        }
        return false;
    }

    /**
     * <p>Description:是否进行USSD号码拦截</p>
     * <p></p>
     * @return int，USSD开关
     */
    public int getEnable() {
        return enable;
    }

    /**
     * <p>Description:获取USSD需要展法的类型</p>
     * <p></p>
     * @return int，展示类型
     */
    public int getShowType() {
        return showType;
    }

    /**
     * <p>Description:提取Ussd中的号码的正则解析规则</p>
     * <p></p>
     * @return String，正则解析规则
     */
    public String getNumParserRule() {
        // With the default rule, "(021)-12345678" matches as one group: an optional bracketed
        // prefix of up to four digits, an optional hyphen, then five to eleven digits.
        return numParserRule;
    }

    /**
     * 获取USSD短信中需要解析的内容规则
     * @return List<Pair<Integer, String>>
     */
    public List<Pair<Integer, String>> getMsgParserRule() {
        // This is the live static list that parseMsgParserRules clears and refills, so a caller
        // holding it sees later reloads.
        return msgParserRules;
    }

    /**
     * <p>Description:从Json字符串解析出USSD规则</p>
     * <p></p>
     * @param jsonStrConfig 存放USSD规则的JSON字符串
     * @return true表示解析成功，否则解析失败
     */
    private boolean parseConfigString(String jsonStrConfig) {
        if(!TextUtils.isEmpty(jsonStrConfig)) {
            try {
                // Text that is not a single JSON object throws here, and the method returns false.
                JSONObject jsonObject = new JSONObject(jsonStrConfig);
                return applyConfig(jsonObject);
            } catch (JSONException e) {
                if (NetEnv.DEBUG) {
                    Log.e(TAG, "fromJsonString error!");
                }
            }
        }
        return false;
    }

    /**
     * <p>Description:从JsonObject解析出USSD规则</p>
     * <p></p>
     * @param jsonObject 存放USSD规则的JsonObject
     * @return true表示解析成功，否则解析失败
     */
    private boolean applyConfig(JSONObject jsonObject) {
        if (null == jsonObject) {
            return false;
        }
        try {
            boolean isHasEnable = false;
            boolean isHasShowType = false;
            boolean isHasNumParserRule = false;
            boolean isHasMsgParserRule = false;
            if (jsonObject.has("enable")) {
                enable = jsonObject.getInt("enable");
                // Zero and negative values both collapse to the default, so {"enable": -3} stores
                // 0; a value getInt cannot convert throws and skips all keys after it.
                if(enable <= 0) {
                    enable = USSD_SWITCHER_DEFAULT;
                }
                isHasEnable = true;
            }
            if (jsonObject.has("show_type")) {
                showType = jsonObject.getInt("show_type");
                if(showType <= 0) {
                    showType = USSD_SHOW_TYPE_DEFAULT;
                }
                isHasShowType = true;
            }
            if (jsonObject.has("num_parser_rule")) {
                String rule = jsonObject.getString("num_parser_rule");
                // An empty rule string restores the default pattern instead of storing an empty
                // regex.
                UssdConfig.numParserRule = TextUtils.isEmpty(rule) ? USSD_NUM_PARSER_RULE_DEFAULT : rule;
                isHasNumParserRule = true;
            }
            if (jsonObject.has("msg_parser_rule")) {
                JSONArray msgParserRuleJSONArray = jsonObject.getJSONArray("msg_parser_rule");
                parseMsgParserRules(msgParserRuleJSONArray);
                isHasMsgParserRule = true;
            }
            if (NetEnv.DEBUG) {
                Log.d(TAG, "USSD enable : " + enable + " USSD type " + showType + " USSD Num rule = "
                        + numParserRule + "USSD Msg rules = " + UssdConfig.msgParserRules.size());
            }
            // Success needs all four keys, but keys that were present have already been applied
            // even when this returns false.
            return isHasEnable && isHasShowType && isHasNumParserRule && isHasMsgParserRule;
        } catch (JSONException e) {
            if (NetEnv.DEBUG) {
                Log.e(TAG, "fromJson error!");
            }
        }
        return false;
    }

    /**
     * 解析 USSD 短信的内容匹配规则
     * @param msgParserArray
     * @throws JSONException
     */
    private void parseMsgParserRules(JSONArray msgParserArray) throws JSONException {
        // The old rules are dropped before the new ones are read, so each load replaces the list
        // instead of adding to it, and an empty array leaves it empty.
        if (!msgParserRules.isEmpty()) {
            msgParserRules.clear();
        }
        if (null != msgParserArray) {
            for (int i = 0; i < msgParserArray.length(); i++) {
                JSONObject entry = msgParserArray.getJSONObject(i);
                // Entries lacking either key are skipped silently, so
                // [{"type":3,"rule":"x"},{"rule":"y"}] gives the single pair (3, "x"); an element
                // that is not an object throws and leaves the list holding what was added so far.
                if (null != entry && entry.has("rule") && entry.has("type")) {
                    msgParserRules.add(Pair.create(entry.getInt("type"), entry.getString("rule")));
                }
            }
        }
    }

}
