/*
 * Extracts literal words from regular expressions and keeps a static map from entity type to
 * regex, loaded from entity_regex.json. isValid and validateEntityByRegex find nothing until
 * loadEntityRegex has filled that map.
 */
package io.evrilor.soip.android.sdk.util;

import io.evrilor.soip.android.sdk.impl.Global;
import io.evrilor.soip.android.sdk.visualization.LogUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.io.FileUtils;

public class RegexUtils {


    /**
     * Removes parenthesised groups built only from word characters, ':', '[', ']', '+', '\', '-'
     * or '=', and turns each literal "\s+" into a space. It then keeps words of three or more
     * characters that are not named-group names and, unless enableStopWords is set, not stop
     * words. For example "pay\s+(\d+)\s+rupees" reduces to "pay  rupees" and yields "pay" and
     * "rupees".
     */
    public static List<String> getFixedWords(String regex, boolean enableStopWords) {
        Set<String> namedGroupCandidateList = getNamedGroupCandidates(regex);

        //Remove dynamic reg exs and extra space in regex
        regex = regex.replaceAll("\\([\\w\\d\\:\\[\\]\\+\\\\\\-=]+\\)", "").replaceAll("\\\\s\\+", " ");
        Matcher m = Pattern.compile("\\w+").matcher(regex);
        List<String> matchedWords = new ArrayList<String>();
        while (m.find()) {
            String word = m.group(0);
            if (word != null && word.trim().length() >= 3 &&
                    !namedGroupCandidateList.contains(word) &&
                    (enableStopWords || !SDKUtils.stopWord(word))) {
                matchedWords.add(m.group(0));
            }
        }
        return matchedWords;
    }

    /**
     * Keeps duplicates in match order; names must start with a letter.
     */
    public static List<String> getNamedGroupCandidateList(String regex) {
        List<String> namedGroups = new ArrayList<String>();
        Matcher m = Pattern.compile("\\(\\?<([a-zA-Z][a-zA-Z0-9]*)>").matcher(regex);
        while (m.find())
            namedGroups.add(m.group(1));
        return namedGroups;
    }


    /**
     * Same names as getNamedGroupCandidateList, but sorted and without duplicates.
     */
    public static Set<String> getNamedGroupCandidates(String regex) {
        Set<String> namedGroups = new TreeSet<String>();
        Matcher m = Pattern.compile("\\(\\?<([a-zA-Z][a-zA-Z0-9]*)>").matcher(regex);
        while (m.find())
            namedGroups.add(m.group(1));
        return namedGroups;
    }


    /**
     * Keyed by entity type, filled by loadEntityRegex.
     */
    public static Map<String, String> entityKeyRegex = new HashMap<>();

    /**
     * No entity types means any value passes. Otherwise val passes if any type's regex finds a
     * case-insensitive match anywhere in it. Types without a regex are skipped, and patterns are
     * recompiled on each call.
     */
    public static boolean isValid(List<String> entityTypes, String val) {
        if (entityTypes == null || entityTypes.size() == 0) {
            return true;
        }
        for (String entityTypeValue : entityTypes) {
            String entityRegex = entityKeyRegex.get(entityTypeValue);
            if (entityRegex != null && !entityRegex.isEmpty()) {
                Pattern compPattern = Pattern.compile(entityRegex, Pattern.CASE_INSENSITIVE);
                Matcher matcher = compPattern.matcher(val);
                if (matcher.find()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void loadEntityRegex()
    {
        // The path is built by concatenation, so Global.fileDir must end with a separator.
        File f = new File(Global.fileDir + "entity_regex.json");
        try {
            String jsonstr = new String(FileUtils.readFileToByteArray(f));
            JSONObject o = new JSONObject(jsonstr);
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                // Entries are added to the existing map without clearing it, so reloading
                // overwrites matching keys only.
                entityKeyRegex.put(k, o.getString(k));
            }
        } catch (IOException | JSONException e) {
            // A missing file or bad JSON is logged, and entries already added remain.
            LogUtility.printStackTrace(e);
        }
    }

    public static void emptyEntityRegex() {
        entityKeyRegex = new HashMap<>();
    }

    /**
     * Types are checked in order and the first match whose span holds start, with end not before
     * the match start, is returned; otherwise lastVal. With text "call 9876", regex \d+, start 5
     * and end 9, the match [5,9) gives "9876".
     */
    public static String validateEntityByRegex(String text, List<String> entityTypes, String lastVal, int start, int end) {
        if (entityTypes == null || entityTypes.size() == 0) {
            return lastVal;
        }
        boolean flag = false;
        String val = null;
        for (String entityTypeVALUE : entityTypes) {
            String entityRegex = entityKeyRegex.get(entityTypeVALUE);
            if (entityRegex != null && !entityRegex.isEmpty()) {
                Pattern p = Pattern.compile(entityRegex, Pattern.CASE_INSENSITIVE);
                Matcher matcher = p.matcher(text);
                while (matcher.find()) {
                    if (start >= matcher.start() && start <= matcher.end() && end >= matcher.start()) {
                        flag = true;
                        val = matcher.group();
                        break;
                    }
                }
                if (flag)
                    break;
            }
        }
        return val != null ? val : lastVal;
    }

}
