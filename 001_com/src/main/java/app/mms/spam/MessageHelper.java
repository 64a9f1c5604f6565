/*
 * Static helpers used around message receipt and display: analytics reporting, content-type
 * snippet labels, blacklist checks, SMS inbox inserts, turning received rich messages into drafts,
 * and counts over the local message database. Most methods reach the app context through the
 * AppHolder singleton, so the application must be set up before they run. parseReceivedMessage
 * parses the payload and may identify it through the cache store, broadcast a delivery order
 * number and store a card. It then builds a two-part DraftData. Several switches dispatch on enum
 * ordinals, so they depend on the enums' declaration order.
 */
package app.mms.spam;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.store.LoadResult;
import app.conversation.list.DraftData;
import app.conversation.list.MessagePart;
import app.conversation.list.ShareItem;
import app.autodelete.DeviceInfo;
import app.autodelete.ParsedNumberStore;
import app.file.AddressBook;
import app.file.FeatureFlags;
import app.file.PreferenceStore;
import app.file.Preconditions;
import app.file.StringUtils;
import app.file.ToastUtils;
import app.intercept.BlacklistContract;
import app.messaging.action.ReportAction;
import app.messaging.action2.BlacklistUtil;
import app.messaging.model.ComponentFactory;
import app.messaging.model.Database;
import app.messaging.model.MessageDao;
import app.nms.NmsHelper;
import app.tracking.TrackingKey;

import app.bugle.AppContext;
import app.bugle.AppHolder;

import app.log.Logger;

