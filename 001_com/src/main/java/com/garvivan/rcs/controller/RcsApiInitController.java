/*
 * Holds the app-wide RCS state in static fields and fills them from the RCS SDK once its client
 * service connects. init restores two chatbot values from the preference store, then registers a
 * listener whose onServiceConnected loads limits via initServiceValues, refreshes the enable,
 * online and account state via initRcsRegisterAndEnable, and reads the operator mode. The getters
 * fall back to defaults while a field still holds -1, and the register-state getters ask the SDK
 * again only while the cached online flag is false. getImMaxSizeFileTr uses the MMS size limit on
 * roaming and slow mobile links, and otherwise an RCS file transfer limit.
 */
package com.garvivan.rcs.controller;

import app.log.Logger;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.AddressBook;
import app.file.AddressBook.MultiSimHelper;
import app.cache.task.MmsConfig;
import app.file.Preconditions;
import app.file.PreferenceStore;
import app.autodelete.DeviceInfo;

import com.android.mms.datamodel.ParticipantRefresh;
import com.garvivan.rcs.actions.InitSendingRcsMessageAction;
import com.garvivan.rcs.mdiacompress.CompressUtils;
import com.garvivan.rcs.mdiacompress.MediaCompressCheck;
import com.garvivan.rcs.utils.ApiUtils;
import com.garvivan.rcs.utils.TotalUtils;
import com.garvivan.services.rcs.RcsClientApi;
import com.garvivan.services.rcs.RcsServiceListener;
import com.garvivan.services.rcs.chat.ChatApi;
import com.garvivan.services.rcs.constant.Constants;
import com.garvivan.services.rcs.contact.ContactId;
import com.garvivan.services.rcs.preference.PreferenceApi;
import com.garvivan.services.rcs.support.SupportApi;
import com.ixlalor.mms.R;

import java.util.Locale;

public class RcsApiInitController {
    public static final String TAG = "RCS_TAG";

    /**
     * Set by initRcsRegisterAndEnable from SupportApi.isAvailable or by the setters; every
     * register-state getter and mode check returns false while it is false.
     */
    public static boolean sRcsEnable;

    /**
     * Overwritten by ApiUtils.getOperatorMode on connect; since the initial value is "9",
     * isUstMode is true as soon as RCS is enabled, before any mode is read.
     */
    public static String sRcsMode = "9";

    /**
     * Cached online flag: only a false value makes the register-state getters query the SDK again,
     * so once true it stays true until a setter or a failing initRcsRegisterAndEnable clears it.
     */
    public static boolean sRcsRegister;
    public static ContactId sMyContactId;

    /**
     * Text limits per 1-to-1 and 1-to-many chat; any value of -1 or below makes the getters return
     * DEFAULT_TEXT_LIMIT.
     */
    public static int sMaxSize1to1 = -1;
    public static int sMaxSize1toM = -1;

    // 10M
    public static final long DEFAULT_FILE_TR_SIZE = 10 * 1024 * 1024;
    // 100m
    public static final long DEFAULT_FILE_HTTP_TR_SIZE = 100 * 1024 * 1024;
    // default is 8k byte
    public static final int DEFAULT_TEXT_LIMIT = 8192;

    /**
     * FtMsrpMaxSize setting in bytes; -1 makes getImMaxSizeFileTr use DEFAULT_FILE_TR_SIZE.
     */
    public static long sRcsFileTrSize = -1;

    /**
     * MaxFileTransferSize setting, used only under HttpFilePolicy; -1 falls back to
     * DEFAULT_FILE_HTTP_TR_SIZE.
     */
    public static long sRcsHttpFileSize = -1;

    /**
     * MaxChatParticipants minus one, e.g. a setting of 100 gives 99; stays -1 when the setting is
     * absent.
     */
    public static int sRcsOpenGroupSize = -1;

    /**
     * MaxClosedGroupChatParticipants minus one; replaced by the open group size when it ends up
     * zero or below.
     */
    public static int sRcsCloseGroupSize = -1;

