package com.calrorix;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.DateReminderAction;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds Chinese dates with a time ("12月25日 18:30", "2020年12月25日18点") and offers a reminder;
 * dates without a year take it from the message's date.
 */
public class TimeParser extends PatternBubbleParser {
    public static final Pattern PATTERN = Pattern.compile(
            "((?:\\d{4}年)?\\d{1,2}月\\d{1,2}[日号]\\s*(?:\\d{1,2}[:：点]\\d{0,2}分?)?)");
    public static TimeParser instance;
    public long referenceTime;

    public TimeParser() {
        this("-8", PATTERN);
    }

    protected TimeParser(String id, Pattern pattern) {
        super(id, pattern, 1);
    }

    public static synchronized TimeParser getInstance() {
        if (instance == null) {
            instance = new TimeParser();
        }
        return instance;
    }

    public void setReferenceTime(long referenceTime) {
        this.referenceTime = referenceTime;
    }

    protected long toMillis(String text) {
        return TimeUtils.toTimeMillis(referenceTime, text.replaceAll("(\\d{1,2})[日号]\\s*$", "$1日 0:00"));
    }

    @Override
    protected ActionBase createAction(BubbleEntity entity, Matcher m, String number) {
        long time = toMillis(entity.getMatchedWords());
        if (time <= 0) {
            return null;
        }
        DateReminderAction action = new DateReminderAction(entity);
        action.startTime = time;
        action.endTime = time;
        action.alarmTime = time;
        action.title = entity.getMatchedWords();
        action.buttonText = "添加提醒";
        action.showType = 2;
        return action;
    }
}
