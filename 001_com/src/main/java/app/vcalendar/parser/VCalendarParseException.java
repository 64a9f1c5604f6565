package app.vcalendar.parser;

/** vCalendar text whose BEGIN/END blocks don't match. */
public class VCalendarParseException extends Exception {
    /**
     * The message names the line or block, e.g. "Missing END:VEVENT".
     */
    public VCalendarParseException(String message) {
        super(message);
    }
}
