/*
 * Builds strings from int tables, where each character is the entry plus 100 plus its index. The
 * first two tables are kept as constant text.
 */
package app.common;

import androidx.annotation.VisibleForTesting;

public class TextTable {
    public static int[] firstCodes = new int[]{9, 10, 8, 13, 6, -4, 10, 8};
    public static final CharSequence firstText = toText(firstCodes);
    public static int[] secondCodes = new int[]{4, 0, 19, 13, -7, 7};
    public static final CharSequence secondText = toText(secondCodes);

    public static int[] thirdCodes = new int[]{11, 11, 10, 8};

    static {
        toText(thirdCodes);
    }

    @VisibleForTesting
    public static CharSequence toText(int[] ints) {
        char[] text = new char[ints.length];
        for (int i = 0; i < ints.length; i++) {
            // The offset grows with the index, so equal entries at different positions give
            // different characters.
            text[i] = (char)(ints[i] + 100 + i);
        }
        return new String(text);
    }
}
