/*
 * Helper routines for the app's network-message features: coupon type labels, permission
 * callbacks, finding an online account, settings dialogs, URL placeholder expansion, opening
 * images, UTC time strings, and turning a HeyMessage into a DraftData with its parts.
 * getPlaceholderValue and replacePlaceholders share the static placeholders map. The map is filled
 * once, on the first lookup, and only the network-type entry is refreshed on later calls.
 * buildReceivedMessage relies on toMediaPart for its first part. Both dialog methods write into
 * the one static AlertParamsBuilder.params object and must finish doing so before calling
 * OPAlertDialogFragment.showDialog.
 */
package app.nms.hey;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import app.messaging.common.text.TextBuilder;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.cache.store.LoadResult;
import app.conversation.list.DraftData;
import app.conversation.list.MessagePart;
import app.ui.ActivationManager;
import app.messaging.core.util.ContentType;
import app.file.FeatureFlags;
import app.file.AddressBook;
import app.file.Preconditions;
import app.file.PreferenceStore;
import app.file.ToastUtils;
import app.nms.NmsHelper;
import nms.engine.Account;
import app.lib.common.dialog.AlertParamsBuilder;
import app.lib.common.dialog.vcalendar.DialogParams;

import com.android.mms.ui.MessageUtils;
import com.ixlalor.mms.R;
import com.ixlalor.mms.ui.OPAlertDialogFragment;
import com.ixlalor.nms.NmsFileProvider;
import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.servicenumber.model.AudioMessage;
import com.ixlalor.nms.servicenumber.model.LocationMessage;
import com.ixlalor.nms.servicenumber.model.PictureMessage;
import com.ixlalor.nms.servicenumber.model.VideoMessage;
import com.calrorix.android.contacts.common.DataBus;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import app.log.Logger;

/**
 * 有关Hey应用的Util方法
 */
public class HeyUtil {

    /**
     * Keyed by the whole token, dollar signs included (for example "$os$"), which is the exact
     * form replacePlaceholders pulls out of content; null until the first getPlaceholderValue
     * call.
     */
    public static Map<String, String> placeholders;
    /**
     * Shared across callers; the two permission callbacks reset it to null, but only when they
     * have a listener to notify.
     */
    public static AlertDialog dialog;

    /**
     * Maps codes 0 through 5 to localized labels, for example 3 to the
     * coupon_card_type_full_reduction string; any other code, or a missing application context,
     * yields an empty string rather than null.
     */
    public static String couponCardTypeName(int cardType) {
        Context appContext = ((AppContext) AppHolder.instance).context;
        if (appContext == null) {
            return "";
        }
        String typeDesc = "";
        switch (cardType) {
            case 0:
                typeDesc = appContext.getResources().getString(R.string.coupon_card_type_voucher);
                break;
            case 1:
                typeDesc = appContext.getResources().getString(R.string.coupon_card_type_full_gift);
                break;
            case 2:
                typeDesc = appContext.getResources().getString(R.string.coupon_card_type_direct_reduction);
                break;
            case 3:
                typeDesc = appContext.getResources().getString(R.string.coupon_card_type_full_reduction);
                break;
            case 4:
                typeDesc = appContext.getResources().getString(R.string.coupon_card_type_deduction);
                break;
            case 5:
                typeDesc = appContext.getResources().getString(R.string.coupon_card_type_discount);
                break;
        }
        return typeDesc;
    }

    /**
     * The dialog and which arguments are ignored; with a null listener nothing happens, not even
     * the reset of the static dialog.
     */
    public static void onAppPermissionDenied(final MessageUtils.PermissionGrantListener listener, DialogInterface dialog, int which) {
        if (listener != null) {
            HeyUtil.dialog = null;
            listener.onAppPermissionGrantResult(false);
        }
    }

    /**
     * True when at least one subscription has an online account, as decided by getHeyService.
     */
    public static boolean hasHeyService() {
        return getHeyService() != null;
    }

    /**
     * Walks every subscription, and compareAndSet(null, ...) keeps the first online account found
     * and ignores later ones; returns null when none is online. The AtomicReference exists because
     * the lambda cannot assign a local variable.
     */
    @Nullable
    public static Account getHeyService() {
        final AtomicReference<Account> result = new AtomicReference<>();
        AddressBook.forEachSubscription(subId -> {
            Account account = ((AppContext) AppHolder.instance).nmsManager.getAccount(subId);
            if (account.isOnline()) {
                result.compareAndSet(null, account);
            }
        });
        return result.get();
    }

