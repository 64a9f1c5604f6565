package com.calrorix;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.CommonAction;
import com.calrorix.android.data.bubbleAction.PhoneNumberAction;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds links, with or without scheme.
 */
public class UrlParser extends PatternBubbleParser {
    public static final Pattern PATTERN = Pattern.compile("((?:https?://|www\\.)[A-Za-z0-9\\-._~:/?#\\[\\]@!$&()*+,;=%]+|[A-Za-z0-9\\-]+\\.(?:com|cn|net|org|in)(?:/[A-Za-z0-9\\-._~/?#=&%]*)?)");
    public static UrlParser instance;

    public UrlParser() {
        // Group 1 holds the whole link.
        super("-7", PATTERN, 1);
    }

    public static synchronized UrlParser getInstance() {
        if (instance == null) {
            instance = new UrlParser();
        }
        return instance;
    }

    @Override
    protected ActionBase createAction(BubbleEntity entity, Matcher m, String number) {
        CommonAction action = new CommonAction(entity);
        action.action = ActionBase.ACTION_URL;
        action.buttonText = "打开链接";
        String url = entity.getMatchedWords();
        action.url = url.startsWith("http") ? url : "http://" + url;
        return action;
    }
}
