/*
 * Holds one calendar event's fields as strings plus parsed start and end times, and carries it
 * between components as a Parcelable. The thirteen-string constructor is used directly and by
 * CREATOR, which reads strings in exactly the order writeToParcel writes them, so the two orders
 * must change together or values land in the wrong fields. When timeZoneStr (or time) is non-null,
 * both constructors ignore the given end and derive it through CalendarShare.addDuration from the
 * start. EventComparator sorts newest year first, then by ascending start, and getDisplayText
 * builds a two-line label.
 */
package app.contacts;

import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.autodelete.CalendarShare;

import com.ixlalor.mms.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;

public class CalendarEvent implements Parcelable {
    public String eventId;
    public String title;
    public String description;
    public String timeZoneId;
    public long startMillis;
    /**
     * Decimal text of startMillis; the text form, not the long, is what gets parcelled and parsed
     * back.
     */
    public String startMillisText;
    /**
     * Not written to the parcel, so a copy rebuilt by CREATOR starts unchecked (false).
     */
    public boolean checked;
    public long endMillis;
    public String endMillisText;
    public String recurrenceRule;

    public String reminders;

    public String notes;
    public String lastModified;
    public String organizer;
    public String attendees;
    public String location;

    /**
     * Both labels are resolved once, at class load, through AppHolder.instance, so that holder and
     * its context must be set before this class is first touched.
     */
    public static final String eventNameLabel = ((AppContext) AppHolder.instance).context.getResources().getString(R.string.calendar_event_name);
    public static final String eventTimeLabel = ((AppContext) AppHolder.instance).context.getResources().getString(R.string.calendar_event_time);

    /**
     * Formats the start with the default time zone as a four-digit year string, which
     * EventComparator parses back to an int on every comparison.
     */
    public String getYear() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(startMillis);
    }

    /**
     * startMillis and endMillis arrive as decimal text and are parsed with Long.valueOf at the
     * end; null or non-numeric text throws NumberFormatException after the string fields are
     * already assigned.
     */
    public CalendarEvent(String eventId, String description, String endMillis, String startMillis, String timeZoneStr,
                         String location, String organizer, String attendees, String recurrenceRule,
                         String title, String reminders, String lastModified, String notes) {
	    GradientDrawable shape = new GradientDrawable();

        if (timeZoneStr != null) {
            // The derived end replaces the passed one, so endMillisText and the parsed endMillis
            // both hold the computed value.
            endMillis = CalendarShare.addDuration(startMillis, timeZoneStr);
        }
        this.eventId = eventId;
        this.description = description;
        this.endMillisText = endMillis;
        this.startMillisText = startMillis;
        this.timeZoneId = timeZoneStr;

        this.location = location;
        this.organizer = organizer;
        this.attendees = attendees;
        this.recurrenceRule = recurrenceRule;
        this.title = title;
        this.reminders = reminders;
        this.lastModified = lastModified;
        this.notes = notes;

        new ArrayList<>();
        this.startMillis = Long.valueOf(startMillis);
        this.endMillis = Long.valueOf(endMillis);
    }

    /**
     * Builds an event from numeric times; eventId, location and the other text fields stay null.
     */
    public CalendarEvent(String title, String otherinfo, String time,
                         long startMillis, long endMillis) {
	    GradientDrawable shape = new GradientDrawable();

        if (time != null) {
            // The start is turned into text for addDuration and the result parsed back, so the end
            // comes out as a long again.
            endMillis = Long.valueOf(CalendarShare.addDuration(
                    String.valueOf(startMillis), time));
        }
        this.title = title;
        this.description = otherinfo;
        this.timeZoneId = time;
        this.startMillis = startMillis;
        this.startMillisText = String.valueOf(startMillis);
        this.endMillis = endMillis;
        this.endMillisText = String.valueOf(endMillis);
    }

    public static final Parcelable.Creator<CalendarEvent> CREATOR = new Parcelable.Creator<CalendarEvent>() {
        public CalendarEvent createFromParcel(Parcel in) {
            // Thirteen reads in the same order writeToParcel uses: id, description, end, start,
            // timeZoneId, location, organizer, attendees, recurrence, title, reminders,
            // lastModified, notes.
            return new CalendarEvent(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString());
        }

        public CalendarEvent[] newArray(int size) {
            return new CalendarEvent[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the text forms of start and end; on unparcelling, a non-null timeZoneId makes the
     * constructor derive the end again from the start.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventId);
        dest.writeString(description);
        dest.writeString(endMillisText);
        dest.writeString(startMillisText);
        dest.writeString(timeZoneId);
        dest.writeString(location);
        dest.writeString(organizer);
        dest.writeString(attendees);
        dest.writeString(recurrenceRule);
        dest.writeString(title);
        dest.writeString(reminders);
        dest.writeString(lastModified);
        dest.writeString(notes);
    }

    /**
     * Casts both arguments to CalendarEvent, so any other element type throws ClassCastException.
     * Example: a 2023 event sorts before a 2021 one (-1); two events in the same year with starts
     * 1000 and 2000 sort 1000 first.
     */
    public static class EventComparator implements Comparator<Object> {
        public int compare(Object lhs, Object rhs) {
            return (Integer.valueOf(((CalendarEvent) lhs).getYear()) > Integer
                    .valueOf(((CalendarEvent) rhs).getYear())) ? -1
                    : (Integer.valueOf(((CalendarEvent) lhs).getYear()) < Integer.valueOf(((CalendarEvent) rhs).getYear())) ? 1
                    : (((CalendarEvent) lhs).startMillis == ((CalendarEvent) rhs).startMillis) ? 0
                    : (((CalendarEvent) lhs).startMillis < ((CalendarEvent) rhs).startMillis) ? -1 : 1;
        }
    }

    /**
     * Labels and values are joined with no separator, giving "<name label><title>\n<time
     * label><formatted range>".
     */
    public String getDisplayText() {
        String dis = eventNameLabel + this.title + "\n";
        String eventTimeText = CalendarShare.formatTimeRange(this.startMillis,
                this.endMillis);

        dis = dis + eventTimeLabel + eventTimeText;

        return dis;
    }
}
