/*
 * Pairs a CalendarEvent with a selection flag, and uses the event's year as the label.
 */
package app.attach.picker;

import app.contacts.CalendarEvent;

public class ItemHolder {
    public CalendarEvent source;
    public boolean selected;
    public ItemHolder(CalendarEvent source) {
        this.source = source;
    }

    public String getLabel() {
        return source.getYear();
    }
}
