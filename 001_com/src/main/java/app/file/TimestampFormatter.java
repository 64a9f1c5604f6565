package app.file;

import android.text.format.DateUtils;

import app.bugle.AppContext;
import app.bugle.AppHolder;

/** A message time as the user's date and time settings write it. */
public final class TimestampFormatter {
    private TimestampFormatter() {}

    public static CharSequence format(long timestampMillis) {
        // Always shows the date, year and time, in the device locale and its 12/24-hour setting.
        return DateUtils.formatDateTime(((AppContext) AppHolder.instance).context, timestampMillis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }
}
