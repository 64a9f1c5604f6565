package app.autodelete;

import android.text.TextUtils;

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
    /**
     * These strings are the event names handed to the tracker, so renaming one renames the
     * recorded event.
     */
    public static final String TAG_PAGE = "page_view";
    public static final String TAG_EVENT = "event";
    public static final String TAG_ACTION = "action";
    public static final String TAG_CLICK = "click";
    public static final String TAG_ENTER = "enter";

    /**
     * Only static helpers; never instantiated.
     */
    private Analytics() {
    }

    /** A new empty file in the app's cache folder, for a media file being made (a compressed video). */
    public static java.io.File createTempFile() throws java.io.IOException {
        // Made in the cache folder, so the system may reclaim it if it is left behind. The name
        // starts with "media" and ends in ".tmp".
        return java.io.File.createTempFile("media", ".tmp",
                ((app.bugle.AppContext) app.bugle.AppHolder.instance).context.getCacheDir());
    }

    /** The number recognition backend: the yellow page provider. */
    public static number.recognition.TedHelper createTedHelper() {
        // A new helper on each call, bound to the application context rather than a screen.
        return new number.recognition.TedYellowPageHelper(
                ((app.bugle.AppContext) app.bugle.AppHolder.instance).context);
    }

    /** The device declares the network message (NMS) service. */
    public static boolean isNmsSupported() {
        // The answer comes from the package manager's feature list; the feature name must match
        // exactly.
        return ((app.bugle.AppContext) app.bugle.AppHolder.instance).context.getPackageManager()
                .hasSystemFeature("oem.nms.support");
    }

    /** The network message rows of the device's NMS service, beside the telephony SMS rows. */
    public static final android.net.Uri NMS_MESSAGES_URI = android.net.Uri.parse("content://nms/messages");

    /**
     * Stores a network message (its JSON) in the NMS service's provider and returns its uri, or
     * null when the provider refused it. source: 100 Mont, 200 Hey; box: 1 outgoing, 100 received.
     */
    public static android.net.Uri insertNmsUri(final android.content.Context context, final String content,
            final long timestamp, final int source, final int mediaType, final String subId,
            final String threadId, final int box, final String conversationId, final String extra) {
        // Every column is put, including nulls, so the row always has all nine keys.
        final android.content.ContentValues values = new android.content.ContentValues();
        values.put("content", content);
        values.put("date", timestamp);
        values.put("source", source);
        values.put("media_type", mediaType);
        values.put("sub_id", subId);
        values.put("thread_id", threadId);
        values.put("box", box);
        values.put("conversation_id", conversationId);
        values.put("extra", extra);
        try {
            // Any runtime error from the resolver ends as null, like a refused insert; callers
            // check the result with isValidUri.
            return context.getContentResolver().insert(NMS_MESSAGES_URI, values);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A row uri that an insert returned: not null and ending in a row id. */
    public static boolean isValidUri(final android.net.Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            // parseId gives -1 when the uri has no path segment and throws on a non-numeric last
            // segment; both count as invalid.
            return android.content.ContentUris.parseId(uri) >= 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Whether usage data may be collected. */
    public static boolean isEnabled() {
        // The gate for usage data; the record helpers below do not consult it themselves.
        return Features.isSendAppTrackerAllowed();
    }

    /** The type of the active network (ConnectivityManager.TYPE_*) sent with the dotting data; -1 when offline. */
    public static int getNetId(final android.content.Context context) {
        final android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both end in -1.
        final android.net.NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null ? info.getType() : -1;
    }

    /**
     * Every event carries its id under "page", even events of a non-page kind, plus an optional
     * "label".
     */
    private static void record(final String tag, final String page, final String label) {
        final Map<String, String> event = new HashMap<>();
        event.put("page", page);
        // A null label is left out rather than put as null, so the tracker sees only the keys that
        // were set.
        if (label != null) {
            event.put("label", label);
        }
        MdmTracker.getInstance().trackEvent(tag, event);
    }

    /** A page was shown. */
    public static void trackPage(final String pageId) {
        record(TAG_PAGE, pageId, null);
    }

    /**
     * Same as trackPage.
     */
    public static void trackPageView(final String pageId) {
        trackPage(pageId);
    }

    /** An event of a page, such as a menu item chosen. */
    public static void trackEvent(final String eventId) {
        // Here the event id goes under the "page" key.
        record(TAG_EVENT, eventId, null);
    }

    public static void trackEvent(final String pageId, final String label) {
        record(TAG_EVENT, pageId, label);
    }

    /** An event of the media picker; counted only while the picker's draft is bound. */
    public static void trackEvent(final app.messaging.core.datamodel.binding.Holder<?> draft,
            final String pageId, final String label) {
        // A null or unbound draft drops the event without sending anything.
        if (draft != null && draft.binding.isBound()) {
            record(TAG_EVENT, pageId, label);
        }
    }

    /**
     * trackAction, trackClick and trackEnter take the same page and label; only the tag differs.
     */
    public static void trackAction(final String pageId, final String label) {
        record(TAG_ACTION, pageId, label);
    }

    public static void trackClick(final String pageId, final String label) {
        record(TAG_CLICK, pageId, label);
    }

    public static void trackEnter(final String pageId, final String label) {
        record(TAG_ENTER, pageId, label);
    }

    /**
     * The content type code of a message for the dotting items (0 to 0x19): the service message
     * media types 0 to 0x11 are kept, the IM kinds 100 to 105 become 0x12 to 0x17, vCard (108)
     * becomes 0x18 and anything else 0.
     */
    public static int toMsgConType(final int mediaType) {
        // Example: 0x05 stays 0x05, 103 becomes 0x12 + 3 = 0x15, 108 becomes 0x18, and 106, 107 or
        // -1 become 0.
        if (mediaType >= 0 && mediaType <= 0x11) {
            return mediaType;
        } else if (mediaType >= 100 && mediaType <= 105) {
            return 0x12 + mediaType - 100;
        } else if (mediaType == 108) {
            return 0x18;
        }
        return 0;
    }

    /** The function id of a click action type (CommonClickAction types 1 to 13); 0 for no action. */
    public static int toFuncId(final int clickType) {
        // Example: 7 stays 7; 0, 14 and any negative value become 0.
        return clickType >= 1 && clickType <= 13 ? clickType : 0;
    }

    /** The link reported for a click: a web link without its query and fragment, other text as is. */
    public static String toLinkModule(final String link) {
        // link must not be null. It is trimmed only for parsing.
        final android.net.Uri uri = android.net.Uri.parse(link.trim());
        final String scheme = uri.getScheme();
        // The scheme is matched ignoring case, and a host is required, so a scheme-only text is
        // kept as given.
        if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && uri.getHost() != null) {
            // Only the query and fragment go; scheme, host and path stay.
            return uri.buildUpon().clearQuery().fragment(null).build().toString();
        }
        // The original text is returned, untrimmed.
        return link;
    }

    /**
     * item must not be null; its type fills both menuType and funcType, and its source goes into
     * ext.
     */
    private static void sendMenuDot(final String dataType, final String shopId, final String level,
            final int position, final com.ixlalor.nms.servicenumber.model.MenuItem item) {
        final app.msg.dotting.item.MenuClickExposeDotItem.MenuClickBuilder builder =
                new app.msg.dotting.item.MenuClickExposeDotItem.MenuClickBuilder();
        builder.dataType = dataType;
        builder.menuType = String.valueOf(item.getType());
        builder.menuLev = level;
        builder.menuSeq = String.valueOf(position);
        // A null shopId leaves suid at the builder's default.
        if (shopId != null) {
            builder.suid = shopId;
        }
        builder.btnEle = item.getName();
        builder.setBtnLinkMd(item.getData());
        builder.funcType = String.valueOf(item.getType());
        builder.ext = String.valueOf(item.getSource());
        app.hey.dotting.DottingSender.Holder.instance.send(
                ((app.msg.dotting.item.MenuClickExposeDotItem) builder.build()).toMap());
    }

    /** A menu item of a service number was shown (level "1" top row, "2" popup). */
    public static void logMenuShow(final String shopId, final String level, final int position,
            final com.ixlalor.nms.servicenumber.model.MenuItem item) {
        sendMenuDot("sms-menu-expose", shopId, level, position, item);
    }

    public static void logMenuClick(final String shopId, final String level, final int position,
            final com.ixlalor.nms.servicenumber.model.MenuItem item) {
        sendMenuDot("sms-menu-click", shopId, level, position, item);
    }

    /** An entry of a submenu opened from a nested menu was shown. */
    public static void logSubMenuShow(final String shopId, final String level, final int position,
            final com.ixlalor.nms.servicenumber.model.MenuItem item) {
        sendMenuDot("sms-submenu-expose", shopId, level, position, item);
    }

    public static void logSubMenuClick(final String shopId, final String level, final int position,
            final com.ixlalor.nms.servicenumber.model.MenuItem item) {
        sendMenuDot("sms-submenu-click", shopId, level, position, item);
    }

    /**
     * A click on a service number's home page: module is the page area, pos its 1-based place,
     * btnEle the element's text, btnLinkMd its link, funcId the function and pageType the page.
     */
    public static void logEvent(final String shopId, final String module, final String pos,
            final String btnEle, final String btnLinkMd, final int funcId, final String pageType) {
        final app.msg.dotting.item.BizClickExposeDotItem.Builder builder =
                new app.msg.dotting.item.BizClickExposeDotItem.Builder();
        builder.dataType = "sms-biz-click";
        builder.suid = shopId;
        builder.module = module;
        builder.pos = pos;
        builder.btnEle = btnEle;
        // An empty or null link is sent as null; any other link is shortened by toLinkModule.
        builder.btnLinkMd = TextUtils.isEmpty(btnLinkMd) ? null : toLinkModule(btnLinkMd);
        builder.funcId = String.valueOf(funcId);
        builder.pageType = pageType;
        app.hey.dotting.DottingSender.Holder.instance.send(
                ((app.msg.dotting.item.BizClickExposeDotItem) builder.build()).toMap());
    }

    /** "More" was tapped on one of the home page's lists (type "2" to "5"). */
    public static void logMoreClick(final String shopId, final String type) {
        // The list type goes in as module, with pos "1", element "more", no link, function 0 and
        // page type "1".
        logEvent(shopId, type, "1", "more", null, 0, "1");
    }

    public static void reportEvent(final String shopId, final String module, final String pos,
            final String btnEle) {
        // Sent with no link, function 0 and page type "1", the home page as in reportPageView.
        logEvent(shopId, module, pos, btnEle, null, 0, "1");
    }

    /** A row of a shop list was shown: the list (module), the page, its 1-based place and its text. */
    public static void reportItem(final String shopId, final String module, final String pageType,
            final String pos, final String btnEle) {
        final app.msg.dotting.item.BizClickExposeDotItem.Builder builder =
                new app.msg.dotting.item.BizClickExposeDotItem.Builder();
        builder.dataType = "sms-biz-expose";
        builder.suid = shopId;
        builder.module = module;
        builder.pageType = pageType;
        builder.pos = pos;
        builder.btnEle = btnEle;
        app.hey.dotting.DottingSender.Holder.instance.send(
                ((app.msg.dotting.item.BizClickExposeDotItem) builder.build()).toMap());
    }

    /**
     * A conversation of the list was opened (triType "1": a tap on its row); only chats with a
     * service number are reported, with the number as suid.
     */
    public static void report(final app.conversation.list.ConversationInfo conversation, final int triType) {
        // conversation must not be null. Chats that are not network messages return without a dot.
        if (!app.nms.NmsHelper.isNetworkMessage(conversation.participantDestination)) {
            return;
        }
        final app.msg.dotting.item.MsgClickDotItem.MsgClickBuilder builder =
                new app.msg.dotting.item.MsgClickDotItem.MsgClickBuilder();
        builder.triType = String.valueOf(triType);
        builder.suid = conversation.participantDestination;
        builder.module = "conversation_list";
        app.hey.dotting.DottingSender.Holder.instance.send(
                ((app.msg.dotting.item.MsgClickDotItem) builder.build()).toMap());
    }

    /** A service number's home page was shown. */
    public static void reportPageView(final String shopId) {
        final app.msg.dotting.item.BizClickExposeDotItem.Builder builder =
                new app.msg.dotting.item.BizClickExposeDotItem.Builder();
        builder.dataType = "sms-biz-expose";
        builder.suid = shopId;
        // Page type "1" is the home page, as logMoreClick and reportEvent also send.
        builder.pageType = "1";
        app.hey.dotting.DottingSender.Holder.instance.send(
                ((app.msg.dotting.item.BizClickExposeDotItem) builder.build()).toMap());
    }
}
