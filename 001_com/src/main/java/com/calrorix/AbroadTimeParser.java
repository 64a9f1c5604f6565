package com.calrorix;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds English dates with a time ("25 Dec 2020 10:30", "25/12/2020 10:30") in messages without
 * Chinese text.
 */
public class AbroadTimeParser extends TimeParser {
    public static final Pattern PATTERN = Pattern.compile(
            "(?i)(\\d{1,2}[ -](?:Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)[a-z]*[ -,]*(?:\\d{4})?\\s*(?:\\d{1,2}:\\d{2})?"
                    + "|\\d{1,2}/\\d{1,2}/\\d{2,4}\\s*(?:\\d{1,2}:\\d{2})?)");
    /**
     * Every month takes three letters here, so indexOf / 3 yields 0 for "jan" through 11 for
     * "dec". That matches Calendar.MONTH.
     */
    public static final String MONTHS = "janfebmaraprmayjunjulaugsepoctnovdec";
    public static AbroadTimeParser instance;

    public AbroadTimeParser() {
        super("-9", PATTERN);
    }

    public static synchronized AbroadTimeParser getInstance() {
        if (instance == null) {
            instance = new AbroadTimeParser();
        }
        return instance;
    }

    @Override
    protected long toMillis(String text) {
        Matcher m = Pattern.compile("(?i)(\\d{1,2})[ -]([a-z]{3})[a-z]*[ -,]*(\\d{4})?\\s*(?:(\\d{1,2}):(\\d{2}))?").matcher(text);
        int day;
        int month;
        String year;
        String hour;
        String minute;
        if (m.find()) {
            day = Integer.parseInt(m.group(1));
            // Example: "Mar" gives indexOf("mar") = 6, and 6 / 3 = 2, which is March in Calendar.
            month = MONTHS.indexOf(m.group(2).toLowerCase(Locale.US)) / 3;
            year = m.group(3);
            hour = m.group(4);
            minute = m.group(5);
        } else {
            m = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{2,4})\\s*(?:(\\d{1,2}):(\\d{2}))?").matcher(text);
            if (!m.find()) {
                // 0 means neither form was found.
                return 0;
            }
            day = Integer.parseInt(m.group(1));
            month = Integer.parseInt(m.group(2)) - 1;
            // The day comes first, then the month. A two-digit year is read as 20xx, so "25/12/20"
            // gives 2020.
            year = m.group(3).length() == 2 ? "20" + m.group(3) : m.group(3);
            hour = m.group(4);
            minute = m.group(5);
        }
        Calendar c = Calendar.getInstance();
        // A year missing from the text comes from the reference time, or from now when no
        // reference is set.
        c.setTimeInMillis(referenceTime > 0 ? referenceTime : System.currentTimeMillis());
        if (year != null) {
            c.set(Calendar.YEAR, Integer.parseInt(year));
        }
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        // Without a time the result is midnight of that day.
        c.set(Calendar.HOUR_OF_DAY, hour == null ? 0 : Integer.parseInt(hour));
        c.set(Calendar.MINUTE, minute == null ? 0 : Integer.parseInt(minute));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
