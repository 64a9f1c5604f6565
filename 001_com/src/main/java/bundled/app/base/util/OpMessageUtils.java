package bundled.app.base.util;

import android.content.res.Resources;

/** Layout choices of the message list. */
public final class OpMessageUtils {
    private OpMessageUtils() {}

    /** On wide screens (600dp and more) bubbles take a smaller share of the width. */
    public static boolean useNarrowLayout() {
        // Reads the system-wide configuration, not an activity's, so the width is the display's
        // rather than the app window's.
        return Resources.getSystem().getConfiguration().screenWidthDp >= 600;
    }
}
