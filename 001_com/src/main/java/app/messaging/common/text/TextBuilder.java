package app.messaging.common.text;

import android.util.Log;

import app.log.Logger;

/**
 * String building in one call. The builder forms (create, of, start, ...) return a StringBuilder
 * holding the parts; the joining forms (concat, join, append, finish, ...) return the String.
 * A null part is written as "null", as StringBuilder.append does.
 */
public final class TextBuilder {

    private TextBuilder() {
    }

    /**
     * With no parts the builder is empty. A null part is written as "null".
     */
    public static StringBuilder create(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }

    public static StringBuilder of(Object... parts) {
        return create(parts);
    }

    public static StringBuilder newBuilder(Object... parts) {
        return create(parts);
    }

    public static StringBuilder start(Object... parts) {
        return create(parts);
    }

    public static StringBuilder builder(Object... parts) {
        return create(parts);
    }

    public static StringBuilder builderOf(Object... parts) {
        return create(parts);
    }

    public static StringBuilder begin(Object... parts) {
        return create(parts);
    }

    public static StringBuilder startWith(Object... parts) {
        return create(parts);
    }

    /**
     * A null text gives a builder holding "null".
     */
    public static StringBuilder copy(Object text) {
        return create(text);
    }

    /** One part gives a builder to go on with; more parts give the joined String. */
    public static StringBuilder concat(String first) {
        return create(first);
    }

    /**
     * A single part that is not a String, as in concat(5), comes here and gives a String. Only a
     * single String picks the builder overload above.
     */
    public static String concat(Object... parts) {
        return create(parts).toString();
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    public static String build(Object... parts) {
        return concat(parts);
    }

    public static String prefix(Object... parts) {
        return concat(parts);
    }

    /** "Cloud." and "CloudLogUtil" give the tag "Cloud..CloudLogUtil". */
    public static String tag(String head, String tag) {
        return head + "." + tag;
    }

    /** Appends the parts to sb and returns its whole text. */
    public static String append(StringBuilder sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * A null text makes the StringBuilder constructor throw NullPointerException, unlike a null
     * part.
     */
    public static String append(String text, Object... parts) {
        return append(new StringBuilder(text), parts);
    }

    public static String appendAll(StringBuilder sb, Object... parts) {
        return append(sb, parts);
    }

    /**
     * The StringBuffer forms return nothing. The caller reads the buffer it passed in.
     */
    public static void appendAll(StringBuffer sb, Object... parts) {
        for (Object part : parts) {
            sb.append(part);
        }
    }

    public static void appendHeader(StringBuffer sb, Object... parts) {
        appendAll(sb, parts);
    }

    public static String appendParts(StringBuilder sb, Object... parts) {
        return append(sb, parts);
    }

    public static String appendStrings(StringBuilder sb, Object... parts) {
        return append(sb, parts);
    }

    public static String appendLike(StringBuilder sb, Object... parts) {
        return append(sb, parts);
    }

    public static String appendToString(StringBuilder sb, Object... parts) {
        return append(sb, parts);
    }

    public static String finish(StringBuilder sb, Object... parts) {
        return append(sb, parts);
    }

    /** Logs text followed by value. */
    public static void log(Object text, Object value, int priority, String tag) {
        Logger.log(priority, tag, String.valueOf(text) + value);
    }

    /**
     * The forms without a priority log at Log.DEBUG.
     */
    public static void log(Object text, Object value, String tag) {
        log(text, value, Log.DEBUG, tag);
    }

    public static void logValue(Object text, Object value, int priority, String tag) {
        log(text, value, priority, tag);
    }

    public static void logValue(Object text, Object value, String tag) {
        log(text, value, Log.DEBUG, tag);
    }

    public static void logWithTag(Object text, Object value, int priority, String tag) {
        log(text, value, priority, tag);
    }

    public static void appendAndLog(Object text, Object value, int priority, String tag) {
        log(text, value, priority, tag);
    }

    public static void concatAndLog(Object text, Object value, int priority, String tag) {
        log(text, value, priority, tag);
    }

    public static void printLog(Object text, Object value, int priority, String tag) {
        log(text, value, priority, tag);
    }

    /**
     * The exception goes to the logger as it is, with the text as the message.
     */
    public static void logError(Throwable t, Object text, String tag) {
        Logger.error(tag, String.valueOf(text), t);
    }
}