    /**
     * Replaced by the raw msgDeliveryTimeout setting value as read, with no unit conversion.
     */
    public static long sRcsMsgDeliveryTimeout = 5 * 60 * 1000; // 5 minute

    public static boolean sMaapEnable = DeviceInfo.isUstMaap();

    /**
     * Restored from the preference store in init so isMaapEnable works before the service
     * connects.
     */
    public static boolean sHasChatbotDirectory = false;

    /**
     * Resolved in init; initServiceValues persists the flag under this key, so init has to run
     * first.
     */
    public static String sHasChatbotDirectoryKey;

    /**
     * isMaapEnable accepts only values from 1 to 3.
     */
    public static int sChatbotMsgTech = 0;

    public static String sChatbotMsgTechKey;

    /**
     * Returns false at once when RCS is disabled or the client service is not connected. While the
     * cached flag is false it asks SupportApi.isOnline and caches the answer, and in mode "0" it
     * then returns whether the radio is in service instead. When the flag is already true neither
     * check runs and true is returned; an SDK exception is logged and the cached flag returned.
     */
    @SuppressLint("MissingPermission")
    public static boolean getRcsRegisterState() {
        if (!sRcsEnable || !RcsClientApi.isServiceConnected()) {
            return false;
        }
        if (!sRcsRegister) {
            try {
                sRcsRegister = SupportApi.getInstance().isOnline();
                Logger.log(Log.VERBOSE, TAG, "sdk return isonline: " + sRcsRegister);
                if (getGoogleUpEnable()) {
                    Context appContext = ((AppContext)AppHolder.instance).context;
                    TelephonyManager telephonyManager = (TelephonyManager)appContext
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    ServiceState serviceState = telephonyManager.getServiceState();
                    int simState = serviceState.getState();
                    Logger.log(Log.VERBOSE, TAG, "simState =" + simState);
                    // In mode "0" the SDK's online flag is overridden by the radio state. Any
                    // state other than 0 is reported as not registered. A false SDK answer is still
                    // cached in sRcsRegister and queried again next time.
                    return simState == ServiceState.STATE_IN_SERVICE;
                }
            }catch (Exception e) {
                Logger.error(TAG, e.getMessage(), e);
            }
        }
        Logger.error(TAG, "isonline: " + sRcsRegister);
        return sRcsRegister;
    }

