package com.calrorix;

import com.calrorix.android.smscard.CardBase;
import com.calrorix.android.smscard.CardbaseFactory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * How one kind of message becomes a card: the card's formatted type and title, a body pattern
 * whose groups hold the fields, and one label per group (comma-separated). A label that starts
 * with "~" goes to the subtitle, and the first such field that reads as a time gives the card's
 * time stamp.
 */
public class CardTemplate {
    public String formattedType;
    public String title;
    public Pattern body;
    public String[] labels;

    /**
     * Reads "type, title, body pattern, labels" from four tab-separated fields starting at from;
     * null when a field is missing.
     */
    public static CardTemplate parse(String[] items, int from) {
        // Needs indexes from through from + 3. For example, from = 1 needs at least 5 items.
        if (items.length < from + 4) {
            return null;
        }
        CardTemplate t = new CardTemplate();
        t.formattedType = items[from];
        t.title = items[from + 1];
        // A bad pattern throws PatternSyntaxException here instead of returning null.
        t.body = Pattern.compile(items[from + 2]);
        t.labels = items[from + 3].split(",");
        return t;
    }

    /**
     * The card for this body; null when the body does not match.
     */
    public CardBase build(String body, String parser) {
        Matcher m = this.body.matcher(body);
        if (!m.find()) {
            return null;
        }
        CardBase card = CardbaseFactory.creator(formattedType);
        card.setFormattedType(formattedType);
        Map<String, String> titleMap = new LinkedHashMap<String, String>();
        titleMap.put(title, "");
        card.setTitle(titleMap);
        Map<String, String> sub = new LinkedHashMap<String, String>();
        Map<String, String> data = new LinkedHashMap<String, String>();
        // Labels pair with groups by position. Extra labels or extra groups are ignored.
        for (int i = 0; i < labels.length && i < m.groupCount(); i++) {
            String value = m.group(i + 1);
            // Groups that did not take part in the match, or hold only blanks, add no row.
            if (value == null || value.trim().isEmpty()) {
                continue;
            }
            String label = labels[i].trim();
            if (label.startsWith("~")) {
                // The "~" is stripped, so "~Date" becomes the subtitle key "Date".
                sub.put(label.substring(1), value.trim());
                // A later "~" field is tried only while the stamp is still 0.
                if (card.getTimeStamp() == 0) {
                    card.setTimeStamp(TimeUtils.toTimeMillis(TimeParser.getInstance().referenceTime, value));
                }
            } else {
                data.put(label, value.trim());
            }
        }
        if (!sub.isEmpty()) {
            card.setSubTitle(sub);
        }
        card.addData(data);
        card.template = formattedType;
        card.from = parser;
        return card;
    }
}
