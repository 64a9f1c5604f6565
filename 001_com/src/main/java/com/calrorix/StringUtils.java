package com.calrorix;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** An exp is valid when it is not blank and its brackets are balanced. */
    public static boolean isValidExp(String exp) {
        if (TextUtils.isEmpty(exp) || exp.trim().isEmpty()) {
            return false;
        }
        int depth = 0;
        for (int i = 0; i < exp.length(); i++) {
            char c = exp.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')' && --depth < 0) {
                return false;
            }
        }
        return depth == 0;
    }
}
