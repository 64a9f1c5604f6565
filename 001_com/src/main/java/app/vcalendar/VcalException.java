package app.vcalendar;

/** A vCalendar value (a duration, an event) that can't be read or written. */
public class VcalException extends Exception {
    /**
     * The message says what failed, e.g. "No event to write".
     */
    public VcalException(String message) {
        super(message);
    }
}
