package app.autodelete;

import app.file.Features;
import app.tracking.MdmTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage tracking: records which pages are shown and which actions are taken, through the app's
 * tracker ({@link MdmTracker}), which logs each event and hands it to the device's data service
 * only while tracking is enabled.
 */
public final class Analytics {
    public static final String TAG_PAGE = "page_view";
    public static final String TAG_EVENT = "event";
    public static final String TAG_ACTION = "action";
    public static final String TAG_CLICK = "click";
    public static final String TAG_ENTER = "enter";

    private Analytics() {
    }

    /** The number recognition backend: the yellow page provider. */
    public static number.recognition.TedHelper createTedHelper() {
        return new number.recognition.TedYellowPageHelper(
                ((app.bugle.AppContext) app.bugle.AppHolder.instance).context);
    }

    /** The device declares the network message (NMS) service. */
    public static boolean isNmsSupported() {
        return ((app.bugle.AppContext) app.bugle.AppHolder.instance).context.getPackageManager()
                .hasSystemFeature("oem.nms.support");
    }

    /** Whether usage data may be collected. */
    public static boolean isEnabled() {
        return Features.isSendAppTrackerAllowed();
    }

    private static void record(final String tag, final String page, final String label) {
        final Map<String, String> event = new HashMap<>();
        event.put("page", page);
        if (label != null) {
            event.put("label", label);
        }
        MdmTracker.getInstance().trackEvent(tag, event);
    }

    /** A page was shown. */
    public static void trackPage(final String pageId) {
        record(TAG_PAGE, pageId, null);
    }

    public static void trackPageView(final String pageId) {
        trackPage(pageId);
    }

    /** An event of a page, such as a menu item chosen. */
    public static void trackEvent(final String eventId) {
        record(TAG_EVENT, eventId, null);
    }

    public static void trackEvent(final String pageId, final String label) {
        record(TAG_EVENT, pageId, label);
    }

    public static void trackAction(final String pageId, final String label) {
        record(TAG_ACTION, pageId, label);
    }

    public static void trackClick(final String pageId, final String label) {
        record(TAG_CLICK, pageId, label);
    }

    public static void trackEnter(final String pageId, final String label) {
        record(TAG_ENTER, pageId, label);
    }
}
