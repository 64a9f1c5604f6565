/*
 * Matches an SMS sender and body against rules. A RuleIndex loaded from the rule file proposes
 * candidate line numbers for the body, and each candidate is confirmed against optional sender,
 * bracketed-tag and body regexes read from a tab-separated data file. The constructor inspects
 * both files to choose a lookup: either a map keyed by each data row's own number, or a table of
 * consecutively numbered runs searched by binary search. It sets ready once that is built. parse
 * then returns the confirmed numbers in ascending order and refills the caller's wrapper list so
 * its entries line up with them.
 */
package com.calrorix.sms.standardparser;

import app.messaging.common.text.TextBuilder;
import com.calrorix.Logger2;
import com.calrorix.Rule;
import com.calrorix.RuleIndex;
import com.calrorix.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Construct once per set of files; the public fields are written only by the constructor and its
 * builders, and queries only read them.
 */
public class SmsStandardParser {

    public static final String logTag = "SmsStandardParser";

    /**
     * When true the constructor builds ruleMap; when false it builds rangeBounds and ruleLists.
     * queryLines branches on the same flag, so it must keep the value chosen at construction.
     */
    public boolean rangeMode = true;

    /**
     * Read from the property file's verbose key; Boolean.parseBoolean gives false when the key is
     * absent.
     */
    public boolean verbose = false;

    public RuleIndex index = null;
    /**
     * One entry per run of consecutively numbered data rows, each holding two values: the
     * position, among accepted four-field rows, where the run starts, and that row's fourth-field
     * number. Start positions ascend, which findRangeIndex relies on.
     */
    public List<List<Integer>> rangeBounds = null;
    /**
     * Parallel to rangeBounds; each list holds its run's rules in ascending lineIndex, because
     * numbers within a run step by one.
     */
    public List<List<Rule>> ruleLists = null;

    /**
     * Lookup from a row's fourth-field number to its rule; a repeated number keeps the last row
     * read.
     */
    public Map<Integer, Rule> ruleMap = null;

    /**
     * Stays false when any constructor path is empty, in which case every query returns an empty
     * list.
     */
    public boolean ready = false;

    public SmsStandardParser(String property, String rule, String data) {
        if (!StringUtils.isEmpty(property) && !StringUtils.isEmpty(rule) && !StringUtils.isEmpty(data)) {
            // The mode is decided before anything is loaded because it selects which builder runs
            // below.
            rangeMode = validateFiles(rule, data);
            FileInputStream in = null;
            InputStreamReader inp = null;
            try {
                in = new FileInputStream(property);
                inp = new InputStreamReader(in, "UTF-8");
                Properties props = new Properties();
                props.load(inp);
                verbose = Boolean.parseBoolean(props.getProperty("verbose"));
            } catch (IOException e) {
                // A missing or unreadable property file is only logged; construction continues
                // with verbose false.
                Logger2.log(logTag, e.getMessage());
            } finally {
                if (inp != null) {
                    try {
                        inp.close();
                    } catch (Exception e) {
                        Logger2.log(logTag, e.getMessage());
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        Logger2.log(logTag, e.getMessage());
                    }
                }
            }
            index = new RuleIndex();
            if (!rangeMode) {
                buildRanges(rule, data);
            } else {
                buildRuleMap(rule, data);
            }
            // Set whether or not the builder loaded anything.
            ready = true;
        }
    }