import com.ixlalor.mms.R;
import com.ixlalor.nms.service.entity.mont.MontMessage;
import com.calrorix.android.data.SmsEntity;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageHelper {

    /**
     * Process-wide mutable flags. They are public, so any caller can read or change them, and
     * nothing guards concurrent access.
     */
    public static boolean isIdentified = false;
    public static boolean isSubscribed = false;

    @Nullable
    public static String getSnippet(Resources res, String contentType) {
        // Uses the same content-type mapping as getSnippetWithUri with no URI, so plain text
        // always yields null here.
        return getSnippetWithUri(res, null, contentType);
    }

    public static boolean needsSdkUpdate() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        long currentTime = System.currentTimeMillis();
        // -1 marks a missing value. Example: a stored time one hour ago gives false, and 25 hours
        // ago gives true. A stored time in the future, as after a clock change, also gives true.
        long lastTime = preferenceStore.getLong("last_update_tms_sdk_millis", -1L);

        if (-1L == lastTime) {
            // The key is written only here, when absent. Later calls only compare against it and
            // never refresh it.
            preferenceStore.putLong("last_update_tms_sdk_millis", currentTime);
            return true;
        }
        // 86400000 ms is 24 hours.
        return lastTime > currentTime || currentTime - lastTime > 86400000L;
    }

    /** Starts the TMS SDK update (UpdateTMSInterceptService); false when the SIM state doesn't allow it. */
    public static boolean initializeTms() {
        return ((AppContext) AppHolder.instance).tmsChecker.updateTmsService();
    }

    /**
     * Makes the same call as initializeTms but ignores the result.
     */
    public static void flushQueue() {
        ((AppContext) AppHolder.instance).tmsChecker.updateTmsService();
    }

    public static boolean isFitSystemCutoutDevice() {
        String model = DeviceInfo.getProductName();
        String[] modelNames = ((AppContext) AppHolder.instance).context.getResources()
                .getStringArray(R.array.fit_system_cutout);

        // Case-insensitive exact match of the product name against the resource list. An empty
        // list gives false.
        for (String name : modelNames) {
            if (name.equalsIgnoreCase(model)) {
                return true;
            }
        }

        return false;
    }

    public static void reportOtpMessage() {
        ReportAction.reportEvent(
                TrackingKey.TAG_MESSAGE_TYPE, TrackingKey.LABEL_GET_OTP, TrackingKey.VALUE_RECEIVE_MESSAGE);
    }

    public static void incrementGroupUsedCount() {
        ContentResolver contentResolver = ((AppContext) AppHolder.instance)
                .context.getContentResolver();
        // The read and the write are separate calls, so two concurrent increments can store the
        // same value. A missing setting counts as 0, so the first call writes 1.
        int currentValue = Settings.System.getInt(contentResolver, "group_used_count", 0) + 1;

        // Writing system settings can throw SecurityException when the app lacks the permission.
        // The exception is printed and the count stays unchanged.
        try {
            Settings.System.putInt(contentResolver, "group_used_count", currentValue);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static boolean isNotchDevice() {
        String model = DeviceInfo.getProductName();
        String[] modelNames = ((AppContext) AppHolder.instance).context.getResources()
                .getStringArray(R.array.devices_with_notch);

        for (String name : modelNames) {
            if (name.equalsIgnoreCase(model)) {
                return true;
            }
        }

        return false;
    }

    public static void reportReceivedMessage(String sourceType, String messageType) {
        // The total counter is reported for every received message, before the source and type are
        // examined.
        ReportAction.reportEvent(
                TrackingKey.TAG_MESSAGE_TYPE, TrackingKey.LABEL_GET_TOTAL, TrackingKey.VALUE_RECEIVE_MESSAGE);

        // Group messages report only a group-specific type counter. MAAP messages count as NMS
        // here, and OTP or unknown types add nothing.
        if ("group_address".equals(sourceType)) {
            if ("rcs_message".equals(messageType)) {
                ReportAction.reportEvent(
                        TrackingKey.TAG_MESSAGE_TYPE, TrackingKey.LABEL_GET_GROUPRCS, TrackingKey.VALUE_RECEIVE_MESSAGE);
            } else if ("mms_message".equals(messageType)) {
                ReportAction.reportEvent(
                        TrackingKey.TAG_MESSAGE_TYPE, TrackingKey.LABEL_GET_GROUPMMS, TrackingKey.VALUE_RECEIVE_MESSAGE);
            } else if ("nms_message".equals(messageType) ||
                    "maap_message".equals(messageType)) {
                ReportAction.reportEvent(
                        TrackingKey.TAG_MESSAGE_TYPE, TrackingKey.LABEL_GET_GROUPNMS, TrackingKey.VALUE_RECEIVE_MESSAGE);
            }
        } else {
            // Non-group messages report up to two events: one for the source category when it is
            // known, and one for the message type. An OTP message goes through reportOtpMessage.
            if ("contact_address".equals(sourceType)) {
                ReportAction.reportEvent(
                        TrackingKey.TAG_MESSAGE_TYPE, TrackingKey.LABEL_GET_CONTACT, TrackingKey.VALUE_RECEIVE_MESSAGE);
            } else if ("personal_address".equals(sourceType)) {
                ReportAction.reportEvent(
                        TrackingKey.TAG_MESSAGE_TYPE, TrackingKey.LABEL_GET_PERSONAL, TrackingKey.VALUE_RECEIVE_MESSAGE);
            } else if ("institution_address".equals(sourceType)) {
                ReportAction.reportEvent(
                        TrackingKey.TAG_MESSAGE_TYPE, TrackingKey.LABEL_GET_INSTITUTION, TrackingKey.VALUE_RECEIVE_MESSAGE);
            }

            if ("otp_message".equals(messageType)) {
                reportOtpMessage();
            } else if ("mms_message".equals(messageType)) {
                ReportAction.reportEvent(
                        TrackingKey.TAG_MESSAGE_TYPE, TrackingKey.LABEL_GET_MMS, TrackingKey.VALUE_RECEIVE_MESSAGE);
            } else if ("nms_message".equals(messageType)) {
                ReportAction.reportEvent(
                        TrackingKey.TAG_MESSAGE_TYPE, TrackingKey.LABEL_GET_NMS, TrackingKey.VALUE_RECEIVE_MESSAGE);
            } else if ("rcs_message".equals(messageType)) {
                ReportAction.reportEvent(
                        TrackingKey.TAG_MESSAGE_TYPE, TrackingKey.LABEL_GET_RCS, TrackingKey.VALUE_RECEIVE_MESSAGE);
            }
        }
    }

    public static void broadcastDeliveryOrderNumber(Uri messageUri, LoadResult result) {
        // Before anything is read, result.status is checked against 10 through Preconditions and
        // the URI must be non-null.
        Preconditions.checkValue(result.status, 10);
        Preconditions.checkNotNull(messageUri);

        // The message URI's last path segment serves as the message id in the broadcast.
        String id = messageUri.getLastPathSegment();
        final String[] orderNumber = {null};

        // The payload is cast to SmsEntity. The lambda writes through a one-element array because
        // captured locals must be effectively final. When the subtitle map holds several non-null
        // values, the last one visited wins, so the result follows the map's iteration order.
        SmsEntity smsEntity = (SmsEntity) result.payload;
        smsEntity.getCardBase().getSubTitle().forEach((key, value) -> {
            if (value != null) {
                orderNumber[0] = value.toString();
            }
        });

        // Nothing is sent if the URI has no id or no order number was found.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(orderNumber[0])) {
            return;
        }

        Intent intent = new Intent();
        // The broadcast is limited to a single package, so only that app receives the id and the
        // order number.
        intent.setPackage("net.oneplus.launcher");
        intent.setAction("com.ixlalor.message.DELIVERY_ORDER_NUMBER");
        intent.putExtra("message_id", id);
        intent.putExtra("delivery_order_num", orderNumber[0]);
        ((AppContext) AppHolder.instance).context.sendBroadcast(intent);
    }

    @Nullable
    public static String getSnippetWithUri(Resources res, Uri uri, String contentType) {
        String snippet;

        // Branch order is significant: exact type checks come before the prefix checks, and the
        // first matching branch decides. Text content yields null, except text/plain with a URI,
        // which is labelled as a file.
        if (StringUtils.isTextContent(contentType)) {
            if (uri != null && "text/plain".equals(contentType)) {
                snippet = res.getString(R.string.conversation_snippet_file);
            } else {
                snippet = null;
            }
        } else if (StringUtils.isAudio(contentType)) {
            snippet = res.getString(R.string.conversation_list_snippet_audio_clip);
        } else if (StringUtils.isImage(contentType) ||
                (!TextUtils.isEmpty(contentType) &&
                        contentType.startsWith(StringUtils.imageType))) {
            snippet = res.getString(R.string.conversation_list_snippet_picture);
        } else if (StringUtils.isVideo(contentType) ||
                (!TextUtils.isEmpty(contentType) &&
                        contentType.startsWith(StringUtils.videoType))) {
            snippet = res.getString(R.string.conversation_list_snippet_video);
        } else if (StringUtils.isVCard(contentType)) {
            snippet = res.getString(R.string.conversation_list_snippet_vcard);
        } else if (StringUtils.isCalendar(contentType)) {
            snippet = res.getString(R.string.conversation_list_snippet_vcalendar);
        } else if (StringUtils.isLocation(contentType)) {
            snippet = res.getString(R.string.rcs_location);
        } else if (StringUtils.isBinary(contentType)) {
            snippet = res.getString(R.string.conversation_snippet_file);
        } else if (StringUtils.isPdf(contentType)) {
            snippet = res.getString(R.string.rcs_pdf_file);
        } else if (!TextUtils.isEmpty(contentType) && contentType.startsWith(StringUtils.audioType)) {
            snippet = res.getString(R.string.hey_nms_type_audio);
        } else if ((!TextUtils.isEmpty(contentType) && contentType.startsWith(StringUtils.articleType)) ||
                (!TextUtils.isEmpty(contentType) && contentType.startsWith(StringUtils.articleType))) {
            snippet = res.getString(R.string.hey_nms_type_article);
        } else if (!TextUtils.isEmpty(contentType) && contentType.startsWith(StringUtils.couponType)) {
            snippet = res.getString(R.string.hey_nms_type_coupon);
        } else if (!TextUtils.isEmpty(contentType) && contentType.startsWith(StringUtils.locationType)) {
            snippet = res.getString(R.string.hey_nms_type_location);
        } else if (!TextUtils.isEmpty(contentType) && contentType.startsWith(StringUtils.instantType)) {
            snippet = res.getString(R.string.hey_nms_type_instant_app);
        } else if (!TextUtils.isEmpty(contentType) && contentType.startsWith(StringUtils.showcaseType)) {
            snippet = res.getString(R.string.hey_nms_type_shop_window);
        } else {
            // Unknown or empty content types produce null.
            snippet = null;
        }

        // Only non-empty labels pass through ToastUtils.normalize. A null label is returned as is.
        return !TextUtils.isEmpty(snippet) ? ToastUtils.normalize(snippet) : snippet;
    }

    public static boolean isEmailAddress(String address) {
        // %40 is the URL-encoded @, so percent-encoded addresses also count as email.
        return address != null && (address.contains("@") || address.contains("%40"));
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(Context context, int networkType) {
        // -1 is ConnectivityManager.TYPE_NONE, so it is reported as not connected without asking
        // the system.
        if (networkType == -1) {
            return false;
        }
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                .getNetworkInfo(networkType);
        // Only the CONNECTED state counts. CONNECTING, any other state, or a type with no
        // NetworkInfo returns false.
        return networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    public static Uri insertInboxSms(String address, long threadId, String subject, String body,
                                     String serviceCenter, long date, boolean read, int subscriptionId) {
        Context context = ((AppContext) AppHolder.instance).context;
        ContentValues values = new ContentValues();

        // seen is always 1 while read follows the flag, so an inserted message can be unread yet
        // already seen.
        values.put("address", address);
        values.put("thread_id", threadId);
        values.put("subject", subject);
        values.put("body", body);
        values.put("service_center", serviceCenter);
        values.put("date", date);
        values.put("read", read ? 1 : 0);
        values.put("seen", 1);
        values.put("sub_id", subscriptionId);

        return context.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);
    }

    public static void resolveSubId(String someString, AtomicInteger subIdAtomic, int subId) {
        ((AppContext) AppHolder.instance).nmsManager.getAccount(subId).isOnline();

        // TextUtils.equals(null, s) is true only when someString is null. So subIdAtomic is set to
        // subId only for a null string and a ready address book for that subscription; otherwise
        // it keeps its value.
        if (TextUtils.equals(null, someString) && AddressBook.forSubscription(subId).isReady()) {
            subIdAtomic.set(subId);
        }
    }

    public static boolean isKnownAddress(Context context, String address) {
        if (context != null && !TextUtils.isEmpty(address)) {
            // Network-label addresses are looked up by exact address in the blacklist provider.
            // All other addresses go to BlacklistUtil.
            if (SpamRestoreHelper.isNetworkLabel(address)) {
                Cursor cursor = null;
                String[] projection = new String[]{"address"};

                try {
                    cursor = context.getContentResolver().query(
                            BlacklistContract.blacklistUri,
                            projection,
                            "address = ?",
                            new String[]{address},
                            null
                    );

                    // Any returned row means the address is listed. A query failure is printed and
                    // treated as not listed.
                    if (cursor != null && cursor.moveToNext()) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                return false;
            } else {
                return BlacklistUtil.isNumberBlocked(context, address);
            }
        }

        // A null context or an empty address is never reported as known.
        return false;
    }

    public static String findRegexMatch(String text, String regex) {
        // The pattern is compiled on every call, case-insensitively, and an invalid regex throws
        // PatternSyntaxException. Only the first match is returned, or null when there is none.
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    @NonNull
    public static DraftData parseReceivedMessage(@NonNull ShareItem payload, String senderName,
                                                 String draftText, boolean isSuggested, boolean isPairing) {
        // The payload name is parsed into a MontMessage. Its app-info number feeds the
        // identification below.
        MontMessage montMessage = NmsHelper.parseMontMessage(payload.name);
        // LoadResult.EMPTY is the fallback whenever identification is off or rejected, so the
        // first draft part always gets a key and a status.
        LoadResult result = LoadResult.EMPTY;

        if (FeatureFlags.isEnabled(FeatureFlags.Capability.IDENTIFY_SMS)) {
            result = app.cache.store.CacheStore.instance.createEntry(
                    -1L, payload.description,
                    montMessage.getAppInfo().getNumber(),
                    payload.timestamp
            );
            boolean isParsed;

            // Providers are matched by their declaration order
            switch (result.provider.ordinal()) {
                // A result from the provider at ordinal 0 is accepted as is.
                case 0:
                    isParsed = true;
                    break;
                // Ordinal 1 is logged with backslashes removed from the key. It is accepted when
                // the remote IDENTIFY_SMS flag is on or the status is 14. Its side effects run
                // even if the result is then rejected: a valid result triggers the order-number
                // broadcast, and a non-empty key with positive status is stored in the card
                // package.
                case 1:
                    Logger.logDetail(3, "Mms-parser", "Receive",
                            result.key.replace("\\", ""));
                    isParsed = FeatureFlags.isEnabledRemote(
                            FeatureFlags.Capability.IDENTIFY_SMS) || result.status == 14;

                    if (result.isValid()) {
                        broadcastDeliveryOrderNumber(payload.logoUri, result);
                    }

                    if (!TextUtils.isEmpty(result.key) && result.status > 0) {
                        ParsedNumberStore.insertMessageToCardPackage(payload.logoUri, result, payload.description);
                    }
                    break;
                // Any other provider discards the result.
                default:
                    isParsed = false;
                    break;
            }

            if (!isParsed) {
                result = LoadResult.EMPTY;
            }
        }

        // The draft is built from the payload whether or not identification ran. 0L and 100 are
        // passed as fixed arguments.
        DraftData draftData = DraftData.create(
                payload.logoUri, payload.extra, senderName,
                draftText, payload.source, 0L,
                payload.timestamp, 100, isSuggested, isPairing
        );

        // Parts go in this order: first the description part, carrying the identification key and
        // status; then the raw name as a MONT-type part with the icon URI.
        draftData.addPart(MessagePart.create(payload.description, result.key, result.status));
        draftData.addPart(MessagePart.create(payload.name, StringUtils.MONT_TYPE, payload.iconUri));

        return draftData;
    }

    public static int queryFilterCount(TrackingKey filterKey) {
        // filterFlag is passed through to MessageDao.count. Only ordinal 28 sets it.
        boolean filterFlag = false;
        String selection = " (1 = 1) ";

        // Filters are matched by their declaration order
        switch (filterKey.ordinal()) {
            // Ordinal 24 counts without a filter, keeping the always-true selection.
            case 24:
                break;
            case 25:
                selection = " (style <= 0 ) ";
                break;
            // Counts conversations that have at least one participant with a contact lookup key.
            case 26:
                selection = " (conversation_id IN (SELECT DISTINCT conversation_id FROM conversation_participants" +
                        " WHERE participant_id IN (SELECT _id FROM participants WHERE lookup_key IS NOT NULL)) ) ";
                break;
            // Ordinal 27, and any ordinal outside 24 to 32, returns 0 without running a query.
            case 27:
                return 0;
            case 28:
                filterFlag = true;
                break;
            case 29:
                selection = " ( sms_message_uri LIKE '%rcs%' )";
                break;
            // Example: ordinal 30 selects RCS messages with more than one participant.
            case 30:
                selection = " ( sms_message_uri LIKE '%rcs%' AND participant_count > 1 ) ";
                break;
            case 31:
                selection = " ( sms_message_uri LIKE '%mms%' )";
                break;
            case 32:
                selection = " ( sms_message_uri LIKE '%mms%' AND participant_count > 1 ) ";
                break;
            default:
                return 0;
        }

        // Every selection is ANDed with a clause that excludes messages having a group-chat event
        // part, so those messages never count.
        return MessageDao.count(true, filterFlag,
                selection +
                        " AND  ( message_id NOT IN (SELECT message_id FROM parts WHERE content_type = 'rcs/groupchat-event') ) ");
    }

    public static int countParsedParts(int parsedFlag) {
        Database database = ComponentFactory.current().getSession();
        Cursor cursor = null;
        int result = 0;

        try {
            // parsedFlag is an int concatenated into the SQL. Grouping on the filtered column
            // yields at most one row.
            cursor = database.rawQuery(
                    "Select count(*), parsed_source from parts where parsed_source = " +
                            parsedFlag + " group by parsed_source",
                    null);

            // When no parts match, no row comes back and the result stays 0.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                // Runs in finally, so the cursor is closed even if the query or the read throws.
                cursor.close();
            }
        }

        return result;
    }
}
