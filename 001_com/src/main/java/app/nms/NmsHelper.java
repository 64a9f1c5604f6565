/*
 * Static helpers for network (engine 100) and agent (engine 200) messages. A static block picks
 * NMS_VERSION from device capabilities as 2, 1 or 0. The agreement and shown-state methods then
 * store and compare values against that version. The address helpers add a prefix per engine type,
 * and parseSource strips it again for buildBlockIntent. Other methods map message kinds to MIME
 * types, compute download percent from file-provider files, delete cache rows by id, and turn
 * messages into ContentValues or JSON and back.
 */
package app.nms;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.autodelete.Analytics;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.cache.task.CacheTask;
import app.common.NmsConstants;
import app.conversation.list.MessagePart;
import app.file.AddressBook;
import app.file.FeatureFlags;
import app.file.PreferenceStore;
import app.file.Preconditions;
import app.file.StringUtils;
import com.google.gson.Gson;
import app.log.Logger;
import app.messaging.common.text.TextBuilder;

import com.ixlalor.mms.R;
import com.ixlalor.nms.NmsFileProvider;
import com.ixlalor.nms.NmsReceiver;
import com.ixlalor.nms.service.NmsEngine;
import com.ixlalor.nms.service.entity.hey.ChatInfo;
import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.service.entity.mont.MontMessage;

import nms.engine.Account;
import nms.engine.MmsProvider;

import java.io.File;
import java.util.List;

public class NmsHelper {
    /**
     * The current NMS version supported by the device.
     */
    public static int NMS_VERSION;

    /**
     * NMS_NAME followed by a no-break space. buildAddress prepends it for engine 200, parseSource
     * strips it, and hasNetworkPrefix tests for it.
     */
    public static final String agentPrefix = NmsConstants.NMS_NAME + "\u00A0";

    /**
     * "text/" followed by the NMS text subtype; toContentValues stores it as key_extra_type.
     */
    public static final String textMimePrefix = TextBuilder.concat("text/").append(NmsConstants.NMS_TEXT_SUBTYPE).toString();

    public static int pendingState;

    static {
        // NMSv2 is tested first, so a device with both capabilities gets 2. A version of 0 means
        // neither capability is supported.
        if (FeatureFlags.isSupported(FeatureFlags.Capability.NMSv2)) {
            NMS_VERSION = 2;
        } else if (FeatureFlags.isSupported(FeatureFlags.Capability.NMS)) {
            NMS_VERSION = 1;
        } else {
            NMS_VERSION = 0;
        }
        pendingState = 0;
    }

    /**
     * For version 2, the agreement counts as accepted when the stored approved version is at least
     * NMS_VERSION. So an approval stored as 1 reads as not accepted once NMS_VERSION is 2.
     * Versions 0 and 1 instead read a boolean, default false, from the SharedPreferences file
     * named by network_config.
     */
    public static boolean isAgreementAccepted() {
        Context context = ((AppContext) AppHolder.instance).context;
        Resources resources = context.getResources();
        if (NMS_VERSION > 1) {
            String key = resources.getString(R.string.network_message_agreement_approved);
            PreferenceStore store = PreferenceStore.getInstance();
            int approved = store.getInt(key, 0);
            return !(approved < NMS_VERSION);
        } else {
            String key = resources.getString(R.string.network_message_agreement);
            SharedPreferences preferences = context.getSharedPreferences(
                    resources.getString(R.string.network_config),
                    Context.MODE_PRIVATE);
            return preferences.getBoolean(key, false);
        }
    }

