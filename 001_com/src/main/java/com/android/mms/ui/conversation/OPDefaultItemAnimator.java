package com.android.mms.ui.conversation;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The item animator of the app's lists.
 */
public class OPDefaultItemAnimator extends DefaultItemAnimator {
    /** The receive time of the newest message that came in. */
    public static long lastMessageTimestamp;
    /** The telephony thread of the newest MMS that came in. */
    public static long lastThreadId;
}
