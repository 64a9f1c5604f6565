package app.contacts.picker.link;

import android.text.method.LinkMovementMethod;

/** Taps on the LinkSpans of a message text open their link menu. */
public class MessageLinkMovementMethod extends LinkMovementMethod {
    private static MessageLinkMovementMethod sInstance;

    public static MessageLinkMovementMethod getInstance() {
        // One shared instance, made on the first call and reused for every text view after that.
        if (sInstance == null) {
            sInstance = new MessageLinkMovementMethod();
        }
        return sInstance;
    }
}