    /**
     * Registers the SDK listener; on connection it broadcasts ACTION_SDK_CONNECTED, loads limits,
     * sets the nickname, refreshes enable and online state, reads the mode and only then
     * broadcasts ACTION_RCS_FRAMEWORK_ENABLED, so receivers of that second broadcast see the
     * refreshed fields. Disconnection is only logged and leaves every cached value as it was.
     */
    public static void init(final Context context) {
        sHasChatbotDirectoryKey = context.getString(R.string.rcs_has_chatbot_directory_key);
        sHasChatbotDirectory = PreferenceStore.getInstance()
                .getBoolean(sHasChatbotDirectoryKey, false);
        sChatbotMsgTechKey = context.getString(R.string.rcs_chatbot_msg_tech_key);
        sChatbotMsgTech = PreferenceStore.getInstance().getInt(sChatbotMsgTechKey, 0);
        RcsClientApi.init(context, new RcsServiceListener() {
            @Override
            public void onServiceConnected() {
                Logger.log(Log.INFO, TAG, "ClientApi connected");
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent("com.android.mms.ACTION_SDK_CONNECTED"));
                ApiUtils.setDefaultIpmePackagesName();
                RcsApiInitController.initServiceValues();
                ApiUtils.setNickName(TotalUtils.getNickNameText(context));
                RcsApiInitController.initRcsRegisterAndEnable();
                ApiUtils.refreshRCSEnabled(context);
                RcsApiInitController.sRcsMode = ApiUtils.getOperatorMode();
                LocalBroadcastManager
                        .getInstance(((AppContext)AppHolder.instance).context)
                        .sendBroadcast(new Intent("com.android.mms.ACTION_RCS_FRAMEWORK_ENABLED"));
            }

            @Override
            public void onServiceDisconnected(RcsServiceListener.ReasonCode code) {
                Logger.log(Log.INFO, TAG, "ClientApi Disconnected");
            }
        });
        // Runs right after registering, without waiting for the connection.
        InitSendingRcsMessageAction.updateSendingStatus();
    }

    /**
     * Replaces the cached account unconditionally; an SDK error is logged and keeps the old value.
     */
    public static void initRegisterAccount() {
        try {
            sMyContactId = PreferenceApi.getInstance().getAccount();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Re-queries the SDK only when no account is cached or its text is empty, and can still return
     * null.
     */
    public static ContactId getRegisterAccount() {
        if (sMyContactId == null || TextUtils.isEmpty(sMyContactId.toString()))
        {
            try {
                sMyContactId = PreferenceApi.getInstance().getAccount();
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage(), e);
            }
         }
        return sMyContactId;
    }

    /**
     * getRcsRegisterState uses this to switch to the radio service state.
     */
    public static boolean getGoogleUpEnable() {
        return sRcsEnable && "0".equals(sRcsMode);
    }

    /**
     * Example: -1 gives 8192 and 4096 gives 4096, while 0 is returned as 0.
     */
    public static int getMaxSize1to1() {
        return sMaxSize1to1 <= -1 ? DEFAULT_TEXT_LIMIT : sMaxSize1to1;
    }

    public static int getMaxSize1toM() {
        return sMaxSize1toM <= -1 ? DEFAULT_TEXT_LIMIT : sMaxSize1toM;
    }

    /**
     * Result in units of 1024 bytes, e.g. the 10 MB default gives 10240.
     */
    public static long getImMaxSizeFileTr() {
        return getImMaxSizeFileTr(1024);
    }

    /**
     * Get rcs file ms Max size value
     */
    public static long getImMaxSizeFileTr(long unit) {
        // unit is the divisor; integer division truncates, so 1500 bytes with unit 1024 gives 1.
        Preconditions.checkArgument(unit > 0);
        long limit;

        AddressBook ap = AddressBook.getInstance();
        boolean needImageLimit = false;
        // The MMS limit applies only on a mobile link: when roaming, on a 2G type, or when the
        // link counts as 3G; Wi-Fi skips it.
        if (!ap.isWifiActive()) {
            if (ap.isRoaming()) {
                needImageLimit = true;
            } else {
                MultiSimHelper helper = (MultiSimHelper) ap;
                int networkType = helper.telephonyManager.getNetworkType();
                // 2G network types
                boolean is2G = networkType == TelephonyManager.NETWORK_TYPE_GPRS || networkType == TelephonyManager.NETWORK_TYPE_EDGE || networkType == TelephonyManager.NETWORK_TYPE_CDMA
                        || networkType == TelephonyManager.NETWORK_TYPE_1xRTT || networkType == TelephonyManager.NETWORK_TYPE_IDEN;
                Logger.log("MessagingApp", "is2G = " + is2G);
                if (is2G) {
                    needImageLimit = true;
                } else {
                    boolean is3G = true;
                    // A listed numeric type counts as 3G directly; any other type counts only if
                    // the connected network's subtype name is TD-SCDMA, WCDMA or CDMA2000,
                    // otherwise is3G is cleared.
                    switch (helper.telephonyManager.getNetworkType()) {
                        // 3G network types
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            break;
                        default:
                            NetworkInfo activeNetworkInfo = helper.connectivityManager
                                    .getActiveNetworkInfo();
                            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                                String subtypeName = activeNetworkInfo.getSubtypeName();
                                if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                        || subtypeName.equalsIgnoreCase("WCDMA")
                                        || subtypeName.equalsIgnoreCase("CDMA2000")) {
                                    // Leaves the switch before is3G is set to false.
                                    break;
                                }
                            }
                            is3G = false;
                            break;
                    }
                    Logger.log("MessagingApp", "is3G = " + is3G);
                    needImageLimit = is3G;
                }
            }
        }
        if (needImageLimit) {
            // always ensure we complay with the MMS message limit to avoid
            // problem while sending group messages later on.
            limit = MmsConfig.get(-1).getMaxMessageSize();
            Logger.log(TAG, "RCS is running under 2/3G and roaming mode, using max message size "
                    + limit);
            return limit / unit;
        }

        // HttpFilePolicy selects the HTTP transfer limit and any other policy the MSRP one; -1
        // selects the default, e.g. 100 MB / 1024 = 102400.
        if (MediaCompressCheck.getInstance().getRcsMediaLimit() == CompressUtils.MediaLimit.HttpFilePolicy) {
            limit = (sRcsHttpFileSize == -1) ? DEFAULT_FILE_HTTP_TR_SIZE : sRcsHttpFileSize;
        } else {
            limit = (sRcsFileTrSize == -1) ? DEFAULT_FILE_TR_SIZE : sRcsFileTrSize;
        }
        return limit / unit;
    }

    /**
     * Both group sizes stay -1 until initServiceValues reads them.
     */
    public static int getRcsOpenGroupSize() {
        return sRcsOpenGroupSize;
    }

    public static int getRcsCloseGroupSize() {
        return sRcsCloseGroupSize;
    }

    public static long getRcsMsgDeliveryTimeout() {
        return sRcsMsgDeliveryTimeout;
    }

    /**
     * Refreshes sRcsEnable first, then the online flag; when online it reloads the account,
     * persists the registered number if an account exists and refreshes participants. An exception
     * clears sRcsRegister while sRcsEnable keeps its new value.
     */
    public static void initRcsRegisterAndEnable() {
        sRcsEnable = SupportApi.getInstance().isAvailable(
                ((AppContext) AppHolder.instance).context);
        try {
            sRcsRegister = SupportApi.getInstance().isOnline();
            if (sRcsRegister) {
                initRegisterAccount();
                ContactId contactId = RcsApiInitController.getRegisterAccount();
                if (contactId != null) {
                    TotalUtils.persistRcsRegisterNumber(((AppContext)AppHolder.instance).context);
                }
                ParticipantRefresh.refreshParticipants();
            }
        } catch (Exception e) {
            sRcsRegister = false;
            Logger.error(TAG, e.getMessage(), e);
        }
        Logger.log(Log.VERBOSE, TAG, "init rcs enable: " + sRcsEnable + ",register: " + sRcsRegister);
    }

    /**
     * Reads seven keys from the RCS settings provider with one IN selection and assigns each
     * matching row to its field; absent keys leave fields at their earlier values. The chatbot
     * values are also persisted so init can restore them. Any exception is logged and keeps the
     * fields already assigned, and the cursor is closed in finally.
     */
    public static void initServiceValues() {
        ContentResolver contentResolver = ((AppContext)AppHolder.instance).context
                .getContentResolver();
        Cursor cursor = null;
        try
        {
            // These SDK reads come before the query, so an exception here skips the settings read.
            sMaxSize1to1 = (int) ChatApi.getInstance().getImMaxSize1to1();
            sMaxSize1toM = (int) ChatApi.getInstance().getImMaxSize1toM();
            String constrain = String
                    .format(Locale.US, "(%s IN (%s, %s, %s, %s, %s, %s, %s))", "key",
                            "'FtMsrpMaxSize'",
                            "'MaxFileTransferSize'",
                            "'MaxChatParticipants'",
                            "'MaxClosedGroupChatParticipants'",
                            "'msgDeliveryTimeout'",
                            "'ChatbotDirectory'",
                            "'ChatbotMsgTech'");
            
            cursor = contentResolver.query(Constants.CONST_RCS_SETTING_URI, null,
                    constrain, null, null);
            String chatbotDirectory = "";
            if (cursor != null) {
                int keyColumnIndex = cursor.getColumnIndexOrThrow("key");
                int valueColumnIndex = cursor.getColumnIndex("value");
                while (cursor.moveToNext()) {
                    if (TextUtils.equals("FtMsrpMaxSize",
                            cursor.getString(keyColumnIndex))) {
                        sRcsFileTrSize = cursor.getLong(valueColumnIndex);
                    } else if (TextUtils.equals("MaxFileTransferSize",
                            cursor.getString(keyColumnIndex))) {
                        sRcsHttpFileSize = cursor.getLong(valueColumnIndex);
                    } else if (TextUtils.equals("MaxChatParticipants",
                            cursor.getString(keyColumnIndex))) {
                        sRcsOpenGroupSize = cursor.getInt(valueColumnIndex) - 1;
                    } else if (TextUtils.equals("MaxClosedGroupChatParticipants",
                            cursor.getString(keyColumnIndex))) {
                        sRcsCloseGroupSize = cursor.getInt(valueColumnIndex) - 1;
                    } else if (TextUtils.equals("msgDeliveryTimeout",
                            cursor.getString(keyColumnIndex))) {
                        sRcsMsgDeliveryTimeout = cursor.getInt(valueColumnIndex);
                    } else if (TextUtils.equals("ChatbotDirectory",
                            cursor.getString(keyColumnIndex))) {
                        chatbotDirectory = cursor.getString(valueColumnIndex);
                        // A null or empty directory value clears the flag.
                        sHasChatbotDirectory = !TextUtils.isEmpty(chatbotDirectory);
                        PreferenceStore.getInstance().putBoolean(sHasChatbotDirectoryKey,
                                sHasChatbotDirectory);
                    } else if (TextUtils.equals("ChatbotMsgTech",
                            cursor.getString(keyColumnIndex))) {
                        sChatbotMsgTech = cursor.getInt(valueColumnIndex);
                        PreferenceStore.getInstance().putInt(sChatbotMsgTechKey, sChatbotMsgTech);
                    }
                }
            }
            // Example: closed size -1 and open size 49 gives a closed size of 49.
            if (sRcsCloseGroupSize <= 0) {
                sRcsCloseGroupSize = sRcsOpenGroupSize;
            }
            Logger.log(Log.VERBOSE, TAG, "sMaxSize1to1 is " + sMaxSize1to1 + ",sMaxSize1toM is "
                    + sMaxSize1toM + ",sRcsFileTrSize is " + sRcsFileTrSize
                    + ",sRcsHttpFileSize is " + sRcsHttpFileSize + ",sRcsCloseGroupSize is "
                    + sRcsCloseGroupSize + ",sRcsOpenGroupSize is " + sRcsOpenGroupSize
                    + ",chatbotDirectory is " + chatbotDirectory);
        }catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void setRcsEnable(boolean enable) {
        sRcsEnable = enable;
    }

    public static boolean getRcsEnableState() {
        return sRcsEnable;
    }

    /**
     * Sets both the enable and online flags to the same value.
     */
    public static void setRcsInstalled(boolean installed) {
        sRcsEnable = sRcsRegister = installed;
        Logger.log(Log.DEBUG, TAG, "RCS is uninstalled");
    }

    /**
     * True stops the getters from querying the SDK; false makes the next call query again.
     */
    public static void setRcsRegisterState(boolean isOnline) {
        sRcsRegister = isOnline;
        Logger.log(Log.VERBOSE, TAG, "Broadcast return isonline: " + sRcsRegister);
    }

    /**
     * Same caching and SDK query as getRcsRegisterState but without the mode "0" radio override.
     */
    public static boolean getRcsRealRegisterState() {
        if (!sRcsEnable || !RcsClientApi.isServiceConnected()) {
            return false;
        }
        if (!sRcsRegister) {
            try {
                sRcsRegister = SupportApi.getInstance().isOnline();
                Logger.log(Log.VERBOSE, TAG, "getRcsRealRegisterState sdk return isonline: "
                        + sRcsRegister);
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage(), e);
            }
        }
        Logger.error(TAG, "getRcsRealRegisterState isonline: " + sRcsRegister);
        return sRcsRegister;
    }

    public static boolean isUstMode() {
        return sRcsEnable && "9".equals(sRcsMode);
    }

    /**
     * For example a ChatbotMsgTech of 0 or 4 disables it even with a chatbot directory.
     */
    public static boolean isMaapEnable() {
        return sMaapEnable
                && sRcsEnable
                && sHasChatbotDirectory
                && sChatbotMsgTech > 0
                && sChatbotMsgTech <= 3;
    }
}
