package com.calrorix;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.ActionBase;
import com.calrorix.android.data.bubbleAction.VerificationCodeAction;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the verification code of a Chinese message: 4 to 8 digits or letters near a code word
 * (验证码, 校验码, 动态码...).
 */
public class VerificationParser extends PatternBubbleParser {
    public static final Pattern PATTERN = Pattern.compile(
            "(?:验证码|校验码|动态码|动态密码|确认码|激活码|短信码)[^0-9A-Za-z，。,]{0,8}?([0-9A-Za-z]{4,8})(?![0-9A-Za-z])"
                    + "|(?<![0-9A-Za-z])([0-9]{4,8})[^0-9，。]{0,6}?(?:是|为)?(?:您的|你的)?(?:验证码|校验码|动态码|动态密码)");
    public static VerificationParser instance;

    public VerificationParser() {
        super("-1", PATTERN, 1);
    }

    public static synchronized VerificationParser getInstance() {
        if (instance == null) {
            instance = new VerificationParser();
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
        while (result.isEmpty() && m.find()) {
            int g = m.group(1) != null ? 1 : 2;
            String code = m.group(g);
            // A code must hold a digit; a word like "code" is no code.
            if (!code.matches(".*\\d.*")) {
                continue;
            }
            BubbleEntity entity = new BubbleEntity();
            entity.setId(id);
            entity.setMatchedWords(code);
            entity.setIndex(m.start(g));
            entity.setFrom(1);
            entity.addAction(createAction(entity, m, number));
            result.add(entity);
        }
        return result;
    }

    @Override
    protected ActionBase createAction(BubbleEntity entity, Matcher m, String number) {
        return new VerificationCodeAction(entity, entity.getMatchedWords(), 0);
    }
}
