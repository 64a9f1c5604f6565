package app.messaging.core.datamodel.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * A person read from a vCard file: the file may hold several contacts (entries). key names the
 * card, so a view rebinding the same card can keep what it shows.
 */
public abstract class VCardInfo extends PersonContact {
    /** One contact of a vCard file: its name (FN) and its numbers and e-mails. */
    public static class Entry {
        public String name;
        public final List<String> numbers = new ArrayList<>();
        public final List<String> emails = new ArrayList<>();
    }

    /** The contacts of one vCard file, in file order. */
    public static class VCard {
        public final List<Entry> entries = new ArrayList<>();

        /** Reads the FN, TEL and EMAIL lines of each BEGIN:VCARD ... END:VCARD block. */
        public static VCard parse(InputStream in) throws IOException {
            final VCard card = new VCard();
            // The file is read as UTF-8. An empty stream gives a card with no entries.
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            Entry entry = null;
            String line;
            while ((line = reader.readLine()) != null) {
                final int colon = line.indexOf(':');
                // Lines without a colon, or starting with one, carry no property and are skipped.
                if (colon <= 0) {
                    continue;
                }
                // Names are uppercased, so "tel:" and "TEL:" match alike.
                final String name = line.substring(0, colon).toUpperCase();
                final String value = line.substring(colon + 1).trim();
                if (name.equals("BEGIN") && value.equalsIgnoreCase("VCARD")) {
                    entry = new Entry();
                    card.entries.add(entry);
                } else if (entry == null) {
                    continue;
                } else if (name.equals("FN") || name.startsWith("FN;")) {
                    entry.name = value;
                } else if (name.equals("TEL") || name.startsWith("TEL;")) {
                    entry.numbers.add(value);
                } else if (name.equals("EMAIL") || name.startsWith("EMAIL;")) {
                    entry.emails.add(value);
                }
            }
            return card;
        }
    }

    public String key;
    /** The loaded card; null until it is read. */
    public VCard vCard;

    public boolean hasVCard() {
        return vCard != null;
    }
}
