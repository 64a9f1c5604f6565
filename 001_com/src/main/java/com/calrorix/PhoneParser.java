package com.calrorix;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.CommonAction;
import com.calrorix.android.data.bubbleAction.PhoneNumberAction;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds phone numbers: mobile numbers, 95xxx and 400 service numbers and landlines with area code.
 */
public class PhoneParser extends PatternBubbleParser {
    /**
     * The lookarounds reject a match touching a letter or digit, so a 12-digit run gives nothing.
     * "010-12345678" and "400-123-4567" match with their dashes.
     */
    public static final Pattern PATTERN = Pattern.compile("(?<![0-9A-Za-z])(1[3-9][0-9]{9}|95[0-9]{3,4}|400-?[0-9]{3}-?[0-9]{4}|0[0-9]{2,3}-[0-9]{7,8})(?![0-9A-Za-z])");
    public static PhoneParser instance;

    public PhoneParser() {
        super("-3", PATTERN, 1);
    }

    public static synchronized PhoneParser getInstance() {
        if (instance == null) {
            instance = new PhoneParser();
        }
        return instance;
    }

    @Override
    protected ActionBase createAction(BubbleEntity entity, Matcher m, String number) {
        PhoneNumberAction action = new PhoneNumberAction(entity);
        // Dashes are removed for dialing, so "400-123-4567" becomes "tel:4001234567".
        action.url = "tel:" + entity.getMatchedWords().replace("-", "");
        return action;
    }
}
