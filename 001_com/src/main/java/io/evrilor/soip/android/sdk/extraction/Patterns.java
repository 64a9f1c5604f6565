/*
 * Compiled patterns for a PNR, two train-booking text layouts and three one-time-code shapes,
 * shared by the extraction methods.
 */
package io.evrilor.soip.android.sdk.extraction;

import java.util.regex.Pattern;

public class Patterns {
    public static Pattern pnrPattern = Pattern.compile("PNR\\s*(?::|-|)\\s*([0-9]*)");
    public static Pattern trainPattern1 = Pattern.compile("TRN\\:([0-9]*?),DOJ\\:(.*?),(.*?),(.*?)-(.*?),DP\\:(.*?),(.*?),*Fare:([0-9]*)");
    public static Pattern trainPattern3 = Pattern.compile("TRAIN\\:([0-9]*?),DOJ\\:(.*?),TIME:(.*?),(.*?),(.*?) TO (.*?),(.*?),\\n*(.*?),\\n*FARE:([0-9]*)");
    /**
     * Whole-word tests: alphanumeric with a digit; 2-4 digits, a hyphen, 2-4 digits; or
     * alphanumeric, a hyphen, 4-8 digits.
     */
    public static Pattern otpPattern = Pattern.compile("^(?=.*[0-9])([a-zA-Z0-9]+)$");
    public static Pattern otpPattern1 = Pattern.compile("^\\d{2,4}-\\d{2,4}$");
    public static Pattern otpPattern2 = Pattern.compile("^([a-zA-Z0-9]+)-\\d{4,8}$");
}
