package app.vcalendar;

import java.util.ArrayList;
import java.util.List;

/** One BEGIN/END block of a vCalendar (VCALENDAR, VEVENT, ...) with its own property lines. */
public class VcalEntity {
    public final String name;
    public final List<VcalProperty> properties = new ArrayList<>();

    public VcalEntity(String name) {
        // The parser passes the block name trimmed and upper-cased, e.g. VEVENT.
        this.name = name;
    }
}
