/*
 * Turns the sections of a SectionIndexer into a fixed indicator list, with A to Z and a trailing
 * "#", plus a map from indicator index to adapter position. Single-character sections that are a
 * letter or "#" count as letter sections and fold into the inserted A to Z block; every other
 * section keeps its own slot before or after that block. After the loop, A to Z is inserted where
 * the first letter section appeared, or appended if none did, and "#" is always added last.
 */
package app.contacts.group;

import android.text.TextUtils;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class AlphaIndexer {
    public static final ArrayList<String> ALPHABET = new ArrayList(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"));
    /**
     * Key is an index into indicators, value is the position returned by getPositionForSection;
     * indicators with no matching section have no entry.
     */
    public HashMap<Integer, Integer> positionMap;
    public String[] drawableMarks;
    public ArrayList<Object> indicators;
    public ArrayList<Object> originalIndicators;
    public int order;
    public int type;

    public AlphaIndexer(int type, int order, SectionIndexer indexer, String[] drawableMark) {
        this.type = type;
        this.order = order;
        this.drawableMarks = drawableMark;
        // With a null indexer or no sections, indicators, originalIndicators and positionMap all
        // stay null.
        if (indexer != null && indexer.getSections() != null && indexer.getSections().length > 0) {
            if (this.indicators == null) {
                this.originalIndicators = new ArrayList();
                this.positionMap = new HashMap();
                this.indicators = new ArrayList();
            } else {
                originalIndicators.clear();
                positionMap.clear();
                indicators.clear();
            }
            // Both counters start at -1, meaning "not seen yet": prefix becomes the index of the
            // first letter section (the count of other sections before it), postfix the index of
            // the first other section after it.
            int prefixIndicatorCount = -1;
            int postfixIndicatorCount = -1;
            int currentPosition = 0;

            for (Object section : indexer.getSections()) {
                originalIndicators.add(section);
                boolean isDrawableSection = false;
                if (section instanceof String) {
                    String secString = (String) section;
                    if (!TextUtils.isEmpty(secString) && secString.length() == 1) {
                        char sec = secString.toUpperCase(Locale.US).charAt(0);
                        isDrawableSection = sec == '#' || (sec >= 'A' && sec <= 'Z');
                    }
                }
                if (!isDrawableSection) {
                    indicators.add(section);
                    if (prefixIndicatorCount >= 0 && postfixIndicatorCount < 0) {
                        postfixIndicatorCount = currentPosition;
                    }
                    // Example with sections "Fav","A","C","Other": Fav maps to 0; A sets prefix 1
                    // and maps to 0+1=1; C maps to 2+1=3; Other sets postfix 3 and maps to
                    // 26+1+(3-3)=27. The final list is Fav, A..Z at 1..26, Other at 27, "#" at 28,
                    // matching those keys.
                    int alphabetOffset = prefixIndicatorCount >= 0 ? ALPHABET.size() + prefixIndicatorCount + (currentPosition - postfixIndicatorCount) : currentPosition;
                    positionMap.put(alphabetOffset, indexer.getPositionForSection(currentPosition));
                } else {
                    if (prefixIndicatorCount < 0) {
                        prefixIndicatorCount = currentPosition;
                    }
                    // A "#" section is not in ALPHABET, so indexOf gives -1 and it gets no entry
                    // here; its position is mapped after the loop.
                    int index = ALPHABET.indexOf(((String) section).toUpperCase(Locale.US));
                    if (index >= 0) {
                        positionMap.put(index + prefixIndicatorCount, indexer.getPositionForSection(currentPosition));
                    }
                }
                currentPosition++;
            }
            if (prefixIndicatorCount >= 0) {
                indicators.addAll(prefixIndicatorCount, ALPHABET);
            } else {
                indicators.addAll(ALPHABET);
            }
            indicators.add("#");
            if (originalIndicators.contains("#")) {
                // Uses the first "#" among the original sections; without one, the trailing "#"
                // indicator has no map entry.
                positionMap.put(indicators.size() - 1, indexer.getPositionForSection(originalIndicators.indexOf("#")));
            }
        }
    }

    public String[] getDrawableMarks() {
        return this.drawableMarks;
    }

    /**
     * Lists only String sections, each followed by a comma; a null originalIndicators prints as
     * "null" and null drawableMarks as length 0.
     */
    public String toString() {
        StringBuilder append = new StringBuilder().append("type==").append(this.type).append(" order==").append(this.order).append(" originalIndicators ==");
        String originalIndicatorsStr = "";
        if (originalIndicators == null) {
            originalIndicatorsStr = null;
        } else {
            StringBuilder builder = new StringBuilder();
            for (Object indicator : originalIndicators) {
                if (indicator instanceof String) {
                    builder.append(indicator + ",");
                }
            }
            originalIndicatorsStr = builder.toString();
        }
        append = append.append(originalIndicatorsStr).append(" drawableMark.length==");
        int drawableMarks = this.drawableMarks == null ? 0 : this.drawableMarks.length;
        return append.append(drawableMarks).toString();
    }
}
