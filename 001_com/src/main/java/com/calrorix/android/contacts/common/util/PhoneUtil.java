package com.calrorix.android.contacts.common.util;

/**
 * Number normalisation used as the key of the yellow-page tables.
 */
public class PhoneUtil {
    private static String strip(String number) {
        // Keeps digits and +, e.g. "+86 138-0000" becomes "+861380000"; null gives "".
        return number == null ? "" : number.replaceAll("[^0-9+]", "");
    }

    /** Digits only, without the +86/0086 country prefix. */
    public static String getFormatNumber(String number) {
        String n = strip(number);
        if (n.startsWith("+86")) {
            n = n.substring(3);
        } else if (n.startsWith("0086")) {
            n = n.substring(4);
        }
        return n;
    }

    /**
     * Same as getFormatNumber: only the Chinese prefix is dropped.
     */
    public static String getFormattedNumber(String number) {
        return getFormatNumber(number);
    }

    /** With india set, the +91/0091/0 prefix of an Indian number is dropped. */
    public static String getFormattedNumber(String number, boolean india) {
        if (!india) {
            return getFormatNumber(number);
        }
        String n = strip(number);
        if (n.startsWith("+91")) {
            n = n.substring(3);
        } else if (n.startsWith("0091")) {
            n = n.substring(4);
        } else if (n.length() == 11 && n.startsWith("0")) {
            n = n.substring(1);
        }
        return n;
    }

    /** An Indian mobile subscription: ten digits starting 6 to 9, after the prefix. */
    public static boolean isIndianSubscription(String number) {
        // E.g. "+91 98765 43210" becomes "9876543210" and matches; landlines and other lengths
        // don't.
        return getFormattedNumber(number, true).matches("[6-9][0-9]{9}");
    }
}
