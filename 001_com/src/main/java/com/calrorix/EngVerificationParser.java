package com.calrorix;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.VerificationCodeAction;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the verification code of an English message ("Your OTP is 123456", "123456 is your
 * verification code").
 */
public class EngVerificationParser extends PatternBubbleParser {
    /**
     * There are two alternatives. Either the keyword comes first and the code is group 1, or the
     * code comes first and is group 2; "password" is only accepted before the code. The digit
     * lookarounds keep 4 to 8 digits from being cut out of a longer number, so "123456789" yields
     * no code.
     */
    public static final Pattern PATTERN = Pattern.compile(
            "(?i)(?:\\b(?:OTP|code|passcode|password|PIN)\\b)[^0-9]{0,20}?(?<![0-9])([0-9]{4,8})(?![0-9])"
                    + "|(?<![0-9])([0-9]{4,8})(?![0-9])[^0-9]{0,30}?\\b(?:OTP|code|passcode|PIN)\\b");
    public static EngVerificationParser instance;

    public EngVerificationParser() {
        super("-2", PATTERN, 1);
    }

    public static synchronized EngVerificationParser getInstance() {
        if (instance == null) {
            instance = new EngVerificationParser();
        }
        return instance;
    }

    @Override
    public java.util.List<BubbleEntity> findBubbles(String message, String number) {
        java.util.List<BubbleEntity> result = new java.util.ArrayList<BubbleEntity>();
        if (message == null) {
            return result;
        }
        Matcher m = PATTERN.matcher(message);
        // Only the first match is used, so a message gives at most one bubble.
        if (m.find()) {
            // Group 1 is null when the second alternative matched, and then group 2 holds the
            // code.
            int g = m.group(1) != null ? 1 : 2;
            BubbleEntity entity = new BubbleEntity();
            entity.setId(id);
            entity.setMatchedWords(m.group(g));
            // The index is where the code starts, not where the keyword starts.
            entity.setIndex(m.start(g));
            entity.setFrom(1);
            entity.addAction(createAction(entity, m, number));
            result.add(entity);
        }
        return result;
    }

    @Override
    protected ActionBase createAction(BubbleEntity entity, Matcher m, String number) {
        return new VerificationCodeAction(entity, entity.getMatchedWords(), 1);
    }
}
