package com.calrorix.android.smscard;

/**
 * Reads the levels of a card's formatted type, eight hex digits such as "0F01FFFF": two digits
 * per level, "FF" meaning the level is unset.
 */
public class CardBaseUtils {

    public static int getMainLevelType(String pattern) {
        return level(pattern, 0);
    }

    public static int getSubLevelType(String pattern) {
        return level(pattern, 1);
    }

    public static int getDetailLevelType(String pattern) {
        return level(pattern, 2);
    }

    /**
     * Level n is digits 2n and 2n+1. In "0F01FFFF", level 0 is 0x0F = 15, level 1 is 1, and level
     * 2 is unset. A null, short, unset or non-hex level gives 0.
     */
    private static int level(String pattern, int n) {
        if (pattern == null || pattern.length() < 2 * n + 2) {
            return 0;
        }
        String hex = pattern.substring(2 * n, 2 * n + 2);
        if ("FF".equalsIgnoreCase(hex)) {
            return 0;
        }
        try {
            return Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
