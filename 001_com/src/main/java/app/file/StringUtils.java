/*
 * Classifies MIME-type strings for the messaging layer and builds the app's own nms content-type
 * names. Most checks are predicates that return false for null, built on exact, prefix or
 * case-insensitive matches, and several combine others. isMedia and isSharable merge the per-kind
 * checks, and isBinary relies on isTextContent, isBotMessage and isLocation. The nms type strings
 * are built once at class load from TextTable values, and isNmsContent and isNmsText test incoming
 * types against them by prefix. Two helpers derive a MIME type from the extension of a file name,
 * one of them with a default supplied by the caller.
 */
package app.file;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;

import app.messaging.common.text.TextBuilder;
import app.common.TextTable;

import java.util.Arrays;
import java.util.List;

public final class StringUtils {
    /**
     * Entries are lowercase and List.contains matches case-sensitively, so an extension must be
     * lowercased before it is checked.
     */
    public static final List<String> dangerousExtensions = Arrays.asList("ade", "adp", "apk", "app", "asp", "bas", "bat", "bz2", "cab", "cer", "chm", "cla", "class", "cmd", "cnt", "com", "cpl", "crt", "csh", "der", "dll", "dmg", "exe", "fxp", "gadget", "gz", "hlp", "hpj", "hta", "inf", "ins", "isp", "its", "grp", "jar", "js", "jse", "ksh", "lib", "lnk", "mad", "maf", "mag", "mam", "maq", "mar", "mas", "mat", "mau", "mav", "maw", "mcf", "mda", "mda", "mdb", "mde", "mdt", "mdw", "mdz", "msc", "msh", "msh1", "msh1xml", "msh2", "msh2xml", "mshxml", "msi", "msp", "mst", "nsh", "ocx", "ops", "osd", "pcd", "pif", "pl", "plg", "pnp", "prf", "prg", "ps1", "ps1xml", "ps2", "ps2xml", "psc1", "psc2", "pst", "reg", "scf", "scr", "sct", "shb", "shs", "sys", "tgz", "tmp", "url", "vb", "vbe", "vbp", "vbs", "vsmacros", "vsw", "vxd", "ws", "wsc", "wsf", "wsh", "xbap", "xnk", "zip");
    /**
     * Computed at class load. isNmsText accepts any type that begins with this string.
     */
    public static final String nmsTextType = TextBuilder.create("nms/").append((Object) TextTable.firstText).append("-text").toString();
    /**
     * Shared start of the content types below. isNmsContent tests for it as a prefix.
     */
    public static final String nmsPrefix = TextBuilder.create("nms/").append((Object) TextTable.secondText).toString();
    public static final String textType = TextBuilder.append(new StringBuilder(), nmsPrefix, "-text");
    public static final String imageType = TextBuilder.append(new StringBuilder(), nmsPrefix, "-image");

    public static final String audioType = TextBuilder.append(new StringBuilder(),nmsPrefix,"-audio");
    public static final String videoType = TextBuilder.append(new StringBuilder(), nmsPrefix, "-video");
    public static final String articleType = TextBuilder.append(new StringBuilder(), nmsPrefix, "-article");
    public static final String couponType = TextBuilder.append(new StringBuilder(), nmsPrefix, "-coupon");
    public static final String locationType = TextBuilder.append(new StringBuilder(), nmsPrefix, "-location");
    public static final String instantType = TextBuilder.append(new StringBuilder(), nmsPrefix, "-instant");
    public static final String showcaseType = TextBuilder.append(new StringBuilder(), nmsPrefix, "-showcase");
    /** Message types of the spam check: a Mont (network) text message and a Hey (agent) message. */
    public static final String MONT_TYPE = nmsTextType;
    public static final String HEY_TYPE = nmsPrefix;
    /**
     * Built from the same TextTable value as nmsPrefix, after a keyword/nms- start.
     */
    public static final String keywordPrefix = TextBuilder.create("keyword/nms-").append((Object) TextTable.secondText).toString();

    /**
     * If MimeTypeMap's URL parser finds no extension but str has a dot, the text after the last
     * dot is used instead. An extension MimeTypeMap does not know gives defaultType; for example,
     * photo.png gives image/png.
     */
    public static String getMimeTypeOrDefault(String str, String defaultType) {
        MimeTypeMap singleton = MimeTypeMap.getSingleton();
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(str);
        if (TextUtils.isEmpty(fileExtensionFromUrl) && str.contains(".")) {
            fileExtensionFromUrl = str.substring(str.lastIndexOf(".") + 1);
        }
        String mimeTypeFromExtension = singleton.getMimeTypeFromExtension(fileExtensionFromUrl);
        return mimeTypeFromExtension == null ? defaultType : mimeTypeFromExtension;
    }