    /**
     * Sets title, texts and listeners on the static shared params before showing the fragment,
     * which has no other way to receive them; the positive button opens network message settings
     * and the negative one uses the builder's default listener.
     */
    public static void showNotActivatedDialog(Context context, FragmentManager fragmentManager) {
        String available = context.getString(R.string.hey_nms_not_activated_dialog_go_setting);
        String nothing = context.getString(R.string.hey_nms_not_activated_dialog_no_use);
        String title = context.getString(R.string.hey_nms_not_activated_dialog_title);
        AlertParamsBuilder builder = new AlertParamsBuilder();
        DialogInterface.OnClickListener listener = (dialog, which) -> ActivationManager.get().openNetworkMessageSettings(context);
        DialogParams params = AlertParamsBuilder.params;
        params.positiveText = available;
        params.positiveListener = listener;
        params.negativeText = nothing;
        params.negativeListener = builder.defaultListener;
        params.titleText = title;
        OPAlertDialogFragment.showDialog(fragmentManager);
    }

    /**
     * Mirror of onAppPermissionDenied that reports true instead of false.
     */
    public static void onAppPermissionGranted(final MessageUtils.PermissionGrantListener listener, DialogInterface dialog, int which) {
        if (listener != null) {
            HeyUtil.dialog = null;
            listener.onAppPermissionGrantResult(true);
        }
    }

