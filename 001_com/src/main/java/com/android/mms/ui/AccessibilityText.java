package com.android.mms.ui;

/** Text for screen readers. */
public final class AccessibilityText {

    private AccessibilityText() {
    }

    /**
     * Spaces out the digits of a name that is a phone number, so that "5551234" is read digit by
     * digit rather than as one large number; other names and null ("") come back as they are.
     */
    public static String vocalize(String name) {
        // The lookarounds put a space between each pair of adjacent digits: "555-1234" becomes "5
        // 5 5-1 2 3 4".
        return name == null ? "" : name.replaceAll("(?<=\\d)(?=\\d)", " ");
    }
}