    /**
     * Version 2 stores NMS_VERSION on approval or 0 on refusal, then marks the agreement shown.
     * Older versions write the boolean with apply, which commits asynchronously, and do not touch
     * the shown flag.
     */
    public static void setAgreement(boolean approve) {
        Context context = ((AppContext) AppHolder.instance).context;
        Resources resources = context.getResources();
        if (NMS_VERSION > 1) {
            String key = resources.getString(R.string.network_message_agreement_approved);
            PreferenceStore store = PreferenceStore.getInstance();
            store.putInt(key, approve ? NMS_VERSION : 0);
            markAgreementShown();
        } else {
            String key = resources.getString(R.string.network_message_agreement);
            SharedPreferences preferences = context.getSharedPreferences(
                    resources.getString(R.string.network_config),
                    Context.MODE_PRIVATE);
            preferences.edit().putBoolean(key, approve).apply();
        }
    }

    /**
     * Stored as an int in PreferenceStore; getBannerState reads it back with a default of 0.
     */
    public static void setBannerState(int state) {
        Context context = ((AppContext) AppHolder.instance).context;
        Resources resources = context.getResources();
        String key = resources.getString(R.string.network_message_intro_banner_state_key);
        PreferenceStore store = PreferenceStore.getInstance();
        store.putInt(key, state);
    }

    public static int getBannerState() {
        Context context = ((AppContext) AppHolder.instance).context;
        Resources resources = context.getResources();
        String key = resources.getString(R.string.network_message_intro_banner_state_key);
        PreferenceStore store = PreferenceStore.getInstance();
        return store.getInt(key, 0);
    }

    /**
     * True when the stored shown version is at least NMS_VERSION. With NMS_VERSION 0, the default
     * 0 already passes, so it is true before anything is stored.
     */
    public static boolean wasAgreementShown() {
        Context context = ((AppContext) AppHolder.instance).context;
        Resources resources = context.getResources();
        String key = resources.getString(R.string.network_message_agreement_showed);
        PreferenceStore store = PreferenceStore.getInstance();
        return store.getInt(key, 0) >= NMS_VERSION;
    }

    public static void markAgreementShown() {
        // Writes only when the check fails, so a stored version higher than NMS_VERSION is never
        // lowered.
        if (!wasAgreementShown()) {
            Context context = ((AppContext) AppHolder.instance).context;
            Resources resources = context.getResources();
            String key = resources.getString(R.string.network_message_agreement_showed);
            PreferenceStore store = PreferenceStore.getInstance();
            store.putInt(key, NMS_VERSION);
        }
    }

    /**
     * Logs the online state and, when a SIM card is present, refreshes the
     * account of the given engine.
     *
     * @return always false
     */
    public static boolean refreshNmsAccount(int engineType, int subId) {
        int effectiveSubId = AppHolder.instance.getProvider(-1).getEffectiveSubId(subId);
        // SIM presence is judged from the default SIM's subId being 0 or more, not from the subId
        // passed in.
        boolean hasSimCard = AddressBook.forSim(AddressBook.getInstance().getDefaultSim()).getSubId() >= 0;
        Logger.info("NMS_TAG",
                TextBuilder.create(
                        "Is Nms Online, EffectSubId = ",
                        effectiveSubId,
                        "\t selfSubId = ",
                        subId,
                        "\t hasSimCard = ")
                .append(hasSimCard)
                .toString());
        if (hasSimCard) {
            boolean isNmsSupported = FeatureFlags.isEnabled(FeatureFlags.Capability.NMS);
            // The account is looked up whenever a SIM is present, but it is queried only when the
            // NMS capability is enabled.
            Account account = ((AppContext) AppHolder.instance).nmsManager.selectEngineByCode(engineType)
                    .getAccount(effectiveSubId);
            if (isNmsSupported) {
                account.isOnline();
            }
        }
        return false;
    }

