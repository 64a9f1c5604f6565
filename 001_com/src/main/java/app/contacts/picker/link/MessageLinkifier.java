package app.contacts.picker.link;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Patterns;

import androidx.core.content.ContextCompat;

import app.contacts.picker.view.widget.link.LinkParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marks the web addresses, e-mail addresses and phone numbers of a text as LinkSpans in the
 * given colour; taps go to the context when it is a LinkSpan.OnLinkClickListener.
 */
public final class MessageLinkifier {
    private MessageLinkifier() {}

    public static CharSequence linkify(CharSequence text, Context context, int colorRes) {
        // Only a context that implements the listener receives taps. Otherwise links are still
        // drawn but do nothing on tap.
        return linkify(text, context, colorRes, context instanceof LinkSpan.OnLinkClickListener
                ? (LinkSpan.OnLinkClickListener) context : null);
    }

    /** The same, with taps going to a view that is a LinkSpan.OnLinkClickListener. */
    public static CharSequence linkify(CharSequence text, android.view.View view, int colorRes) {
        return linkify(text, view.getContext(), colorRes, view instanceof LinkSpan.OnLinkClickListener
                ? (LinkSpan.OnLinkClickListener) view : null);
    }

    private static CharSequence linkify(CharSequence text, Context context, int colorRes,
            LinkSpan.OnLinkClickListener listener) {
        // SpannableString keeps the spans already in text, so LinkSpans there also block new
        // matches.
        SpannableString out = new SpannableString(text);
        int color = ContextCompat.getColor(context, colorRes);
        // E-mail first, so the domain of an address is not taken for a web link.
        mark(out, Patterns.EMAIL_ADDRESS, LinkParser.LinkType.EMAIL, color, listener);
        mark(out, Patterns.WEB_URL, LinkParser.LinkType.HTTP, color, listener);
        // Phone runs last, so digits inside an address or web link already marked stay part of
        // that link.
        mark(out, Patterns.PHONE, LinkParser.LinkType.NUMBER, color, listener);
        return out;
    }

    private static void mark(SpannableString text, Pattern pattern, LinkParser.LinkType type, int color,
            LinkSpan.OnLinkClickListener listener) {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // A match is skipped whole when getSpans finds a LinkSpan in its range, so the kind
            // marked earlier wins.
            if (text.getSpans(matcher.start(), matcher.end(), LinkSpan.class).length == 0) {
                // With exclusive ends, text typed next to a link does not join it.
                text.setSpan(new LinkSpan(matcher.group(), type, color, listener),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
