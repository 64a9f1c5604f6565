package app.vcalendar;

import java.util.ArrayList;
import java.util.List;

/** A calendar to export: its time zone and its events, written out by {@link VcalBuilder}. */
public class VcalEvent {
    /**
     * Null or empty: no time zone is written.
     */
    public String timeZone;
    /**
     * VcalBuilder throws when this is null or empty.
     */
    public List<VcalEventDetail> details;

    /** One event, its values already in vCalendar text form. */
    public static class VcalEventDetail {
        public String uri;
        public String description;
        public String dtStart;
        public String dtEnd;
        public String duration;
        public String location;
        public String hasAlarm;
        public String lastDate;
        public String rrule;
        public String status;
        public String title;
        /** Alarm times (vCalendar date-times), one per reminder. */
        public final List<String> reminders = new ArrayList<>();
    }
}