    /**
     * Treats the Ht engine and then the Mn engine the same way. An engine that is not yet
     * initialized is initialized with a NoOpNmsListener and does not receive the switch value on
     * this call; an initialized engine is notified of it.
     */
    public static void notifyUiSwitch(boolean on) {
        NmsEngine nmsEngine = ((AppContext) AppHolder.instance).nmsManager.getHtEngine();
        if (!nmsEngine.isInitialized()) {
            nmsEngine.initialize(new NoOpNmsListener());
        } else {
            nmsEngine.notifyUISwitchChanged(on);
        }
        nmsEngine = ((AppContext) AppHolder.instance).nmsManager.getMnEngine();
        if (!nmsEngine.isInitialized()) {
            nmsEngine.initialize(new NoOpNmsListener());
        } else {
            nmsEngine.notifyUISwitchChanged(on);
        }
    }

    /**
     * Opens the settings screen of an engine's service: the agent (200) engine's, or the network
     * (100) one's; newTask starts it in a task of its own, as from outside an activity.
     */
    public static void openSettings(int engineType, boolean newTask) {
        Context context = ((AppContext) AppHolder.instance).context;
        // Only 200 selects the agent settings screen. Any other value, not just 100, opens the
        // network settings screen.
        Intent intent = new Intent(context, engineType == 200
                ? com.ixlalor.hey.ui.NetworkMessageSettingsActivity.class
                : com.android.mms.ui.appsettings.NmsSettingsActivity.class);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Stores the timestamp in system settings and keeps a show counter beside it. Any timestamp
     * other than -1 increments the counter, and -1 resets it to 0. For example, a stored count of
     * 2 followed by a call with 5000 stores 3.
     */
    public static void setReminderTime(Context context, long timestamp) {
        Settings.System.putLong(context.getContentResolver(), "smart_message_show_online_reminder_time", timestamp);
        int times = Settings.System.getInt(context.getContentResolver(), "smart_message_show_online_reminder_times", 0);
        if (timestamp != -1) {
            ++times;
        } else {
            times = 0;
        }
        Settings.System.putLong(context.getContentResolver(), "smart_message_show_online_reminder_times", (long) times);
    }

    /**
     * Only engine 200 is mapped; other engines, and unknown kinds, return null. For voice, subType
     * 102 gives audio/aac. For text, subType 15 or 100 gives text/plain. Switching on a null kind
     * throws NullPointerException.
     */
    public static String getMimeType(int engineType, String kind, int subType) {
        switch (engineType) {
            case 200:
                switch (kind) {
                    case "image":
                        return StringUtils.imageType;
                    case "video":
                        return StringUtils.videoType;
                    case "window":
                        return StringUtils.showcaseType;
                    case "location":
                        return StringUtils.locationType;
                    case "card":
                        return StringUtils.couponType;
                    case "voice":
                        return subType == 102
                                ? "audio/aac"
                                : StringUtils.audioType;
                    case "news":
                        return StringUtils.articleType;
                    case "miniProgram":
                        return StringUtils.instantType;
                    case "text":
                        switch (subType) {
                            case 15:
                            case 100:
                                return "text/plain";
                            default:
                                return StringUtils.textType;
                        }
                    default:
                        return null;
                }
        }
        return null;
    }

    /**
     * 获取展示的地址
     */
    @NonNull
    public static String getDisplayAddress(MontMessage message) {
        // Uses engine 100 with the app id, so app id abc becomes Network, a no-break space, then
        // abc.
        return buildAddress(100, message.getAppInfo().getAppid());
    }

    /**
     * 获取展示的地址
     */
    @NonNull
    public static String getHeyAddress(HeyMessage message) {
        // Uses engine 200 with the chat id, so the result starts with agentPrefix.
        return buildAddress(200, message.getChatInfo().getChatId());
    }

    /**
     * 创建展示地址
     */
    @NonNull
    public static String buildAddress(int engineType, @NonNull String text) {
        Preconditions.checkNotNull(text);
        // Unknown engine types return the text unchanged, which parseSource later maps back to
        // type 0.
        switch (engineType) {
            case 100:
                return TextBuilder.concat("Network\u00A0", text);
            case 200:
                return TextBuilder.concat(new StringBuilder(), agentPrefix, text);
            default:
                return text;
        }
    }

    /**
     * 从 FileProvider uri 获取下载状态 int 代表下载已经下载文件的百分比
     */
    public static int getOriginDownloadPercent(String uri, long fileSize) {
        // Only URIs recognized by NmsFileProvider are measured; other URIs and missing files give
        // -1. The percent uses integer division, so 500 bytes of a 2000-byte file gives 25. A
        // fileSize of 0 gives 0.
        if (NmsFileProvider.isNmsUriString(uri)) {
            File file = NmsFileProvider.getFileForUri(Uri.parse(uri));
            if (file != null && file.exists()) {
                Logger.log(Log.DEBUG, "NMS", "Photo", TextBuilder.concat("getOriginDownloadState:")
                        .append(file.length()).toString());
                return fileSize == 0 ? 0 : (int) (file.length() * 100 / fileSize);
            }
        }
        return -1;
    }

    /**
     * 是否下载完成
     */
    public static boolean isDownloadComplete(String uri, long fileSize) {
        int percent = getOriginDownloadPercent(uri, fileSize);
        // Only exactly 100 counts as complete; -1 and partial values give false.
        return percent == 100;
    }

    /**
     * 根据 id 删除记录
     */
    public static int deleteByIds(List<CacheTask> tasks) {
        // A null or empty list returns 0 without any query.
        if (tasks == null || tasks.size() == 0) {
            return 0;
        }
        int count = 0;
        StringBuilder selection = new StringBuilder("_id in (");
        // Builds the selection as, for example, _id in (3,7) for ids 3 and 7, with commas between
        // ids but none after the last.
        for (int i = 0, size = tasks.size(); i < size; i++) {
            CacheTask task = tasks.get(i);
            Preconditions.checkNotNull(task.fileKey);
            selection.append(task.id);
            if (i < size - 1) {
                selection.append(",");
            }
        }
        selection.append(')');
        // Rows are deleted only while Analytics.isEnabled() is true; otherwise the method returns
        // 0 even for a non-empty list.
        if (Analytics.isEnabled()) {
            AppContext appContext = (AppContext) AppHolder.instance;
            count = appContext.context.getContentResolver().delete(
                    MmsProvider.CONTENT_URI,
                    selection.toString(),
                    null);
        }
        return count;
    }

    public static void copyAgents(ChatInfo chatInfo, AgentInfo agentInfo) {
        if (agentInfo != null) {
            // Copies only when at least one field is non-null. All three are then copied, nulls
            // included, overwriting the chat's existing values.
            if (agentInfo.primaryAgent != null || agentInfo.secondaryAgent != null || agentInfo.ownerId != null) {
                chatInfo.setPrimaryAgent(agentInfo.primaryAgent);
                chatInfo.setSecondaryAgent(agentInfo.secondaryAgent);
                chatInfo.setOwnerId(agentInfo.ownerId);
            }
        }
    }

    /**
     * 组装 extra data
     */
    public static ContentValues toContentValues(@NonNull MontMessage message) {
        // The receive time is the moment of conversion, not a time taken from the message.
        long date = System.currentTimeMillis();

        ContentValues contentValues = new ContentValues();
        contentValues.put("key_display_address", getDisplayAddress(message));
        contentValues.put("key_address", message.getAppInfo().getNumber());
        contentValues.put("key_text", message.getText().getContent());
        contentValues.put("key_receive_time", date);
        contentValues.put("key_display_name", message.getAppInfo().getName());
        contentValues.put("key_extra_type", textMimePrefix);
        // The whole message is serialized with Gson, in the form parseMontMessage reads back as a
        // MontMessage.
        contentValues.put("extra_message", new Gson().toJson(message));

        return contentValues;
    }

    public static HeyMessage parseHeyMessage(String text) {
        // Hey messages parse through HeyMessage.createFrom, while Mont messages use Gson directly.
        return HeyMessage.createFrom(text);
    }

    public static MontMessage parseMontMessage(String text) {
        Gson parser = new Gson();
        return parser.fromJson(text, MontMessage.class);
    }

    /**
     * source 是否是网络消息地址
     *
     * @return true 是，否则不是
     */
    public static boolean isNetworkMessage(String source) {
        // Because && binds tighter than ||, this reads as (non-null and starts with the Network
        // prefix) or hasNetworkPrefix. hasNetworkPrefix checks for null itself, so a null source
        // gives false.
        return source != null && source.startsWith("Network\u00A0") || hasNetworkPrefix(source);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * 重新格式化source, 返回不含网络消息前缀的source, engineType
     *
     * @return a Pair<source, engineType>
     */
    public static Pair<String, Integer> parseSource(@NonNull String source) {
        Pair<String, Integer> pair;
        if (source.startsWith("Network\u00A0")) {
            pair = new Pair<>(
                    source.substring("Network\u00A0".length()), 100);
        } else if (source.startsWith(agentPrefix)) {
            pair = new Pair<>(
                    source.substring(agentPrefix.length()), 200);
        } else {
            pair = new Pair<>(source, 0);
        }
        return pair;
    }

    /**
     * Tests agentPrefix, the engine 200 prefix, not the Network prefix.
     */
    public static boolean hasNetworkPrefix(String source) {
        return source != null
                && source.startsWith(agentPrefix);
    }

    public static Intent buildBlockIntent(
            @NonNull String source,
            Pair<String, Integer> result,
            int addOrRemove) {
        // The source goes out unchanged as extra_data, and the engine type from result.second goes
        // out as extra_source. result must be non-null. setClass makes the intent explicit to
        // NmsReceiver.
        Intent intent = new Intent("oneplus.nms.action.NMS_BLOCK");
        intent.putExtra("extra_data", source);
        intent.putExtra("extra_source", result.second);
        intent.putExtra("extra_add_or_remove", addOrRemove);
        intent.setClass(((AppContext) AppHolder.instance).context, NmsReceiver.class);
        return intent;
    }

    public static boolean isServiceNumberEnabled(int engineType) {
        // 服务号默认开启
        if (engineType == 100) return true;

        AppContext appContext = (AppContext) AppHolder.instance;
        Context context = appContext.context;
        String keyPrefKey = context.getString(R.string.pref_key_receive_servicenumber);
        boolean defaultVal =
                context.getResources().getBoolean(R.bool.receive_servicenumber_switch_default);
        return appContext.preferences.getBoolean(keyPrefKey, defaultVal);
    }

    public static void setServiceNumberEnabled(int engineType, boolean enabled) {
        // 服务号默认开启
        if (engineType == 100) return;

        AppContext appContext = (AppContext) AppHolder.instance;
        String keyPrefKey = appContext.context.getString(R.string.pref_key_receive_servicenumber);
        appContext.preferences.putBoolean(keyPrefKey, enabled);
    }

    public static boolean isAutoSmsEnabled(int engineType) {
        // 自动短信默认开启
        if (engineType == 100) return true;

        AppContext appContext = (AppContext) AppHolder.instance;
        Context context = appContext.context;
        String keyPrefKey = context.getString(R.string.pref_key_auto_sms);
        boolean defaultVal =
                context.getResources().getBoolean(R.bool.auto_sms_switch_default);
        return appContext.preferences.getBoolean(keyPrefKey, defaultVal);
    }

    public static String buildLocationText(MessagePart part) {
        // A null name or address becomes an empty string so the text never contains null. The
        // output is the location tag, name and address, then a parenthesized map link whose query
        // is latitude,longitude, for example q=30.5,120.1.
        String name = part.locationName != null ? part.locationName : "";
        String address = part.locationAddress != null ? part.locationAddress : "";
        return "[位置]"
                + name
                + address
                + "(http://mo.amap.com/?"
                + "q="
                + part.latitude
                + ","
                + part.longitude
                + "&name="
                + "&dev=0)";
    }
}
