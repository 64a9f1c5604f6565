package com.calrorix;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.CommonAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the reply codes a message asks for ("回复1查询", "回复TD退订") and offers to send them
 * back; the words that may follow a code come from "quick_reply_words.txt".
 */
public class QuickReplyParser extends PatternBubbleParser {
    /**
     * Group 1 is a code of 1 to 6 letters or digits, optionally quoted, and group 2 is up to 4
     * following Chinese characters. For example, "回复TD退订" gives "TD" and "退订".
     */
    public static final Pattern PATTERN = Pattern.compile("回复\\s*[\"“]?([0-9A-Za-z]{1,6})[\"”]?([\\u4e00-\\u9fa5]{0,4})");
    public static QuickReplyParser instance;
    public List<String> replyWords = new ArrayList<String>();

    public QuickReplyParser() {
        super("-10", PATTERN, 1);
    }

    public static synchronized QuickReplyParser getInstance() {
        if (instance == null) {
            instance = new QuickReplyParser();
        }
        return instance;
    }

    public void setReplyWords(List<String> words) {
        // A copy, so later changes to the caller's list do not affect matching.
        replyWords = new ArrayList<String>(words);
    }

    @Override
    protected ActionBase createAction(BubbleEntity entity, Matcher m, String number) {
        // Without the sender number there is nowhere to reply, so the match is dropped.
        if (number == null) {
            return null;
        }
        // The word after the code names what the reply does, when it is a known one.
        String label = "";
        String after = m.group(2);
        // The first listed word that starts group 2 wins, so a longer word must come before any
        // word that is its prefix.
        for (String word : replyWords) {
            if (after != null && after.startsWith(word)) {
                label = word;
                break;
            }
        }
        CommonAction action = new CommonAction(entity);
        action.buttonText = "回复" + entity.getMatchedWords() + label;
        action.url = "smsto:" + number + "?body=" + entity.getMatchedWords();
        action.showType = 1;
        return action;
    }
}