    /**
     * Returns false (range tables) only if every number in the rule file's third tokens parses,
     * lies within zero to the data file's line count, and at least one is zero. Otherwise it
     * returns true (direct map).
     */
    private boolean validateFiles(String rule, String data) {
        BufferedReader ruleReader = null;
        FileReader dataReader = null;
        LineNumberReader reader = null;
        FileReader ruleFile = null;
        int maxLineNum = 0;
        boolean hasRangeLimit = false;
        try {
            dataReader = new FileReader(data);
            ruleFile = new FileReader(new File(rule));
            reader = new LineNumberReader(dataReader);
            reader.skip(Long.MAX_VALUE);
            // Skipping to the end makes getLineNumber the count of line terminators in the data
            // file, which bounds the numbers a rule may reference.
            maxLineNum = reader.getLineNumber();
            ruleReader = new BufferedReader(ruleFile);
            String ruleLine;
            while ((ruleLine = ruleReader.readLine()) != null) {
                String[] splitRuleLine = ruleLine.split(" ");
                // Only space-separated rule lines with exactly four tokens are checked; their
                // third token is a comma-separated number list.
                if (splitRuleLine.length != 4) continue;
                for (String element : splitRuleLine[2].split(",")) {
                    int num;
                    try {
                        num = Integer.parseInt(element.trim());
                    } catch (Exception e) {
                        // An unparsable number selects the direct map; returning here still runs
                        // the finally block.
                        return true;
                    }
                    if (num == 0) hasRangeLimit = true;
                    if (num < 0 || num > maxLineNum) return true;
                }
            }
        } catch (Exception e) {
        } finally {
            if (ruleReader != null) {
                try {
                    ruleReader.close();
                } catch (Exception e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
            if (dataReader != null) {
                try {
                    dataReader.close();
                } catch (Exception e) {
                }
            }
            if (ruleFile != null) {
                try {
                    ruleFile.close();
                } catch (Exception e) {
                }
            }
        }

        // An error opening either file leaves hasRangeLimit false and so also selects the direct
        // map. Example: with a ten-line data file, tokens 0,3,7 give false while 0,12 give true.
        if (!hasRangeLimit) {
            return true;
        }
        return false;
    }

    /**
     * Groups data rows into runs whose fourth-field numbers rise by exactly one. Example: rows at
     * positions 0 to 4 numbered 5,6,7,20,21 give bounds [0,5] and [3,20].
     */
    private boolean buildRanges(String rule, String data) {
        if (index.load(rule)) {
            rangeBounds = new ArrayList<>();
            ruleLists = new ArrayList<>();
            FileReader dataReader = null;
            BufferedReader fileReader = null;
            try {
                dataReader = new FileReader(new File(data));
                String lineStr;
                // Starts at -1 so the first accepted row is position 0; this must match the
                // positions the index reports.
                int lineNum = -1;
                // Starts far below any real number so the first parsed row always opens a run.
                int lastLineNum = -Integer.MAX_VALUE;
                fileReader = new BufferedReader(dataReader);
                while ((lineStr = fileReader.readLine()) != null) {
                    String[] splitLineStr = lineStr.split("\t");
                    if (splitLineStr.length != 4) continue;
                    // The position advances before parsing, so a row with an unparsable fourth
                    // field still occupies a position but opens no run and adds no rule.
                    ++lineNum;
                    int rangeIndex = 0;
                    try {
                        rangeIndex = Integer.parseInt(splitLineStr[3].trim());
                    } catch (Exception e) {
                        continue;
                    }
                    ++lastLineNum;
                    if (lastLineNum != rangeIndex) {
                        rangeBounds.add(new ArrayList<Integer>());
                        rangeBounds.get(rangeBounds.size() - 1).add(lineNum);
                        rangeBounds.get(rangeBounds.size() - 1).add(rangeIndex);
                        ruleLists.add(new ArrayList<Rule>());
                    }
                    lastLineNum = rangeIndex;
                    // All-^ rows carry no constraint and are left out of ruleLists, but they still
                    // count toward positions and runs. findRule then returns null for them, which
                    // queryLines treats as a match.
                    if ("^".equals(splitLineStr[0])
                            && "^".equals(splitLineStr[1])
                            && "^".equals(splitLineStr[2])) {
                        continue;
                    }
                    Rule _rule = new Rule();
                    _rule.lineIndex = rangeIndex;
                    // A ^ in a column means that column has no pattern.
                    _rule.senderPattern =  splitLineStr[0].equals("^") ? null : splitLineStr[0];
                    _rule.tagPattern = splitLineStr[1].equals("^") ? null : splitLineStr[1];
                    _rule.bodyPattern = splitLineStr[2].equals("^") ? null : splitLineStr[2];
                    ruleLists.get(ruleLists.size() - 1).add(_rule);
                }
            } catch (Exception e) {
            } finally {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (Exception e) {
                    }
                }
                if (dataReader != null) {
                    try {
                        dataReader.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return true;
    }

    /**
     * Drops rows without exactly four tab fields, all-^ rows, and rows whose number does not
     * parse.
     */
    private boolean buildRuleMap(String rule, String data) {
        if (index.load(rule)) {
            ruleMap = new HashMap<>();
            FileReader dataReader = null;
            BufferedReader fileReader = null;
            try {
                dataReader = new FileReader(new File(data));
                String lineStr;
                int lineNum = 0;
                fileReader = new BufferedReader(dataReader);
                while ((lineStr = fileReader.readLine()) != null) {
                    String[] splitLineStr = lineStr.split("\t");
                    if (splitLineStr.length != 4) continue;
                    if ("^".equals(splitLineStr[0])
                            && "^".equals(splitLineStr[1])
                            && "^".equals(splitLineStr[2])) {
                        continue;
                    }
                    Rule _rule = new Rule();
                    _rule.senderPattern =  splitLineStr[0].equals("^") ? null : splitLineStr[0];
                    _rule.tagPattern = splitLineStr[1].equals("^") ? null : splitLineStr[1];
                    _rule.bodyPattern = splitLineStr[2].equals("^") ? null : splitLineStr[2];
                    try {
                        lineNum = Integer.parseInt(splitLineStr[3].trim());
                        ruleMap.put(lineNum, _rule);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            } finally {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (Exception e) {
                    }
                }
                if (dataReader != null) {
                    try {
                        dataReader.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return true;
    }

    public List<String> parse(String sender, String body) {
        // A throwaway wrapper list is used, so the caller sees only the returned numbers.
        return queryLines(sender, body, new LinkedList<String>());
    }

    /**
     * wrappers is both input to index.match and output: on return it holds one entry per returned
     * number, in the same order.
     */
    public List<String> parse(String sender, String body, List<String> wrappers) {
        return queryLines(sender, body, wrappers);
    }

    private List<String> queryLines(String sender, String body, List<String> wrappers) {
        List<String> result = new ArrayList<>();
        if (sender == null || body == null) {
            return result;
        }
        if (!ready) return new ArrayList<>();
        List<String> initialLines = new ArrayList<>();
        // Each initialLines entry is a comma-separated number list paired with the wrappers entry
        // at the same index, so the two lists must line up after match.
        index.match(body + "*", wrappers, initialLines);
        Map<String, String> receiverMap = new HashMap<>();
        Map<String, String> wrapperMap = new HashMap<>();
        Set<Integer> lineNumSet = new HashSet<>();
        for (int i = 0; i < initialLines.size(); ++i) {
            String[] lineNums = initialLines.get(i).split(",");
            for (String ln : lineNums) {
                // A number listed under several entries keeps the wrapper of the last one.
                receiverMap.put(ln, wrappers.get(i));
                lineNumSet.add(Integer.parseInt(ln));
            }
        }
        // Cleared so it can be refilled below in the order of the sorted result.
        wrappers.clear();
        String delimitedIndices = "";
        boolean failMatch = false;
        // HashSet iteration has no fixed order, which is why the result is sorted before
        // returning.
        for (int line : lineNumSet) {
            Rule rule = null;
            if (!rangeMode) {
                int rangeIndex = findRangeIndex(line);
                rule = findRule(line, rangeIndex);
                // Converts the index position to the data row's own number, which is what gets
                // reported. Example: position 4 in a run starting at position 3 with number 20
                // gives 21.
                int lineNum = line + rangeBounds.get(rangeIndex).get(1) - rangeBounds.get(rangeIndex).get(0);
                wrapperMap.put(String.valueOf(lineNum), receiverMap.get(String.valueOf(line)));
                line = lineNum;
            } else {
                // In direct mode the line number is already the data file's own number.
                wrapperMap.put(String.valueOf(line), receiverMap.get(String.valueOf(line)));
                if (ruleMap.containsKey(line)) rule = ruleMap.get(line);
            }
            // A number with no rule is accepted without any check.
            if (rule == null) {
                delimitedIndices = TextBuilder.append(delimitedIndices, line, ",");
                continue;
            }
            // The three checks short-circuit through failMatch, and each pattern is compiled again
            // on every query. Each uses find, so a pattern only has to match part of the text.
            if (rule.senderPattern != null) {
                if (!Pattern.compile(rule.senderPattern).matcher(sender).find()) {
                    failMatch = true;
                }
            }
            if (!failMatch) {
                if (rule.tagPattern != null) {
                    Pattern pattern = Pattern.compile(rule.tagPattern);
                    boolean mismatch = true;
                    // The check passes if any extracted tag matches. With no tags, extractTags
                    // yields one empty string, so a pattern that can match empty text still
                    // passes.
                    for (String tag : extractTags(body)) {
                        if (pattern.matcher(tag).find()) {
                            mismatch = false;
                            break;
                        }
                    }
                    if (mismatch) {
                        failMatch = true;
                    }
                }
            }
            if (!failMatch) {
                if (rule.bodyPattern != null) {
                    if (!Pattern.compile(rule.bodyPattern).matcher(body).find()) {
                        failMatch = true;
                    }
                }
            }
            if (!failMatch) {
                delimitedIndices = TextBuilder.append(delimitedIndices, line, ",");
            }
            // Reset so the next candidate starts unfailed.
            failMatch = false;
        }
        if (delimitedIndices.equals("")) {
            result = new ArrayList<>();
        } else {
            // Ordering by value puts 10 after 9, not after 1.
            result = sortNumeric(Arrays.asList(delimitedIndices.split(",")));
        }
        for (String lineNum : result) {
            // wrapperMap is keyed by the reported number, so each wrapper follows its number into
            // the sorted order.
            wrappers.add(wrapperMap.get(lineNum));
        }
        return result;
    }

    /**
     * Collects the text after each opening [ or 【 up to the next ] or 】. Example: "[Bank]code【A】x"
     * gives Bank and A. If there are no tags, the set holds a single empty string.
     */
    public static Set<String> extractTags(String text) {
        Set<String> tags = new HashSet<>();
        if (text == null) return tags;
        String[] pieces = text.split("\\[|【");
        for (int i = 1; i < pieces.length; ++i) {
            if (!pieces[i].contains("]") && !pieces[i].contains("】")) continue;
            String[] parts = pieces[i].split("\\]|】");
            // A piece made only of closing brackets splits to an empty array.
            if (parts.length <= 0) continue;
            tags.add(parts[0]);
        }
        if (tags.isEmpty()) {
            tags.add("");
        }
        return tags;
    }

    /**
     * Unparsable entries are printed and dropped. The output uses plain decimal form, so "007"
     * becomes "7".
     */
    public static List<String> sortNumeric(List<String> strList) {
        List<Integer> intList = new ArrayList<>();
        for (String str : strList) {
            try {
                int i = Integer.parseInt(str);
                intList.add(i);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(intList);
        List<String> sortedStrList = new ArrayList<>();
        for (Integer num : intList) {
            sortedStrList.add(num.toString());
        }
        return sortedStrList;
    }

    private int findRangeIndex(int line) {
        int low = 0;
        int high = rangeBounds.size() - 1;
        while (low <= high) {
            int mid = (low + high) / 2;
            if (rangeBounds.get(mid).get(0) <= line) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return low - 1;
    }

    /**
     * Applies the same position-to-number conversion as queryLines, then binary-searches the run's
     * rules by lineIndex. It returns null when no rule has that number, as for all-^ rows.
     */
    private Rule findRule(int line, int rangeIndex) {
        int lineNum = line;
        lineNum += rangeBounds.get(rangeIndex).get(1);
        lineNum -= rangeBounds.get(rangeIndex).get(0);
        int low = 0;
        int high = ruleLists.get(rangeIndex).size() - 1;
        while (low <= high) {
            int mid = (low + high) / 2;
            int midLineIndex = ruleLists.get(rangeIndex).get(mid).lineIndex;
            if (midLineIndex == lineNum) {
                return ruleLists.get(rangeIndex).get(mid);
            } else if (midLineIndex < lineNum) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return null;
    }
}
