package app.vcalendar.parser;

import app.vcalendar.VcalEntity;
import app.vcalendar.VcalProperty;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

/**
 * Reads vCalendar text (1.0 or 2.0): folded lines are joined, each BEGIN opens a block that is
 * added to the result, and property lines go to the innermost open block.
 */
public class VCalendarParser {

    /** False for text without any block; throws when BEGIN and END lines don't pair up. */
    public boolean parse(String text, ParseResult result) throws VCalendarParseException {
        Deque<VcalEntity> open = new ArrayDeque<>();
        // Line endings become \n first so that folds ("\n " or "\n\t") and soft breaks ("=\n")
        // match; e.g. "DESCRIPTION:ab\r\n cd" becomes "DESCRIPTION:abcd".
        String unfolded = text.replace("\r\n", "\n").replace('\r', '\n')
                .replace("\n ", "").replace("\n\t", "").replace("=\n", "");
        for (String line : unfolded.split("\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                throw new VCalendarParseException("Line without a value: " + line);
            }
            String name = line.substring(0, colon);
            // Parameters are dropped from the name: "DTSTART;TZID=X" gives DTSTART. The value
            // keeps every colon after the first.
            int semicolon = name.indexOf(';');
            if (semicolon >= 0) {
                name = name.substring(0, semicolon);
            }
            name = name.trim().toUpperCase(Locale.US);
            String value = line.substring(colon + 1);
            if ("BEGIN".equals(name)) {
                VcalEntity entity = new VcalEntity(value.trim().toUpperCase(Locale.US));
                result.events.add(entity);
                open.push(entity);
            } else if ("END".equals(name)) {
                // END must close the innermost open block; names are compared upper-cased.
                if (open.isEmpty() || !open.pop().name.equals(value.trim().toUpperCase(Locale.US))) {
                    throw new VCalendarParseException("Unmatched END:" + value);
                }
            } else if (open.isEmpty()) {
                throw new VCalendarParseException("Property outside a block: " + line);
            } else {
                // An escaped "\n" turns back into a line break, matching VcalBuilder's escaping.
                open.peek().properties.add(new VcalProperty(name, value.replace("\\n", "\n")));
            }
        }
        if (!open.isEmpty()) {
            throw new VCalendarParseException("Missing END:" + open.peek().name);
        }
        // Blocks already in result from an earlier call count too. On an exception, result keeps
        // the blocks read so far.
        return !result.events.isEmpty();
    }
}
