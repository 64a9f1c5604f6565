/*
 * Decides whether an SMS is an operator data-usage notice and, if so, turns it into a CardBase of
 * key/value pairs. Construction loads two tab-separated UTF-8 rule files: check rules (a number
 * regex and a body regex) and pick rules (a key regex, a forced key name and a type). parseMessage
 * runs a fixed pipeline over the instance's mutable fields: gate, preprocess the body, pick, sort,
 * filter, validate, build, then clear. Because the per-message state is held in those shared
 * fields, calls on one instance must not overlap. In debug builds every step also appends log
 * lines to a file on external storage.
 */
package com.calrorix.android.core;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.calrorix.DebugConfig;
import com.calrorix.PositionComparator;
import com.calrorix.SmsParser;
import com.calrorix.android.contacts.common.util.NovoFileUtil;
import com.calrorix.android.smscard.CardBase;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OperatorCardbaseParser implements SmsParser {
    public static final String TAG = "OperatorCardbaseParser";
    /**
     * Matches a parenthesised span in ASCII or full-width brackets, lazily, so "(a)b(c)" gives two
     * matches instead of one spanning all of it; mixed pairs such as "(x）" also match.
     */
    public static final String FIND_BRACKETS_REGEX = "[\\(（].*?[\\)）]";

    /**
     * A digit 2, 3 or 4, then G or g, then at most one character that is not B or b. It is used
     * with matches(), so the value "4G" is caught while "4GB" fails because the B is left
     * unconsumed.
     */
    public static final String FIND_1G_2G_3G_4G_REGEX = "[234][Gg][^Bb]?";

    /**
     * One to three adjacent size tokens: digits with an optional single thousands group and up to
     * six decimals, optional spaces, then a unit (G/M/K with an optional B, 兆, or B/Byte),
     * optionally in parentheses. "1,024.5MB" matches, and "1G200M" is a single match made of two
     * tokens.
     */
    public static final String FIND_DATA_FLOW_SIZE_REGEX = "(?:\\d+(?:\\,\\d{3})?(?:\\.\\d{1,6})?\\s*\\(?(?:[GMKgmk][bB]?|兆|[bB](?:[Yy][Tt][Ee])?)\\)?){1,3}";

    public static final String OPERATOR_SMS_RULE_FILE = "operator_sms_rule.bin";
    public static final String OPERATOR_SMS_KEY_VALUE_RULE_FILE = "operator_sms_key_value_rule.bin";
    /**
     * A pick rule whose forced-name column holds this marker is stored with a null forced name, so
     * pick() takes the key from capture group 1 instead.
     */
    public static final String DEFAULT_APPOINTED_KEY_STRING = "默认";

    public Context context;
    public String number;
    /**
     * Working copy of the message. preprocessBody rewrites it, and every stored match offset
     * refers to this rewritten text, not to the raw message.
     */
    public String body;
    public String title;
    public String subTitle;
    public String formattedType;

    public Pattern findBracketsPattern;
    public Pattern findDataflowSizePattern;
    public Pattern find1G2G3G4GPattern;

    /**
     * Keys carry a "{key_header:start}" prefix, so one name found at two offsets gives two
     * entries, while a second hit with the same name at the same offset overwrites the first.
     */
    public LinkedHashMap<String, MatchedValue> keyValueMap;
    /**
     * Entries of keyValueMap in PositionComparator order. Later passes remove entries from this
     * list, not from the map.
     */
    public List<Entry<String, MatchedValue>> sortedKeyValueList;
    /**
     * Stays false if reading either rule file throws; parseMessage then returns null for every
     * message.
     */
    public boolean initSucceed;
    public static List<PickRule> keyValuePickRuleList;
    public static List<CheckRule> operatorCheckRuleList;

    /**
     * Non-time pairs handed to the card, with their header-prefixed keys, in insertion order.
     */
    public LinkedHashMap<String, String> cardbaseDataMap;
    public static File outputFile;
    public static Writer writer;
    static {
        if (DebugConfig.DEBUG) {
            File dir;
            try {
                dir = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + File.separator
                        + "ted_logs");
                outputFile = new File(dir, "operator_parser_log.txt");
                if (!dir.isDirectory()) {
                    dir.mkdir();
                }
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                }
            } catch (Exception e) {
            }
        }
    }

    public OperatorCardbaseParser(Context context) {
        init(context);
    }

    public static OperatorCardbaseParser instance;

    /**
     * Lazy singleton with double-checked locking. Only the context from the first call is kept;
     * contexts passed in later calls are ignored.
     */
    public static OperatorCardbaseParser getInstance(Context context) {
        if (instance == null) {
            synchronized (OperatorCardbaseParser.class) {
                if (instance == null) {
                    instance = new OperatorCardbaseParser(context);
                }
            }
        }
        return instance;
    }

    /**
     * Compiles the patterns, allocates the per-message containers, then fills both static rule
     * lists. An invalid regex in either file throws PatternSyntaxException, a RuntimeException
     * caught below. That leaves initSucceed false and the lists possibly half filled. All four
     * streams are closed in finally on every path.
     */
    private void init(Context context) {
        this.context = context;
        findBracketsPattern = Pattern.compile(FIND_BRACKETS_REGEX);
        findDataflowSizePattern = Pattern.compile(FIND_DATA_FLOW_SIZE_REGEX);
        find1G2G3G4GPattern = Pattern.compile(FIND_1G_2G_3G_4G_REGEX);

        keyValueMap = new LinkedHashMap<String, MatchedValue>(3);
        sortedKeyValueList = new ArrayList<Entry<String, MatchedValue>>(3);
        cardbaseDataMap = new LinkedHashMap<String, String>(3);
        operatorCheckRuleList = new ArrayList<CheckRule>();
        keyValuePickRuleList = new ArrayList<PickRule>();
        // 开始初始化
        InputStream checkRuleInputStream = null;
        BufferedReader checkRuleReader = null;
        InputStream pickKeyValueRuleInputStream = null;
        BufferedReader pickKeyValueRuleReader = null;

        try {
            checkRuleInputStream = NovoFileUtil.openLatestInputFile(
                    context,
                    OPERATOR_SMS_RULE_FILE);
            checkRuleReader = new BufferedReader(new InputStreamReader(
                    checkRuleInputStream,
                    "UTF-8"));

            String line;
            String[] items;
            // Each check-rule line must have exactly two tab-separated columns, number regex then
            // body regex; any other line is skipped.
            while (null != (line = checkRuleReader.readLine())) {
                items = line.split("\t");
                if (items.length != 2) {
                    continue;
                }
                String numberRegex = items[0];
                String bodyRegex = items[1];
                Log.e("today", "numberRegex=[" + numberRegex + "]");
                Log.e("today", "bodyRegex=[" + bodyRegex + "]");

                CheckRule checkRule = new CheckRule();
                checkRule.numberPattern = Pattern.compile(numberRegex);
                checkRule.bodyPattern = Pattern.compile(bodyRegex);
                operatorCheckRuleList.add(checkRule);
            }

            pickKeyValueRuleInputStream = NovoFileUtil.openLatestInputFile(
                    context,
                    OPERATOR_SMS_KEY_VALUE_RULE_FILE);
            pickKeyValueRuleReader = new BufferedReader(new InputStreamReader(
                    pickKeyValueRuleInputStream,
                    "UTF-8"));

            // Pick-rule lines need at least three columns: key regex, forced key name, type. Extra
            // columns are ignored, and shorter lines are skipped.
            while (null != (line = pickKeyValueRuleReader.readLine())) {
                items = line.split("\t");
                if (items.length < 3) {
                    continue;
                }
                String keyRegex = items[0];
                String forceKeyName = items[1];
                String typeStr = items[2];

                if ( !TextUtils.isEmpty(forceKeyName)) {
                    if (forceKeyName.equals(DEFAULT_APPOINTED_KEY_STRING)) {
                        forceKeyName = null;
                    }
                }
                PickRule rule = new PickRule();
                rule.keyPattern = Pattern.compile(keyRegex);
                rule.forceKeyName = forceKeyName;
                rule.type = typeStr;
                keyValuePickRuleList.add(rule);
            }
            // Reached only when both files were fully read without an exception.
            initSucceed = true;
            writeLog("init OK");
        } catch (RuntimeException e) {
            writeLog("init Runtime Error \n" + e.getMessage());
        } catch (Exception e1) {
            e1.printStackTrace();
            writeLog("init Error \n" + e1.getMessage());
        } finally {
            if (checkRuleInputStream != null) {
                try {
                    checkRuleInputStream.close();
                } catch (Exception e) {
                }
            }
            if (checkRuleReader != null) {
                try {
                    checkRuleReader.close();
                } catch (Exception e) {
                }
            }
            if (pickKeyValueRuleInputStream != null) {
                try {
                    pickKeyValueRuleInputStream.close();
                } catch (Exception e) {
                }
            }
            if (pickKeyValueRuleReader != null) {
                try {
                    pickKeyValueRuleReader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Prefixes a key with its match offset; for example, key "剩余" found at offset 12 becomes
     * "{key_header:12}剩余".
     */
    private String addKeyHeader(String key, int start) {
        return "{key_header:" + start + "}" + key;
    }

    /**
     * Strips everything up to and including the first "}" when the header is present. A string
     * with nothing after the "}" (such as "{key_header:12}"), an empty string, or null is returned
     * unchanged.
     */
    public static String removeKeyHeader(String keyWithHeader) {
        String key;
        // 把开头{key_header:start}去掉
        if ( !TextUtils.isEmpty(keyWithHeader) && keyWithHeader.startsWith("{key_header:")) {
            int keyHeaderIndex = keyWithHeader.indexOf("}");
            if (keyHeaderIndex > -1 && (keyHeaderIndex + 1 < keyWithHeader.length())) {
                key = keyWithHeader.substring(keyHeaderIndex + 1);
            } else {
                key = keyWithHeader;
            }
        } else {
            key = keyWithHeader;
        }
        return key;
    }

    private String removeSpaces(String str) {
        return str.replace(" ", "");
    }

    /**
     * Splits the surviving pairs. Type "-1" (time) values go to the subtitle map under header-free
     * keys. All other values go to cardbaseDataMap, whose LinkedHashMap keeps the sorted order.
     * The title map holds the fixed title with an empty value.
     */
    private CardBase createCardBase() {
        formattedType = "10FF53FF";
        title = "流量提醒";
        Map<String, String> titleMap = new HashMap<String, String>(1);
        titleMap.put(title, "");
        Map<String, String> subMap = new HashMap<String, String>(1);
        for (Entry<String, MatchedValue> entry : sortedKeyValueList) {
            // 处理特殊的"时间类型"的keyValue
            if (entry.getValue().rule.type.equals("-1")) {
                subMap.put(removeKeyHeader(entry.getKey()), entry.getValue().value);
                writeLog("SUBTITLE = " + subTitle);
            } else {
                cardbaseDataMap.put(entry.getKey(), entry.getValue().value);
                writeLog("PUT TO CARDBASE = " + entry.getKey() + " : " + entry.getValue().value);
            }
        }
        for (Entry<String, String> entry : cardbaseDataMap.entrySet()) {
            Log.e("today", "" + entry.getKey() + " = " + entry.getValue());
        }
        CardBase cardBase = new CardBase();
        cardBase.setTitle(titleMap);
        cardBase.setSubTitle(subMap);
        cardBase.addData(cardbaseDataMap);
        cardBase.setFormattedType(formattedType);
        cardBase.template = "";
        cardBase.from = TAG;
        return cardBase;
    }

    /**
     * Finds a search start first: each start marker found beyond the current start moves it just
     * past that marker. A marker at index 0 never counts, because the test is strictly greater.
     * The text before the start is kept. The start only limits where the cut words below are
     * searched.
     */
    private void cutBodyByKeyword() {
        int sStart = 0;
        String[] starts = new String[] {
                "您订购的", "您已订", "您已购", "您已开通", "流量详情"
        };
        for (String akey : starts) {
            int newStart = body.indexOf(akey);
            if (newStart > sStart) {
                sStart = newStart + akey.length();
            }
        }
        String[] languages = new String[] {
                "其中", "详细", "详情", "建议", "推荐您", "推荐", "回复", "办理", "开通", "订购加油包",
                "订购闲时流量包", "订购季包", "订购", "为节省", "闲时指", "更多", "且使用总流量超过"
        };
        // Each cut word found at or after the start truncates the body there. Later words search
        // the already shortened text, so the body ends at the earliest hit. For example, "其中" at
        // 20 and "回复" at 35 leave the first 20 characters.
        for (String lang : languages) {
            int index = body.indexOf(lang, sStart);
            if (index > -1) {
                body = body.substring(0, index);
            }
        }
    }

    /**
     * Blanks every bracketed span with the same number of spaces, so the body keeps its length and
     * the offsets of the surrounding text do not move. replace() blanks every identical copy at
     * once, and the matcher keeps scanning the original text.
     */
    private void removeBrackets() {
        Matcher matcher = findBracketsPattern.matcher(body);
        String group;
        while (matcher.find()) {
            group = matcher.group();
            body = body.replace(group,
                    makeSpaceString(group.length()));
        }
    }

    /**
     * Applies the pick rules in file order. A later rule that yields the same name at the same
     * offset replaces the earlier entry.
     */
    private void pickAllKeyValues() {
        for (PickRule rule : keyValuePickRuleList) {
            pick(rule);
        }
    }

    /**
     * The key is capture group 1 with spaces removed, unless the rule forces a name. The value
     * joins every non-empty group from 2 upward; for example, groups "100" and "MB" give "100MB".
     * end is the inclusive index of the last matched character. hasPicked is set only when the
     * value is non-empty.
     */
    private void pick(PickRule pickRule) {
        Matcher matcher = pickRule.keyPattern.matcher(body);
        while (matcher.find()) {
            int start = matcher.start();
            String key;
            if (TextUtils.isEmpty(pickRule.forceKeyName)) {
                key = removeSpaces(matcher.group(1));
            } else {
                key = pickRule.forceKeyName;
            }
            key = addKeyHeader(key, start);
            StringBuffer temp = new StringBuffer();
            String valueGroup;
            for (int i = 2; i <= matcher.groupCount(); i++) {
                valueGroup = matcher.group(i);
                if ( !TextUtils.isEmpty(valueGroup)) {
                    temp.append(valueGroup);
                }
            }
            String curString = temp.toString();
            MatchedValue matchedValue = new MatchedValue();
            matchedValue.value = curString;
            matchedValue.start = start;
            matchedValue.end = matcher.end() - 1;
            matchedValue.rule = pickRule;
            keyValueMap.put(key, matchedValue);
            if ( !TextUtils.isEmpty(curString)) {
                pickRule.hasPicked = true;
            }
        }
    }

    /**
     * Gate applied before any picking. It rejects an empty number or body, a body over 250
     * characters, and a body with no size token. It then accepts when any check rule's number and
     * body patterns both match the whole string, and otherwise falls back to fixed keywords.
     */
    private boolean isOperatorMessage() {
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(body)) {
            writeLog("isOperatorMessage: number or body is NULL");
            return false;
        }

        // 短信的长度不能超过250
        if (body.length() > 250) {
            writeLog("isOperatorMessage: body > 250");
            return false;
        }

        // 必须有流量的单位
        Matcher dataFlowSizeMatcher = findDataflowSizePattern.matcher(body);
        boolean isNameMatch = dataFlowSizeMatcher.find();
        if ( !isNameMatch) {
            writeLog("isOperatorMessage: body not match XXMB");
            return false;
        }

        // 匹配检查
        for (CheckRule rule : operatorCheckRuleList) {
            // matches() rather than find(): the body regex must cover the entire message text.
            boolean isOperatorNumber = rule.numberPattern.matcher(number).matches();
            boolean isOperatorBody = rule.bodyPattern.matcher(body).matches();
            writeLog("isOperatorNumber = " + isOperatorNumber
                    + ", isOperatorBody=" + isOperatorBody);
            if (isOperatorNumber && isOperatorBody) {
                writeLog("isOperatorMessage: is operator message");
                return true;
            }
        }

        // 关键字：流量提醒等
        if (body.contains("流量提醒")
                || body.contains("流量使用提醒")
                || body.contains("温馨提示")
                || body.contains("网上营业厅")
                || body.contains("流量详情")) {
            writeLog("isOperatorMessage: is operator message : by [流量提醒]");
            return true;
        }
        writeLog("isOperatorMessage: is NOT Operator Message");
        return false;

    }

    /**
     * Returns count spaces; zero or a negative count gives "".
     */
    private String makeSpaceString(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * Removes entries that removeWrongKeyValue flagged. It runs as a separate pass because a
     * flagged entry had already been passed by that iterator and could not be removed at that
     * point.
     */
    private void killDelayDeadKeyValue() {
        Iterator<Entry<String, MatchedValue>> it = sortedKeyValueList.iterator();
        while (it.hasNext()) {
            Entry<String, MatchedValue> mapEntry = it.next();
            if (mapEntry.getValue().delayDead) {
                it.remove();
            }
        }
    }

    /**
     * Brackets are blanked before cutting, so a cut word inside parentheses cannot truncate the
     * body.
     */
    private void preprocessBody() {
        removeBrackets();
        cutBodyByKeyword();
        writeLog("CUT BODY = " + body);
    }

    /**
     * removeWrongKeyValue compares each entry only with the kept entry before it in this order, so
     * its results depend on this sort.
     */
    private void createSortedKeyValuesList() {
        sortedKeyValueList.addAll(keyValueMap.entrySet());
        Collections.sort(sortedKeyValueList, new PositionComparator(this));

        for (Entry<String, MatchedValue> entry : sortedKeyValueList) {
            writeLog("PICK "
                    + entry.getKey()
                    + ", "
                    + entry.getValue().value
                    + " ["
                    + entry.getValue().start
                    + ", " + entry.getValue().end + "]");
        }
    }

    /**
     * Filters the sorted list, tracking the inclusive end of the last kept entry. An entry
     * starting before that end is removed, unless it also ends later and a previous entry was
     * kept; in that case the previous entry is flagged delayDead instead. For example, after a
     * kept entry at [5,20], an entry at [10,15] is dropped, while one at [10,30] stays and flags
     * [5,20]. An entry starting exactly at 20 counts as no overlap.
     */
    private void removeWrongKeyValue() {
        Iterator<Entry<String, MatchedValue>> it = sortedKeyValueList.iterator();
        int lastEnd = 0;
        // 存放上一次操作的那个map项，以便记下其end值
        Entry<String, MatchedValue> lastEntry = null;
        String lastValue = null;
        // 遍历
        while (it.hasNext()) {
            Entry<String, MatchedValue> entry = it.next();
            // 跨度检测
            if (entry.getValue().start < lastEnd) {
                if (entry.getValue().end > lastEnd && lastEntry != null) {
                    lastEntry.getValue().delayDead = true;
                } else {
                    writeLog("remove : " + entry.getKey() + "-" + entry.getValue().value + " start"
                            + entry.getValue().start + " < " + lastEnd);
                    it.remove();
                    continue;
                }
            }
            // 空值检测
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue().value)) {
                writeLog("remove : " + "TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue().value");
                it.remove();
                continue;
            } else {
                // 去除非期望值
                String curString = entry.getValue().value;
                boolean hasNian = curString.contains("年");
                boolean hasYue = curString.contains("月");
                boolean hasRi = curString.contains("日");
                boolean hasShi = curString.contains("时");
                boolean hasFen = curString.contains("分");
                // Time-type values must contain at least one of 年, 月, 日, 时, 分. A time value equal
                // to the last kept time value is dropped as a repeat.
                if (entry.getValue().rule.type.equals("-1")) {
                    if ( !hasNian && !hasYue && !hasRi && !hasShi && !hasFen) {
                        writeLog("remove : value " + curString + " is Not a Time");
                        it.remove();
                        continue;
                    } else if (entry.getValue().value.equals(lastValue)) {
                        writeLog("remove : value " + curString + " is DOUBLE Time");
                        it.remove();
                        continue;
                    } else {
                        lastValue = entry.getValue().value;
                    }
                }
            }
            lastEnd = entry.getValue().end;
            writeLog("KEEP : " + entry.getKey() + "-" + entry.getValue().value);
            lastEntry = entry;
        }
    }

    /**
     * Resets the per-message state. number and formattedType are not cleared; the next parse
     * overwrites them.
     */
    private void clearLastParseData() {
        this.body = null;
        this.title = null;
        this.subTitle = null;
        if (keyValueMap != null) {
            keyValueMap.clear();
        }
        if (sortedKeyValueList != null) {
            sortedKeyValueList.clear();
        }
        if (cardbaseDataMap != null) {
            cardbaseDataMap.clear();
        }
    }

    @Override
    public CardBase parseMessage(String phoneNumber, String rawBody) {
        if ( !initSucceed) {
            // 没有初始化成功
            return null;
        }
        number = phoneNumber.replace("+86", "");
        number = number.replace("+", "");
        body = rawBody;
        long starttime = System.currentTimeMillis();

        writeLog("\n===========================================");
        writeLog(phoneNumber);

        writeLog(makeSpaceString(phoneNumber.length() + 1) + body);

        CardBase pBase = null;
        if (isOperatorMessage()) {
            preprocessBody();                   // step1: 预处理body：去除括号内容，按通用关键词截断body
            // step2: 用每条提取规则在body中取出键值对
            pickAllKeyValues();
            createSortedKeyValuesList();        // step3: 把获取的键值对按顺序排列
            removeWrongKeyValue();              // step4: 去掉错误或者多余的键值对
            killDelayDeadKeyValue();
            if (isValidityCardbase()) {
                pBase = createCardBase();
            }
            clearLastParseData();
        }
        Log.e("today", "TOTAL TIME : " + (System.currentTimeMillis() - starttime));
        return pBase;
    }

    /**
     * Checks run in order, and the first failure rejects the card. The list must hold 2 to 6
     * entries, at least two of them with a size token in the value. No value may be exactly a
     * 2G/3G/4G label, and no entry may come from a type "-2" rule. A type "1" entry must come
     * after some type "0" entry, and neighbouring entries must not share a bare key.
     */
    private boolean isValidityCardbase() {
        // 是否过少键值对
        if (sortedKeyValueList.size() <= 1) {
            writeLog("未能解析或取出的键值对太少");
            return false;
        }
        // 是否过少流量信息
        int count = 0;
        for (Entry<String, MatchedValue> entry : sortedKeyValueList) {
            Matcher matcher = findDataflowSizePattern.matcher(entry.getValue().value);
            if (matcher.find()) {
                count++;
            }
        }
        if (count < 2) {
            writeLog("带流量信息的键值对太少");
            return false;
        }
        // 是否过多的键值对
        if (sortedKeyValueList.size() >= 7) {
            writeLog("取出的键值对太多");
            return false;
        }
        // 匹配是否包含2G/3G/4G
        for (Entry<String, MatchedValue> entry : sortedKeyValueList) {
            Matcher matcher = find1G2G3G4GPattern.matcher(
                    entry.getValue().value);
            if (matcher.matches()) {
                writeLog("键值对的值中包含2G/3G/4G:  key = " + entry.getKey()
                        + ", value = "
                        + entry.getValue().value);
                return false;
            }
        }
        // 是否含有类型为-2的key，直接干掉
        for (Entry<String, MatchedValue> entry : sortedKeyValueList) {
            if (entry.getValue().rule.type.equals("-2")) {
                writeLog("key中包含:\"含流量\" 或 \"可继续免费使用流量\", 直接干掉");
                return false;
            }
        }
        // 如果没有父键值对，只有子键值对，那么不显示
        boolean isHasParentKeyValue = false;
        for (Entry<String, MatchedValue> entry : sortedKeyValueList) {
            writeLog("ParentKeyValue: " + entry.getKey() + "_" + entry.getValue().value
                    + "  type="
                    + entry.getValue().rule.type);
            if (entry.getValue().rule.type.equals("0")) {
                isHasParentKeyValue = true;
            } else if (entry.getValue().rule.type.equals("1") && !isHasParentKeyValue) {
                writeLog("!isHasParentKeyValue");
                return false;
            }
        }
        // 键值对的key有没有重复的
        String noHeaderKey;
        String lastNoHeaderKey = null;
        for (Entry<String, MatchedValue> entry : sortedKeyValueList) {
            noHeaderKey = removeKeyHeader(entry.getKey());
            if (noHeaderKey.equals(lastNoHeaderKey)) {
                writeLog("noHeaderKey.equals(lastNoHeaderKey)");
                return false;
            }
            lastNoHeaderKey = noHeaderKey;
        }
        // 重复的key不能达到2个
        HashMap<String, Integer> keyCountMap = new HashMap<String, Integer>();
        int sameKeyCount = 0;
        for (Entry<String, MatchedValue> entry : sortedKeyValueList) {
            noHeaderKey = removeKeyHeader(entry.getKey());
            if (keyCountMap.containsKey(noHeaderKey)) {
                keyCountMap.put(noHeaderKey, keyCountMap.get(noHeaderKey) + 1);
            } else {
                keyCountMap.put(noHeaderKey, 1);
            }
        }

        for (String tmpKey : keyCountMap.keySet()) {
            sameKeyCount += (keyCountMap.get(tmpKey) - 1);
        }
        if (sameKeyCount >= 2) {
            writeLog("重复的key>=2!");
            return false;
        }

        return true;
    }

    /**
     * Debug only. Each call opens the log file in append mode, writes one line, then flushes and
     * closes it, reassigning the static writer each time. Any exception is printed and otherwise
     * ignored.
     */
    private void writeLog(String string) {
        if (DebugConfig.DEBUG) {
            try {
                Log.e("today", string);
                writer = new BufferedWriter(new FileWriter(outputFile, true));
                writer.write(string);
                writer.write('\n');
                writer.flush();
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * One picked pair: the value text, the start offset, the inclusive end offset, the flag for
     * deferred removal, and the rule that produced it, whose type drives the later checks.
     */
    public static class MatchedValue {
        public String value;
        public int start, end;
        public boolean delayDead;
        public PickRule rule;
    }

    /**
     * In this code the type is compared to "-1" (time value, sent to the subtitle), "-2" (rejects
     * the whole card), "0" (parent) and "1" (child, which needs an earlier parent).
     */
    public static class PickRule {
        public Pattern keyPattern;
        public String  forceKeyName;
        public String  type;
        public boolean hasPicked;
    }

    /**
     * Both patterns must match the full number and the full body text for a message to pass this
     * rule.
     */
    public static class CheckRule {
        public Pattern numberPattern;
        public Pattern bodyPattern;
    }
}