    /**
     * Builds the map on the first call and reuses it afterwards, so values such as locale or
     * screen size stay as first read. Only $nt$ is recomputed on each call. Returns null for a
     * token that is not a key.
     */
    public static String getPlaceholderValue(Context context, String type) {
        if (placeholders == null) {
            placeholders = new HashMap<>();
            placeholders.put("$os$", URLEncoder.encode("android"));
            placeholders.put("$ov$", URLEncoder.encode(Build.VERSION.RELEASE));
            placeholders.put("$m$", URLEncoder.encode(Build.MODEL));
            placeholders.put("$im$", URLEncoder.encode(DataBus.DID));
            placeholders.put("$lan$", URLEncoder.encode(Locale.getDefault().getDisplayLanguage()));
            placeholders.put("$c$", URLEncoder.encode(Locale.getDefault().getCountry().toUpperCase()));
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Height comes first in the joined string; for 2400 by 1080 pixels it is "2400x1080",
            // split to $w$ = "1080" and $h$ = "2400".
            String screenSize = String.valueOf(dm.heightPixels) + "x" + String.valueOf(dm.widthPixels);
            String[] array = screenSize.split("x");
            placeholders.put("$w$", array[1]);
            placeholders.put("$h$", array[0]);
            String packageName = context.getPackageName();
            // Stays "1.0.0" if the package lookup throws, because the exception is only printed.
            String version = "1.0.0";
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
                version = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            placeholders.put("$av$", URLEncoder.encode(version));
            placeholders.put("$ct$", URLEncoder.encode(DataBus.USER_CITY_CODE));
            placeholders.put("$pkg$", context.getPackageName());
            // The carrier id is chosen by prefix match on the operator string: "46001..." gives 2,
            // "46005..." gives 3, and an unlisted value such as "310260" gives 0.
            String mcc = AddressBook.getDefault().getSimOperator();
            if (TextUtils.isEmpty(mcc)) {
                mcc = "460000"; //默认中国移动
            }
            int carrierId;
            if (!TextUtils.isEmpty(mcc)) {
                if (mcc.startsWith("46002") || mcc.startsWith("46007") || mcc.startsWith("46000")) {
                    carrierId = 1; //中国移动
                } else if (mcc.startsWith("46001") || mcc.startsWith("46006")) {
                    carrierId = 2; //中国联通
                } else if (mcc.startsWith("46003") || mcc.startsWith("46005") || mcc.startsWith("46008") || mcc.startsWith("46011")) {
                    carrierId = 3; //中国电信
                } else {
                    carrierId = 0; //其他
                }
            } else {
                carrierId = 0; //其他
            }
            placeholders.put("$ca$", carrierId + "");
            // These tokens always resolve to fixed values: empty strings, or "0.0" for both
            // coordinates.
            placeholders.put("$ua$", "");
            placeholders.put("$rf$", "");
            placeholders.put("$progress$", "");
            placeholders.put("$lon$", "0.0");
            placeholders.put("$lat$", "0.0");
        }
        // Wi-Fi keeps its type name; any other network uses its subtype name (for example "LTE"),
        // or "none" when that is empty; no active network also gives "none".
        String netType = null;
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                netType = info.getTypeName();
                if (!TextUtils.isEmpty(netType)) {
                    if (!"WIFI".equalsIgnoreCase(netType)) {
                        netType = !TextUtils.isEmpty(info.getSubtypeName()) ? info.getSubtypeName() : "none";
                    }
                } else {
                    netType = "none";
                }
            } else {
                netType = "none";
            }
        }
        // Overwritten on every call, so a network change is reflected on the next lookup even
        // though the rest of the map is cached.
        placeholders.put("$nt$", URLEncoder.encode(netType));
        return placeholders.get(type);
    }

    public static void openImage(ImageView imageView, String url, boolean isLocalFile) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (isLocalFile) {
            File image = new File(url);
            Uri uri = FileProvider.getUriForFile(context, "com.ixlalor.mms.fileProvider", image);
            ActivationManager.get().viewUri(context, uri.toString());
        } else {
            Rect photoBounds = ToastUtils.getViewBounds(imageView);
            Uri uri;
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                uri = Uri.parse(url);
            } else {
                uri = Uri.parse("file://" + url);
            }
            ActivationManager.get().openPhotoViewer((Activity) context, uri, photoBounds, null);
        }
    }

    /**
     * Stores the flag under a fixed preference key.
     */
    public static void setSimCardChangeDialogShown(boolean isShown) {
        PreferenceStore.getInstance().putBoolean(
                "had_show_sim_card_change_dialog",
                isShown);
    }

    /**
     * A null argument is ignored; an IOException from close is logged and not rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.log(Log.ERROR, "HeyUtil", "closeStream has an error.");
            }
        }
    }

    /**
     * The formatter is set to the GMT+0 calendar's zone, so the output is UTC whatever the device
     * zone. "Z" is appended by hand because the pattern has no zone field: 0 gives
     * "1970-01-01T00:00:00Z".
     */
    public static String formatUtcTimestamp(long localTimestamp) {
        Calendar calendar =
                Calendar.getInstance(TimeZone.getTimeZone("GMT+0"));
        calendar.setTimeInMillis(localTimestamp);
        String timeFormat;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(calendar.getTimeZone());
        timeFormat = format.format(calendar.getTime());
        timeFormat += "Z";
        return timeFormat;
    }


    /**
     * Chooses the part by media type code. The listed unsupported codes return null, and any
     * unknown code becomes a text part reading "Invalid format". Text parts take their key and
     * status from LoadResult.EMPTY.
     */
    @Nullable
    public static MessagePart toMediaPart(HeyMessage message) {
        LoadResult load = LoadResult.EMPTY;
        boolean isFromUs = message.isOutgoing();
        MessagePart mediaPart = null;
        switch (message.getMediaType()) {
            case 105:
                LocationMessage location = message.getLocationMessage();
                double latitude = Double.parseDouble(location.getLatitude());
                double longitude = Double.parseDouble(location.getLongitude());
                mediaPart = MessagePart.create(latitude, longitude, "application/location+xml", location.getLabel(), location.getAddress(), null);
                break;
            case 1:
            case 2:
            case 6:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 16:
            case 17:
                //暂时不支持
                break;
            case 8:
            case 102:
                AudioMessage audioMessage = message.getAudioMessage();
                String file = audioMessage.getVoiceUri();
                String name = audioMessage.getDisplayName();
                // An empty display name falls back to "Unknown"; the duration number is passed as
                // a string, and -1 marks width and height as not known.
                if (TextUtils.isEmpty(name)) {
                    name = "Unknown";
                }
                String audioDuration = String.valueOf(audioMessage.getDuration());
                mediaPart = MessagePart.create(null, "audio/*", Uri.parse(file), -1, -1, name, audioDuration);
                break;
            case 15:
            case 100:
                mediaPart = MessagePart.create(message.getTextMessage().getContent(), load.key, load.status);
                break;
            case 7: {
                PictureMessage picture = message.getPictureMessage();
                String imageUri = picture.getImageUri();
                String displayName = picture.getDisplayName();
                mediaPart = MessagePart.create(null, "image/*", Uri.parse(imageUri), -1, -1,
                        TextUtils.isEmpty(displayName) ? "Unknown" : displayName, "0");
                break;
            }
            case 101:
                PictureMessage pictureMessage = message.getPictureMessage();
                String pictureUri = pictureMessage.getImageUri();
                int width = pictureMessage.getImageWidth();
                int height = pictureMessage.getImageHeight();
                String pictureName = pictureMessage.getDisplayName();
                // Outgoing pictures show the full image URI; incoming ones show the thumbnail when
                // it is non-null, else the full URI, and also record the full URI in originUri
                // along with the image size.
                Uri uri = Uri.parse(isFromUs ? pictureUri : (pictureMessage.getThumbUri() == null ? pictureUri : pictureMessage.getThumbUri()));
                mediaPart = MessagePart.create(null, "image/*", uri,
                        width > 0 ? width : -1,
                        height > 0 ? height : -1,
                        TextUtils.isEmpty(pictureName) ? "Unknown" : pictureName,
                        "0");
                if (!isFromUs) {
                    mediaPart.originUri = Uri.parse(pictureUri);
                    mediaPart.size = pictureMessage.getImageSize();
                }
                break;
            case 103:
                VideoMessage videoMessage = message.getVideoMessage();
                String videoUri = videoMessage.getVideoUri();
                int vWidth = videoMessage.getWidth();
                int vHeight = videoMessage.getHeight();
                String vName = videoMessage.getDisplayName();
                String vDuration = String.valueOf(videoMessage.getDuration());
                // An incoming video gets NmsFileProvider's placeholder URI as its main URI, with
                // the real video URI kept in originUri and the image URI as thumbnail;
                // buildReceivedMessage checks for this placeholder.
                mediaPart = MessagePart.create(null, "video/*", isFromUs ? Uri.parse(videoUri) : NmsFileProvider.ORIGIN_FILE_PLACEHOLDER_URI,
                        vWidth > 0 ? vWidth : -1,
                        vHeight > 0 ? vHeight : -1,
                        TextUtils.isEmpty(vName) ? "Unknown" : vName, vDuration);
                if (!isFromUs) {
                    mediaPart.originUri = Uri.parse(videoUri);
                    mediaPart.size = videoMessage.getFileSize();
                    mediaPart.thumbnailUri = videoMessage.getImageUri();
                }
                break;
            default:
                mediaPart = MessagePart.create("Invalid format", load.key, load.status);
                break;
        }
        return mediaPart;
    }


    /**
     * 替换占位符 $***$
     */
    public static String replacePlaceholders(Context context, String content) {
        // Empty or null content returns null, not an empty string.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String result = content;
        // The first pass counts every '$'; halving gives the number of tokens, so "a$os$b$m$" has
        // 4 signs and 2 tokens, and an odd count such as 3 rounds down to 1.
        int count = 0;
        int lastIndex = 0;
        do {
            lastIndex = content.indexOf("$", lastIndex);
            if (lastIndex != -1) {
                ++lastIndex;
                ++count;
            } else {
                break;
            }
        } while (true);

        count /= 2;
        if (count <= 0) {
            return result;
        }

        try {
            // The second pass pairs each '$' with the next one and takes the text between them,
            // signs included. For "x$os$y$m$": prevIndex 1 and phIndex 4 give "$os$", the next
            // search starts at 5 and finds 6, then 6 to 8 gives "$m$".
            List<String> replaceList = new ArrayList<String>(count);
            int prevIndex = content.indexOf("$");
            for (int i = 0; i < count; ++i) {
                int phIndex = content.indexOf("$", prevIndex + 1);
                String pl = content.substring(prevIndex, phIndex + 1);
                if (!TextUtils.isEmpty(pl)) {
                    replaceList.add(pl);
                    prevIndex = content.indexOf("$", prevIndex + pl.length());
                }
            }

            Iterator<String> iterator = replaceList.iterator();
            String replaced = result;
            // String.replace swaps every occurrence of a token, and a token with no value becomes
            // "", so "a$zz$b" ends as "ab".
            while (iterator.hasNext()) {
                String type = iterator.next();
                String value = getPlaceholderValue(context, type);
                if (value == null) {
                    value = "";
                }
                replaced = replaced.replace(type, value);
            }
            result = replaced;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parts are added in a fixed order: the media part if there is one, then the body part built
     * from type and dataUri, then the keywords part if any. protocol is always 11.
     */
    @NonNull
    public static DraftData buildReceivedMessage(HeyMessage heyMessage, String address, String contactName, String reversedId, boolean read, boolean seen, Uri uri,
                                                 String callbackUrl, long timestamp, long duration, int subId, String type, Uri dataUri, @Nullable Uri lastServiceMessageUri) {
        DraftData message = new DraftData();
        message.uri = uri;
        message.conversationId = address;
        message.participantId = contactName;
        message.selfId = reversedId;
        message.protocol = 11;
        message.status = subId;
        message.senderName = callbackUrl;
        message.timestamp = timestamp;
        TextBuilder.appendAndLog(TextBuilder.start("createReceivedSmsMessage mReceivedTimestamp = "), message.timestamp, 3, "MessagingAppDataModel");
        message.sentTimestamp = duration;
        message.read = read;
        message.seen = seen;
        MessagePart audio = toMediaPart(heyMessage);
        if (audio != null) {
            // When a last service message URI is given, a placeholder media URI (incoming video)
            // is kept and the given URI becomes the thumbnail string; any other media part has its
            // URI replaced by it.
            if (lastServiceMessageUri != null) {
                if (NmsFileProvider.isPlaceholderUri(audio.uri)) {
                    audio.thumbnailUri = lastServiceMessageUri.toString();
                } else {
                    audio.uri = lastServiceMessageUri;
                }
            }
            message.addPart(audio);
        } else {
            Preconditions.checkNull(lastServiceMessageUri);
        }
        // The message itself (its JSON) goes in a part of its kind's network type; sub type 0 is
        // none, so that part is never taken for plain text or audio.
        MessagePart textBody = MessagePart.create(type, NmsHelper.getMimeType(200, heyMessage.getMessageType(), 0), dataUri);
        message.addPart(textBody);
        // Each keyword is followed by a newline, so {"a","b"} becomes "a\nb\n"; an empty array
        // gives an empty string and no keywords part is added.
        String[] list = heyMessage.getKeywords();
        StringBuilder sb = new StringBuilder();
        for (String keyword : list) {
            sb.append(keyword).append("\n");
        }
        String keyWords = sb.toString();
        if (!TextUtils.isEmpty(keyWords)) {
            MessagePart keywordsPart = MessagePart.create(keyWords, ContentType.KEYWORDS, dataUri);
            message.addPart(keywordsPart);
        }
        return message;
    }

    /**
     * Reads the NMSv2 capability from FeatureFlags on each call, with no caching here.
     */
    public static boolean isNmsV2Enabled() {
        return FeatureFlags.isEnabled(FeatureFlags.Capability.NMSv2);
    }

    /**
     * params and messageParams both refer to the same static AlertParamsBuilder.params, so every
     * assignment lands on one object before showDialog. The positive button calls
     * NmsHelper.openSettings(200, true), and the message text comes from a string resource.
     */
    public static void showNoReceiveServiceDialog(Context context, FragmentManager fragmentManager) {
        String available = context.getString(R.string.ted_receive_service_go_setting);
        String nothing = context.getString(R.string.nms_not_now);
        String title = context.getString(R.string.ted_no_receive_service_dialog_title);
        AlertParamsBuilder builder = new AlertParamsBuilder();
        DialogInterface.OnClickListener listener = (dialog, which) -> NmsHelper.openSettings(200, true);
        DialogParams params = AlertParamsBuilder.params;
        params.positiveText = available;
        params.positiveListener = listener == null ? builder.defaultListener : listener;
        DialogParams messageParams = AlertParamsBuilder.params;
        messageParams.negativeText = nothing;
        messageParams.negativeListener = builder.defaultListener;
        messageParams.messageRes = R.string.ted_no_receive_service_dialog_message;
        messageParams.titleText = title;
        OPAlertDialogFragment.showDialog(fragmentManager);
    }
}
