package app.vcalendar;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads one event of the calendar provider (at contentUri) for a vCalendar export, and converts
 * between provider times and vCalendar date-times.
 */
public class CalendarEventReader {
    /** Columns of an event that the export writes. */
    public static final String[] PROJECTION = {
            "_id", "description", "dtend", "dtstart", "duration", "hasAlarm", "lastDate", "rrule",
            "eventStatus", "title", "eventLocation", "eventTimezone", "allDay"
    };

    private static final String UTC_FORMAT = "yyyyMMdd'T'HHmmss'Z'";
    private static final String LOCAL_FORMAT = "yyyyMMdd'T'HHmmss";

    public final ContentResolver resolver;
    public final Uri contentUri;
    /** vCalendar version written: 1 (.vcs, vCalendar 1.0). */
    public int version = 1;
    public String timeZoneId;
    public boolean timeZoneMissing;

    public CalendarEventReader(Context context, Uri contentUri) {
        this.resolver = context.getContentResolver();
        this.contentUri = contentUri;
    }

    /** A time zone as vCalendar 1.0 writes it (its UTC offset, "+08:00"); version 2 uses the id. */
    public static String formatTimeZone(TimeZone zone, int version) {
        if (version != 1) {
            return zone.getID();
        }
        // The raw offset leaves out daylight saving. For example, a raw offset of 28800000 ms
        // gives 480 minutes, written "+08:00", and -210 minutes gives "-03:30". The sign is taken
        // before abs so that negative offsets keep their minus.
        int minutes = zone.getRawOffset() / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format(Locale.US, "%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }

    /**
     * A provider time (UTC millis) as a vCalendar date-time. It is written in UTC, marked "Z",
     * whatever the event's zone, so that readers need no zone table.
     */
    public static String formatDateTime(long millis, TimeZone zone) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. The zone
        // argument is not used: output is always UTC.
        SimpleDateFormat format = new SimpleDateFormat(UTC_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(millis);
    }

    /** A vCalendar date-time in millis: "Z" times are UTC, others are read in the given zone; 0 if unreadable. */
    public static long parseDateTime(String value, String zoneId) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        String text = value.trim();
        boolean utc = text.endsWith("Z");
        SimpleDateFormat format = new SimpleDateFormat(utc ? UTC_FORMAT : LOCAL_FORMAT, Locale.US);
        // An id that TimeZone does not know falls back to GMT.
        format.setTimeZone(TimeZone.getTimeZone(utc ? "UTC" : zoneId));
        try {
            // 0 also stands for failure, so an unreadable value and a value at epoch millis 0 look
            // alike.
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /** Adds the alarm time of each reminder of the event (minutes before its start). */
    public void addReminders(VcalEvent.VcalEventDetail detail, String eventId, long startMillis) {
        try (Cursor cursor = resolver.query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders.MINUTES},
                CalendarContract.Reminders.EVENT_ID + " = ?", new String[]{eventId}, null)) {
            // Query may return null. Try-with-resources skips the close then, and no reminders are
            // added.
            while (cursor != null && cursor.moveToNext()) {
                // Minutes become millis. A 15-minute reminder, for example, is startMillis minus
                // 900000.
                detail.reminders.add(formatDateTime(startMillis - cursor.getLong(0) * 60000L, null));
            }
        }
    }
}
