package app.vcalendar;

import android.text.TextUtils;

/** Writes a {@link VcalEvent} as vCalendar text, version 1.0 or 2.0. */
public class VcalBuilder {
    /**
     * vCalendar lines end in CRLF, in both versions.
     */
    private static final String NEWLINE = "\r\n";

    /**
     * Version 1 writes 1.0; any other number writes 2.0. A calendar with a null or empty event
     * list throws instead of giving an empty calendar.
     */
    public String build(VcalEvent calendar, int version) throws VcalException {
        if (calendar.details == null || calendar.details.isEmpty()) {
            throw new VcalException("No event to write");
        }
        StringBuilder out = new StringBuilder();
        out.append("BEGIN:VCALENDAR").append(NEWLINE);
        out.append(version == 1 ? "VERSION:1.0" : "VERSION:2.0").append(NEWLINE);
        // Version 1.0 takes the zone as a TZ line; 2.0 as a VTIMEZONE block holding only TZID.
        if (!TextUtils.isEmpty(calendar.timeZone)) {
            if (version == 1) {
                appendProperty(out, "TZ", calendar.timeZone);
            } else {
                out.append("BEGIN:VTIMEZONE").append(NEWLINE);
                appendProperty(out, "TZID", calendar.timeZone);
                out.append("END:VTIMEZONE").append(NEWLINE);
            }
        }
        for (VcalEvent.VcalEventDetail event : calendar.details) {
            out.append("BEGIN:VEVENT").append(NEWLINE);
            appendProperty(out, "UID", event.uri);
            appendProperty(out, "SUMMARY", event.title);
            appendProperty(out, "DESCRIPTION", event.description);
            appendProperty(out, "DTSTART", event.dtStart);
            appendProperty(out, "DTEND", event.dtEnd);
            appendProperty(out, "DURATION", event.duration);
            appendProperty(out, "LOCATION", event.location);
            appendProperty(out, "LAST-MODIFIED", event.lastDate);
            appendProperty(out, "RRULE", event.rrule);
            appendProperty(out, "STATUS", event.status);
            // Version 1.0 writes each reminder as an AALARM line; 2.0 as a VALARM block with
            // DISPLAY action and an absolute date-time trigger.
            for (String alarm : event.reminders) {
                if (version == 1) {
                    appendProperty(out, "AALARM", alarm);
                } else {
                    out.append("BEGIN:VALARM").append(NEWLINE);
                    appendProperty(out, "ACTION", "DISPLAY");
                    appendProperty(out, "TRIGGER;VALUE=DATE-TIME", alarm);
                    out.append("END:VALARM").append(NEWLINE);
                }
            }
            out.append("END:VEVENT").append(NEWLINE);
        }
        out.append("END:VCALENDAR").append(NEWLINE);
        return out.toString();
    }

    /** Leaves out empty values; line breaks in a value are escaped. */
    private static void appendProperty(StringBuilder out, String name, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // CRLF is replaced before LF so it becomes one \n escape; the other order would leave a
        // bare CR inside the line.
        out.append(name).append(':').append(value.replace("\r\n", "\\n").replace("\n", "\\n"))
                .append(NEWLINE);
    }
}
