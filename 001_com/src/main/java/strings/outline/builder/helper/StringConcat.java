package strings.outline.builder.helper;

/**
 * Joins text pieces: builder starts a StringBuilder with the given parts, join appends more parts
 * and returns the text.
 */
public class StringConcat {
    public static StringBuilder builder(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }

    public static String join(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
