package com.calrorix;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The sender's sign of a message: the bracketed name at its start or end, such as 【招商银行】.
 */
public class SignUtils {
    public static final Pattern HEAD = Pattern.compile("^\\s*[\\[【]([^\\[\\]【】]+)[\\]】]");
    public static final Pattern TAIL = Pattern.compile("[\\[【]([^\\[\\]【】]+)[\\]】]\\s*$");

    public static String extractSign(String message) {
        if (message == null) {
            return null;
        }
        Matcher m = HEAD.matcher(message);
        if (m.find()) {
            return m.group(1);
        }
        m = TAIL.matcher(message);
        if (m.find()) {
            return m.group(1);
        }
        return null;
    }
}
