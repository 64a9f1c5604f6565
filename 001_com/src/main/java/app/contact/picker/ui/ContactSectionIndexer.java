package app.contact.picker.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.SectionIndexer;

/**
 * Sections of a contacts cursor, read from the address-book index titles and counts that the
 * contacts provider puts in the cursor's extras. A cursor without them has no sections.
 */
public class ContactSectionIndexer implements SectionIndexer {
    public static final String EXTRA_INDEX_TITLES = "android.provider.extra.ADDRESS_BOOK_INDEX_TITLES";
    public static final String EXTRA_INDEX_COUNTS = "android.provider.extra.ADDRESS_BOOK_INDEX_COUNTS";

    public Object[] sections = new Object[0];
    public int[] positions = new int[0];
    public int count;

    public ContactSectionIndexer(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        Bundle extras = cursor.getExtras();
        // A cursor without extras, or without either key, leaves the indexer with no sections.
        String[] titles = extras == null ? null : extras.getStringArray(EXTRA_INDEX_TITLES);
        int[] counts = extras == null ? null : extras.getIntArray(EXTRA_INDEX_COUNTS);
        // Titles and counts must pair one to one; otherwise every lookup returns -1.
        if (titles == null || counts == null || titles.length != counts.length) {
            return;
        }
        sections = titles;
        positions = new int[counts.length];
        int position = 0;
        for (int i = 0; i < counts.length; i++) {
            // A section starts where all earlier sections end. Example: counts {3, 0, 2} give
            // positions {0, 3, 3} and count 5.
            positions[i] = position;
            position += counts[i];
        }
        count = position;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= positions.length) {
            return -1;
        }
        return positions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions past the sum of the counts belong to no section.
        if (position < 0 || position >= count) {
            return -1;
        }
        int section = 0;
        // This walks to the last section starting at or before position, so an empty section is
        // passed over. With positions {0, 3, 3}, position 3 gives section 2.
        while (section + 1 < positions.length && positions[section + 1] <= position) {
            section++;
        }
        return section;
    }
}
