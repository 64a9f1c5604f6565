package com.calrorix;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.CommonAction;
import com.calrorix.android.data.bubbleAction.PhoneNumberAction;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds any run of 5 to 12 digits as a number to call; the engine runs it last, on text where other bubbles are masked.
 */
public class PhoneCommonParser extends PatternBubbleParser {
    /**
     * The lookarounds reject a run touching a digit, letter or dot. A 13-digit run and the "14159"
     * in "3.14159" give nothing; "12345" on its own matches.
     */
    public static final Pattern PATTERN = Pattern.compile("(?<![0-9A-Za-z.])([0-9]{5,12})(?![0-9A-Za-z.])");
    public static PhoneCommonParser instance;

    public PhoneCommonParser() {
        super("-5", PATTERN, 1);
    }

    public static synchronized PhoneCommonParser getInstance() {
        if (instance == null) {
            instance = new PhoneCommonParser();
        }
        return instance;
    }

    @Override
    protected ActionBase createAction(BubbleEntity entity, Matcher m, String number) {
        PhoneNumberAction action = new PhoneNumberAction(entity);
        // The match is digits only, so it goes into the tel: URI as is.
        action.url = "tel:" + entity.getMatchedWords();
        return action;
    }
}
