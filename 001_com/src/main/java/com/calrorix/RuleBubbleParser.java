package com.calrorix;

import android.content.Context;

import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.CommonAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A bubble parser whose rules come from a data file, one rule a line, tab-separated:
 * sender pattern ("^" for any), body pattern (group 1, or the whole match, is the bubble),
 * button text, link ("%s" takes the matched text).
 */
public class RuleBubbleParser implements BubbleParser, InitParser {
    public static class BubbleRule {
        public Pattern sender;
        public Pattern body;
        public String buttonText;
        public String url;
    }

    public final String id;
    public final String fileName;
    public volatile List<BubbleRule> rules = new ArrayList<BubbleRule>();
    public SmsParserEngine.OnUpdateListener listener;

    public RuleBubbleParser(String id, String fileName) {
        this.id = id;
        this.fileName = fileName;
    }

    /**
     * Does nothing; all loading happens in load().
     */
    @Override
    public void prepare(Context context) {
    }

    @Override
    public void load(Context context) {
        List<BubbleRule> loaded = new ArrayList<BubbleRule>();
        for (String line : ParserAssetManager.readLines(context, fileName)) {
            String[] items = line.split("\t");
            // A line whose last column is empty splits into three parts, since split drops
            // trailing empty strings, and is skipped.
            if (items.length != 4) {
                continue;
            }
            BubbleRule rule = new BubbleRule();
            // matches() requires the sender pattern to cover the whole number. An invalid pattern
            // throws out of load() before the swap, so the previous rules stay.
            rule.sender = "^".equals(items[0]) ? null : Pattern.compile(items[0]);
            rule.body = Pattern.compile(items[1]);
            rule.buttonText = items[2];
            rule.url = items[3];
            loaded.add(rule);
        }
        // A whole new list is swapped in, so findBubbles never sees a half-loaded one.
        rules = loaded;
    }

    @Override
    public void setOnUpdateListener(SmsParserEngine.OnUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public List<BubbleEntity> findBubbles(String message, String number) {
        List<BubbleEntity> result = new ArrayList<BubbleEntity>();
        if (message == null) {
            return result;
        }
        // Each rule adds all of its matches, so overlapping rules give overlapping bubbles.
        for (BubbleRule rule : rules) {
            // A rule bound to a sender never applies when the number is null.
            if (rule.sender != null && (number == null || !rule.sender.matcher(number).matches())) {
                continue;
            }
            Matcher m = rule.body.matcher(message);
            while (m.find()) {
                // Falls back to the whole match when there is no group 1, or group 1 took no part
                // in the match.
                int g = m.groupCount() >= 1 && m.group(1) != null ? 1 : 0;
                BubbleEntity entity = new BubbleEntity();
                entity.setId(id);
                entity.setMatchedWords(m.group(g));
                entity.setIndex(m.start(g));
                // 2 marks bubbles from file rules; PatternBubbleParser sets 1.
                entity.setFrom(2);
                CommonAction action = new CommonAction(entity);
                action.buttonText = rule.buttonText;
                // String.format also reads any other "%" in the link, so a literal percent must be
                // written "%%". A link of "tel:%s" with a match of "95555" gives "tel:95555".
                action.url = rule.url.contains("%s") ? String.format(rule.url, m.group(g)) : rule.url;
                entity.addAction(action);
                result.add(entity);
            }
        }
        return result;
    }

    @Override
    public void onMatched() {
    }
}
