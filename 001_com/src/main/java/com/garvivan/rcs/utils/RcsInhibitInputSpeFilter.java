package com.garvivan.rcs.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import app.file.ToastUtils;

/**
 * Keeps special characters (emoji and other symbols, control and private-use characters) out of a
 * text field: they are dropped as they are typed or pasted, and a toast with the given text says
 * why.
 */
public class RcsInhibitInputSpeFilter implements InputFilter {
    public int mResId;

    public RcsInhibitInputSpeFilter(int resId) {
        mResId = resId;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            final char c = source.charAt(i);
            if (isSpecial(c)) {
                if (kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(c);
            }
        }
        if (kept == null) {
            return null;
        }
        ToastUtils.showToast(mResId, Toast.LENGTH_LONG);
        return kept;
    }

    public static boolean isSpecial(char c) {
        switch (Character.getType(c)) {
            case Character.SURROGATE:
            case Character.OTHER_SYMBOL:
            case Character.CONTROL:
            case Character.PRIVATE_USE:
                return true;
            default:
                return false;
        }
    }
}
