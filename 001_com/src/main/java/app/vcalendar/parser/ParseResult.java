package app.vcalendar.parser;

import app.vcalendar.VcalEntity;

import java.util.ArrayList;

/** What {@link VCalendarParser} read: every block in the order its BEGIN line came. */
public class ParseResult {
    /**
     * Nested blocks are listed flat too: a VEVENT follows its VCALENDAR.
     */
    public final ArrayList<VcalEntity> events = new ArrayList<>();
}
