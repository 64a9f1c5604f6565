package app.contacts.picker.link;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.contacts.picker.view.widget.link.LinkParser;

/** A link in message text; a tap hands its text and kind to the listener. */
public class LinkSpan extends ClickableSpan implements LinkParser {
    public interface OnLinkClickListener {
        void onLinkClick(String link, LinkType type);
    }

    public final LinkType type;
    public final CharSequence text;
    private final int color;
    private final OnLinkClickListener listener;

    public LinkSpan(CharSequence text, LinkType type, int color, OnLinkClickListener listener) {
        this.text = text;
        this.type = type;
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // Without a listener, a tap does nothing.
        if (listener != null) {
            // The listener gets a String copy of the matched text.
            listener.onLinkClick(text.toString(), type);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass sets the link colour and underline; the colour alone is replaced here, so
        // the underline stays.
        super.updateDrawState(ds);
        ds.setColor(color);
    }
}
