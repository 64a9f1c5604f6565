package com.calrorix;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.CommonAction;
import com.calrorix.android.data.bubbleAction.PhoneNumberAction;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds mail addresses.
 */
public class EmailParser extends PatternBubbleParser {
    public static final Pattern PATTERN = Pattern.compile("([A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,})");
    public static EmailParser instance;

    public EmailParser() {
        super("-6", PATTERN, 1);
    }

    public static synchronized EmailParser getInstance() {
        if (instance == null) {
            instance = new EmailParser();
        }
        return instance;
    }

    @Override
    protected ActionBase createAction(BubbleEntity entity, Matcher m, String number) {
        CommonAction action = new CommonAction(entity);
        action.action = ActionBase.ACTION_EMAIL;
        action.buttonText = "发送邮件";
        action.url = "mailto:" + entity.getMatchedWords();
        return action;
    }
}
