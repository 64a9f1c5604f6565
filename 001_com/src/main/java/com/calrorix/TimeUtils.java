package com.calrorix;

import com.calrorix.android.smscard.CardBase;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the time text of a card ("12月25日 18:30", "18:30", "2020-12-25 18:30") into epoch millis,
 * taking the missing date parts from a reference time.
 */
public class TimeUtils {
    public static final Pattern TIME = Pattern.compile(
            "(?:(\\d{4})[年\\-/.])?(?:(\\d{1,2})[月\\-/.](\\d{1,2})[日号]?)?\\s*(\\d{1,2})[:：点](\\d{2})?");

    public static long toTimeMillis(long reference, CardBase.DataEntry entry) {
        return entry == null ? 0 : toTimeMillis(reference, entry.getValue());
    }

    /**
     * 0 when the text holds no time.
     */
    public static long toTimeMillis(long reference, String text) {
        if (text == null) {
            return 0;
        }
        Matcher m = TIME.matcher(text);
        if (!m.find()) {
            return 0;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(reference > 0 ? reference : System.currentTimeMillis());
        if (m.group(1) != null) {
            c.set(Calendar.YEAR, Integer.parseInt(m.group(1)));
        }
        if (m.group(2) != null) {
            c.set(Calendar.MONTH, Integer.parseInt(m.group(2)) - 1);
            c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(3)));
        }
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
        c.set(Calendar.MINUTE, m.group(5) == null ? 0 : Integer.parseInt(m.group(5)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
