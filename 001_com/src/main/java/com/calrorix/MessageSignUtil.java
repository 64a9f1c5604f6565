package com.calrorix;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The sender signature of an SMS: the text in 【】 or [] at the start or the end of the body.
 */
public class MessageSignUtil {
    /**
     * The sign is 1 to 20 characters without a closing bracket, and either opening bracket may
     * close with either one. For example, "【银行】您的…" gives "银行".
     */
    private static final Pattern HEAD = Pattern.compile("^\\s*[【\\[]([^】\\]]{1,20})[】\\]]");
    private static final Pattern TAIL = Pattern.compile("[【\\[]([^】\\]]{1,20})[】\\]]\\s*$");

    public static String getMessageSign(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        Matcher m = HEAD.matcher(body);
        if (m.find()) {
            return m.group(1);
        }
        // The tail is checked only when there is no head sign, so a head sign wins when both are
        // present.
        m = TAIL.matcher(body);
        return m.find() ? m.group(1) : null;
    }
}