    @NonNull
    public static String getFileExtension(String str) {
        // Only these three exact, case-sensitive values are recognized. Any other input, null
        // included, gives dat.
        if ("video/mp4".equals(str)) {
            return "mp4";
        }
        if ("video/3gpp".equals(str)) {
            return "3gp";
        }
        if ("vcs".equals(str)) {
            return "vcs";
        }
        return "dat";
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    public static boolean isAmr(String str) {
        return str != null && str.equalsIgnoreCase("audio/amr");
    }

    /**
     * The audio/ prefix is case-sensitive, while application/ogg matches in any case.
     */
    public static boolean isAudio(String str) {
        return str != null && (str.startsWith("audio/") || str.equalsIgnoreCase("application/ogg"));
    }

    public static boolean isBotSuggestionResponse(String str) {
        return str != null && str.equalsIgnoreCase("application/vnd.gsma.botsuggestion.response.v1.0+json");
    }

    public static boolean isBotMessage(String str) {
        return str != null && str.equalsIgnoreCase("application/vnd.gsma.botmessage.v1.0+json");
    }

    public static boolean isMedia(String str) {
        // Broader than isSharable because it also accepts bot messages. Through isBinary, text
        // types such as text/plain count as media too.
        return isAudio(str) || isVideo(str) || isImage(str) || isVCard(str) || isCalendar(str) || isBinary(str) || isPdf(str) || isLocation(str) || isBotMessage(str);
    }

    public static boolean isBinary(String str) {
        // Worked cases: application/pdf is binary, while application/location+xml and the bot
        // message type are not. text/plain is binary because isTextContent accepts it.
        return str != null && (str.equalsIgnoreCase("application/octet-stream") || (str.startsWith("application/") && !isBotMessage(str)) || isTextContent(str)) && !isLocation(str);
    }

    public static boolean isGeoloc(String str) {
        // A prefix match, so text after application/geoloc still passes. isTextContent, by
        // contrast, needs the exact value.
        return !TextUtils.isEmpty(str) && str.startsWith("application/geoloc");
    }

    public static boolean isGif(String str) {
        return str != null && str.startsWith("image/gif");
    }

    public static boolean isNmsContent(String str) {
        return !TextUtils.isEmpty(str) && str.startsWith(nmsPrefix);
    }

    public static boolean isImage(String str) {
        return str != null && str.startsWith("image/");
    }

    public static boolean isLocation(String str) {
        // Exact and case-sensitive, unlike the vCard check.
        return str != null && str.equals("application/location+xml");
    }

    public static boolean isSharable(String str) {
        // Covers the same kinds as isMedia except bot messages, which isBinary also rejects, so a
        // bot message is never sharable.
        return isImage(str) || isVideo(str) || isAudio(str) || isVCard(str) || isCalendar(str) || isPdf(str) || isBinary(str) || isLocation(str);
    }

    public static boolean isNmsText(String str) {
        return !TextUtils.isEmpty(str) && str.startsWith(nmsTextType);
    }

    public static boolean isNms(String str) {
        // Any nms/ type passes, including ones that do not start with nmsPrefix.
        return str != null && str.startsWith("nms/");
    }

    public static boolean isPdf(String str) {
        return !TextUtils.isEmpty(str) && str.equals("application/pdf");
    }

    public static boolean isTextContent(String str) {
        // Exact, case-sensitive matches. It differs from isTextMessage only in leaving out the bot
        // message type.
        return "text/plain".equals(str) || "text/html".equals(str) || "application/vnd.wap.xhtml+xml".equals(str) || "rcs/groupchat-event".equals(str) || "application/vnd.oma.cpm-groupdata+xml".equals(str) || "application/geoloc".equals(str) || "application/vnd.gsma.botsuggestion.response.v1.0+json".equals(str) || "application/vnd.gsma.botsharedclientdata.v1.0+json".equals(str);
    }

    public static boolean isTextMessage(String str) {
        return "text/plain".equals(str) || "text/html".equals(str) || "application/vnd.wap.xhtml+xml".equals(str) || "rcs/groupchat-event".equals(str) || "application/vnd.oma.cpm-groupdata+xml".equals(str) || "application/geoloc".equals(str) || "application/vnd.gsma.botmessage.v1.0+json".equals(str) || "application/vnd.gsma.botsuggestion.response.v1.0+json".equals(str) || "application/vnd.gsma.botsharedclientdata.v1.0+json".equals(str);
    }

    public static boolean isCalendar(String str) {
        // The feature flag is read first, so with it off no calendar type matches. Both
        // comparisons accept null.
        return FeatureFlags.isFeatureEnabled(FeatureFlags.Capability.VCALENDER) && ("text/x-vCalendar".equalsIgnoreCase(str) || "text/calendar".equalsIgnoreCase(str));
    }

    public static boolean isVCard(String str) {
        return str != null && (str.equalsIgnoreCase("text/x-vCard") || str.equalsIgnoreCase("text/vcard"));
    }

    public static boolean isVideo(String str) {
        return str != null && str.startsWith("video/");
    }

    public static String getMimeType(String name) {

        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        // There is no default here: a name with no dot, or an unknown extension, gives null. Only
        // the part after the last dot counts, so a.tar.gz is looked up as gz. name must not be
        // null.
        if(name.contains("."))
            return myMime.getMimeTypeFromExtension(name.substring(name.lastIndexOf(".") + 1));
        else
            return null;

    }
}
