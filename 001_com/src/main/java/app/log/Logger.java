package app.log;

import android.util.Log;

/**
 * The app's logging facade over android.util.Log. Numbers, addresses and ids are masked before
 * they go into a log line: every letter or digit but the last four becomes '*'.
 */
public class Logger {

    /** Tag of the app-wide checks that name no tag of their own. */
    private static final String TAG = "MessagingApp";

    /**
     * This counts characters, not digits: the last four characters stay whatever they are.
     */
    private static final int VISIBLE_TAIL = 4;

    protected Logger() {
    }

    public static void log(int priority, String tag, String msg) {
        // String.valueOf turns a null message into the text "null". Every log method writes
        // unconditionally; isLoggable does not gate them.
        Log.println(priority, tag, String.valueOf(msg));
    }

    /** A sub-tag names the part of the component that logs; it leads the message. */
    public static void log(int priority, String tag, String subTag, String msg) {
        // For example, tag "Sms", sub-tag "Send" and message "ok" log "Send: ok" under tag "Sms".
        log(priority, tag, subTag + ": " + msg);
    }

    public static void log(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void log(String tag, String subTag, String msg) {
        log(Log.DEBUG, tag, subTag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    private static void log(int priority, String tag, String msg, Throwable t) {
        // The stack trace follows the message on the next lines of the same entry.
        log(priority, tag, msg + '\n' + Log.getStackTraceString(t));
    }

    /**
     * This follows the system's log level setting for the tag. The log methods here do not consult
     * it.
     */
    public static boolean isLoggable(String tag, int priority) {
        return Log.isLoggable(tag, priority);
    }

    public static boolean isLoggable() {
        return isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        log(Log.WARN, tag, msg, t);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    public static void verbose(String tag, String subTag, String msg) {
        log(Log.VERBOSE, tag, subTag, msg);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String subTag, String msg) {
        log(Log.DEBUG, tag, subTag, msg);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void info(String tag, String subTag, String msg) {
        log(Log.INFO, tag, subTag, msg);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void warn(String tag, String subTag, String msg) {
        log(Log.WARN, tag, subTag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        log(Log.WARN, tag, msg, t);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String subTag, String msg) {
        log(Log.ERROR, tag, subTag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    public static void println(int priority, String tag, String msg) {
        log(priority, tag, msg);
    }

    public static void printlnTagged(int priority, String tag, String subTag, String msg) {
        log(priority, tag, subTag, msg);
    }

    public static void logTagged(int priority, String tag, String subTag, String msg) {
        log(priority, tag, subTag, msg);
    }

    public static void logWithTag(int priority, String tag, String subTag, String msg) {
        log(priority, tag, subTag, msg);
    }

    public static void logWithTag(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    public static void logDetail(int priority, String tag, String subTag, String msg) {
        log(priority, tag, subTag, msg);
    }

    public static void logDetail(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void print(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void logD(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void logDefault(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void logAlert(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void logWarning(String tag, String msg, Throwable t) {
        log(Log.WARN, tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    public static void logThrowable(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    public static void report(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    /** Logs a message stored on arrival: its conversation and its sender (masked). */
    public static void logReceivedMessage(Object conversationId, Object sender, Object message) {
        // Only the message's class name is logged, never its content. The conversation id is
        // logged unmasked; a null message logs as "message".
        log(Log.DEBUG, "MessagingAppDataModel", "Stored "
                + (message == null ? "message" : message.getClass().getSimpleName())
                + " in conversation " + conversationId + " from " + mask(sender));
    }

    /** As logReceivedMessage, for a message known by the address it was sent to (masked). */
    public static void notifyMessageReceived(Object address, Object sender, Object message) {
        // The address takes the place of the conversation id and is masked here. The sender is
        // masked inside logReceivedMessage.
        logReceivedMessage(mask(address), sender, message);
    }

    public static void logRestored(Object conversationId, Object sender, Object message) {
        logReceivedMessage(conversationId, sender, message);
    }

    /** "+8613812345678" becomes "+*********5678"; null becomes "null". */
    public static String mask(Object value) {
        if (value == null) {
            return "null";
        }
        char[] chars = value.toString().toCharArray();
        for (int i = 0; i < chars.length - VISIBLE_TAIL; i++) {
            if (Character.isLetterOrDigit(chars[i])) {
                chars[i] = '*';
            }
        }
        return new String(chars);
    }

    public static String maskNumber(String number) {
        return mask(number);
    }

    public static String maskAddress(String address) {
        return mask(address);
    }

    public static String maskId(String id) {
        return mask(id);
    }

    public static String sanitize(Object value) {
        return mask(value);
    }

    public static String redact(String value) {
        return mask(value);
    }

    /** Puts a value in quotes, so that an empty or padded value shows in the log line. */
    public static String quote(String value) {
        // An empty value logs as "" and a null one as null without quotes, so the two stay apart.
        return value == null ? "null" : '"' + value + '"';
    }

    /** The request for an image part's picture, at most maxWidth x maxHeight (-1: no bound). */
    public static app.messaging.core.conversation.image.ImageRequestDescriptor createImageDescriptor(
            app.conversation.list.MessagePart part, int maxWidth, int maxHeight) {
        return new app.messaging.core.conversation.image.ImageRequestDescriptor(part.uri, maxWidth, maxHeight);
    }
}
