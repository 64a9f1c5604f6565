package com.calrorix;

import android.content.Context;

import com.calrorix.android.core.SmsParserEngine;
import com.calrorix.android.smscard.CardBase;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Card rules that an update adds between releases ("card_patch.txt"); they come before the
 * standard rules. One rule a line, tab-separated: sender pattern ("^" for any), then a card
 * template (type, title, body pattern, labels).
 */
public class PatchCardParser implements SmsParser, InitParser {
    public static final String TAG = "PatchCardParser";
    public static final String FILE = "card_patch.txt";
    public static PatchCardParser instance;

    public static class PatchRule {
        public Pattern sender;
        public CardTemplate template;
    }

    /**
     * load() swaps in a fully built list, so a parse already iterating keeps the old one.
     */
    public volatile List<PatchRule> rules = new ArrayList<PatchRule>();
    public SmsParserEngine.OnUpdateListener listener;

    public static synchronized PatchCardParser getInstance() {
        if (instance == null) {
            instance = new PatchCardParser();
        }
        return instance;
    }

    /**
     * Does nothing; all loading happens in load().
     */
    @Override
    public void prepare(Context context) {
    }

    @Override
    public void load(Context context) {
        List<PatchRule> loaded = new ArrayList<PatchRule>();
        for (String line : ParserAssetManager.readLines(context, FILE)) {
            String[] items = line.split("\t");
            // Template columns start at index 1, after the sender. Lines the template rejects are
            // skipped.
            CardTemplate template = CardTemplate.parse(items, 1);
            if (template == null) {
                continue;
            }
            PatchRule rule = new PatchRule();
            // matches() requires the pattern to cover the whole number. An invalid pattern throws
            // out of load() before the swap, so the previous rules stay.
            rule.sender = "^".equals(items[0]) ? null : Pattern.compile(items[0]);
            rule.template = template;
            loaded.add(rule);
        }
        rules = loaded;
    }

    @Override
    public void setOnUpdateListener(SmsParserEngine.OnUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public CardBase parseMessage(String number, String body) {
        if (body == null) {
            return null;
        }
        for (PatchRule rule : rules) {
            // A rule bound to a sender never applies when the number is null.
            if (rule.sender != null && (number == null || !rule.sender.matcher(number).matches())) {
                continue;
            }
            CardBase card = rule.template.build(body, TAG);
            // The first rule whose template builds a card wins, so file order is priority.
            if (card != null) {
                return card;
            }
        }
        return null;
    }
}
