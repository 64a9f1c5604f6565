package app.vcalendar;

/**
 * An RFC 2445 duration such as "P1W", "-P2DT3H" or "PT90M". {@link #parse} reads one into the
 * static fields, so callers must not parse at the same time.
 */
public class Duration {
    public static int sign;
    public static int weeks;
    public static int days;
    public static int hours;
    public static int minutes;
    public static int seconds;

    public static void parse(String text) throws VcalException {
        sign = 1;
        // Reset first, so units absent from the text read 0. After a throw, the fields hold
        // whatever was read before the error.
        weeks = days = hours = minutes = seconds = 0;
        if (text == null || text.isEmpty()) {
            throw new VcalException("Empty duration");
        }
        int index = 0;
        char c = text.charAt(0);
        if (c == '-' || c == '+') {
            sign = c == '-' ? -1 : 1;
            index++;
        }
        if (index >= text.length() || text.charAt(index) != 'P') {
            throw new VcalException("Duration doesn't start with P: " + text);
        }
        index++;
        int n = 0;
        boolean digits = false;
        for (; index < text.length(); index++) {
            c = text.charAt(index);
            if (c >= '0' && c <= '9') {
                // A very long run of digits overflows int and wraps. Digits at the end with no
                // unit after them are dropped without a throw.
                n = n * 10 + (c - '0');
                digits = true;
            } else if (c == 'T') {
                // 'T' only clears the number. 'M' means minutes on either side of it, so "P1M"
                // reads as one minute. "-P2DT3H" gives sign -1, days 2 and hours 3; the sign is
                // never applied to the fields.
                n = 0;
            } else if (!digits) {
                throw new VcalException("Missing number in duration: " + text);
            } else {
                switch (c) {
                    case 'W': weeks = n; break;
                    case 'D': days = n; break;
                    case 'H': hours = n; break;
                    case 'M': minutes = n; break;
                    case 'S': seconds = n; break;
                    default: throw new VcalException("Bad character " + c + " in duration: " + text);
                }
                n = 0;
                digits = false;
            }
        }
    }
}
