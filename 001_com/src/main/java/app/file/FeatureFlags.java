/*
 * Decides which messaging features apply, based on SIM country codes, device type, locale, debug
 * settings and user preferences. Class setup reads a platform property, then initIndiaFlag scans
 * the SIM slots to set isIndiaCountry and soipCapable; refresh repeats that scan. isFeatureEnabled
 * answers whether a Capability is supported, and isFeatureUserEnabled first requires that answer
 * and then checks the user's settings. The remaining query methods delegate to one of these two or
 * to isIndiaRegion, and several fields are fixed at class load.
 */
package app.file;

import app.log.Logger;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import app.autodelete.Analytics;
import app.autodelete.DebugMode;
import app.autodelete.DeviceInfo;
import app.autodelete.InterceptSettings;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import number.recognition.TedHelper;
import number.recognition.YuloreUtil;
import app.mms.spam.SpamFeatureFlags;
import app.nms.NmsHelper;

import com.android.mms.ui.MessageUtils;
import com.ixlalor.mms.R;
import com.ixlalor.nms.service.NmsEngine;

import java.util.concurrent.atomic.AtomicBoolean;

public class FeatureFlags {
    public static final boolean isDebugBuild = true;
    /**
     * Starts true and is replaced by initIndiaFlag in the static block, so after class setup it is
     * true only if a SIM slot matched.
     */
    public static boolean isIndiaCountry = true;
    public static final boolean isTabletDevice = DeviceInfo.isUst();
    /**
     * Read once at class load from the package manager, so AppHolder.instance must already hold an
     * AppContext when this class is first touched.
     */
    public static final boolean hasCtaSwitch = ((AppContext) AppHolder.instance).context.getPackageManager().hasSystemFeature(
            "oem.ctaSwitch.support");
    /**
     * Overwritten by every CLASSIFY support query with that query's slot-scan result.
     */
    public static boolean nmsFilterMatched;
    /** Off: a conversation list reloads each time its screen restarts (comes back into view). */
    public static boolean skipReloadOnRestart;
    /** The SOIP (rich media message) service applies: the SIMs are in its region. Set with the region. */
    public static boolean soipCapable;
    /** Playing audio ticks its progress bar along. */
    public static final boolean PROGRESS_TICKER_ENABLED = true;
    public static final boolean ACTIVATION_ENABLED = true;
    /** The TMS spam SDK is not supported here, so its settings and receivers are left out. */
    public static final boolean tmsDisabled = !isFeatureEnabled(Capability.TMS);
    /** Set while a TMS SDK update is pending; the daily auto-update is then skipped. */
    public static boolean tmsUpdateDue;
    /** Intercept history tries the square-bracket keyword before the 【】 one. */
    public static boolean bracketFirst;
    /** Location picking uses Google Maps outside China, AMap inside. */
    public static final boolean useGoogleMap = isInternationalModeEnabled();
    /** The attachment chooser shows its wide grid (more tabs) on tablets. */
    public static final boolean wideGrid = isTabletDevice;

    static {
        // Both Exception and Error are caught, so a failing property read only logs and class
        // setup goes on.
        try {
            if ("1".equals(android.os.SystemProperties.get("ro.build.alpha"))) {
                "1".equals(android.os.SystemProperties.get("ro.build.beta"));
            }
        } catch (Exception | Error e) {
            Logger.error("Mms", "PlatformUtil  isAlphaROM error.", e);
        }

        // Runs after the field initializers above, since it overwrites isIndiaCountry's starting
        // value and derives soipCapable from the new one.
        initIndiaFlag();
        nmsFilterMatched = false;
    }

    public static boolean isIndiaRegion() {
        Logger.debug("Mms", "Current is_india_country status = " + isIndiaCountry);
        // The debug override can force true even when no SIM slot matched; each call also logs the
        // SIM-based value.
        return isIndiaCountry || DebugServerConfig.forceIndiaRegion;
    }

    public static void initIndiaFlag() {
        // A lambda cannot reassign a captured local, so the AtomicBoolean holds the running answer
        // across slots.
        AtomicBoolean matcher = new AtomicBoolean(false);
        AddressBook.forEachSlot(n -> {
            // Once a slot has matched, later slots are skipped, and a slot with an empty country
            // leaves the answer as it stands, so the result is true when any slot's country
            // matches. Example: slot 0 does not match and sets false, then slot 1 matches and sets
            // true.
            if (matcher.get()) {
                return;
            }
            String mcc = AddressBook.getSlotInfo(n).getCountry();
            if (!TextUtils.isEmpty(mcc)) {
                switch (mcc) {
                    case "":
                        matcher.set(true);
                        break;
                    default:
                        matcher.set(false);
                        break;
                }
            }
        });
        // With no slots, or none reporting a country, the flag ends false; soipCapable is computed
        // after this assignment, so it sees the new value.
        isIndiaCountry = matcher.get();
        soipCapable = isIndiaRegion();
    }

    /** The SIM state changed: recompute the region flags. */
    public static void refresh() {
        initIndiaFlag();
    }

    /** The device does not run in the China locale. */
    public static boolean isInternationalModeEnabled() {
        // Compares only country codes: a default of Locale.US gives "US" against "CN", so this
        // returns true.
        return !java.util.Locale.CHINA.getCountry().equals(java.util.Locale.getDefault().getCountry());
    }

    /** The Indian (promotion) folder labels and icons apply, e.g. "OTP" for verification codes. */
    public static boolean isPromotionMode() {
        return isIndiaRegion();
    }

    /** Message classification is on, so category counts can be reported. */
    public static boolean isReady() {
        return isEnabled(Capability.CLASSIFY);
    }

    public static boolean isArchiveAvailable() {
        return isSupported(Capability.ARCHIVE);
    }

    public static boolean isSoipEnabled() {
        return isEnabled(Capability.INDIA_SOIP);
    }

    /** Cards parsed from identified messages are drawn in the conversation style. */
    public static boolean isConversationCardStyle() {
        return isEnabled(Capability.IDENTIFY_SMS);
    }

    /**
     * Answers whether the device, region and build support a capability, without reading any user
     * preference; isFeatureUserEnabled builds on it.
     */
    public static boolean isFeatureEnabled(Capability capability) {
        switch (capability) {
            case IDENTIFY:
                return isFeatureEnabled(Capability.IDENTIFY_SMS) || isFeatureEnabled(
                        Capability.IDENTIFY_NUMBER);
            case IDENTIFY_NUMBER:
                TedHelper ydhr = YuloreUtil.engine;
                if (ydhr != null) {
                    return ydhr.isRecognitionEnabled();
                }
                return false;
            case IDENTIFY_SMS:
                return isIndiaRegion() || DebugServerConfig.isIdentifySmsForced();
            case CLASSIFY:
                // Same slot scan as initIndiaFlag but matching either of two country values; it
                // reruns on each call and also stores its answer in nmsFilterMatched.
                AtomicBoolean matcher = new AtomicBoolean(false);
                AddressBook.forEachSlot(n -> {
                    if (matcher.get()) {
                        return;
                    }
                    String mcc = AddressBook.getSlotInfo(n).getCountry();
                    if (!TextUtils.isEmpty(mcc)) {
                        if ("".equals(mcc) || "".equals(mcc)) {
                            matcher.set(true);
                        } else {
                            matcher.set(false);
                        }
                    }
                });
                nmsFilterMatched = matcher.get();
                return nmsFilterMatched;
            case AUTO_DELETE:
            // Because these answer false, isFeatureUserEnabled also returns false for them before
            // reaching its own cases.
            case ARCHIVE:
            case BLOCK:
            case TMS:
                return false;
            case BLACKLIST:
                return true;
            case VCALENDER:
            case OMACP:
                return DebugMode.isDebug() || isTabletDevice;
            case SIM_MESSAGE:
                return DebugMode.isDebug() || isTabletDevice || hasCtaSwitch;
            case NMS:
                boolean hasNmsService = ((AppContext) AppHolder.instance).nmsManager.engines.size() > 0;
                boolean rlt;
                if (hasNmsService) {
                    // 0 means the availability has not been determined yet
                    if (NmsHelper.pendingState == 0) {
                        // An unsupported answer leaves 0, so the Analytics check repeats on each
                        // later call; only a supported answer is cached as 1.
                        NmsHelper.pendingState = Analytics.isNmsSupported() ? 1 : 0;
                    }
                    // When Features.isSecondaryUser() is true, the result is false even if NMS is
                    // supported.
                    rlt = NmsHelper.pendingState == 1 && !Features.isSecondaryUser();
                } else {
                    rlt = false;
                }
                return rlt;
            case NMSv2:
                // Requires both the HT vendor and the full NMS support check, including its
                // pending-state logic.
                return ((AppContext) AppHolder.instance).nmsManager.getVendor() == NmsEngine.Vendor.HT
                        && isFeatureEnabled(Capability.NMS);
            case DELETE_MSG_FROM_NOTIFICATION:
                return true;
            case INDIA_SOIP:
            case OTP_ARCHIVE:
                return isIndiaRegion();
            case OTP_ANONYMIZE:
                // Routes through IDENTIFY, which is true when either the SMS or the number
                // identification check is.
                return isFeatureEnabled(Capability.IDENTIFY);
            default:
                return false;
        }
    }

    /** The feature is on: the device supports it and the user turned it on. */
    public static boolean isEnabled(Capability capability) {
        return isFeatureUserEnabled(capability);
    }

    /** The device and region support the feature, whether or not the user turned it on. */
    public static boolean isSupported(Capability capability) {
        return isFeatureEnabled(capability);
    }

    /**
     * Same answer as isSupported: support only, with no user preference.
     */
    public static boolean supports(Capability capability) {
        return isFeatureEnabled(capability);
    }

    public static boolean isAvailable(Capability capability) {
        return isFeatureEnabled(capability);
    }

    /** The user turned the feature on (and the device supports it). */
    public static boolean isEnabledRemote(Capability capability) {
        return isFeatureUserEnabled(capability);
    }

    public static boolean isAllowed(Capability capability) {
        return isFeatureEnabled(capability);
    }

    /** The region-dependent features (identification, classification) apply. */
    public static boolean isEnabled() {
        return isIndiaRegion();
    }

    /** RCS can run here: the device's RCS framework is installed and switched on. */
    public static boolean isRcsSupported() {
        return com.garvivan.services.rcs.framework.RcsFramework.isAvailable(
                ((AppContext) AppHolder.instance).context)
                && com.garvivan.services.rcs.framework.RcsFramework.isEnabled();
    }

    /**
     * Gives false whenever isFeatureEnabled does, then answers from user settings; most cases read
     * a boolean from PreferenceStore, passing a key and a default that both come from app
     * resources.
     */
    public static boolean isFeatureUserEnabled(Capability capability) {
        if (!isFeatureEnabled(capability)) {
            return false;
        }
        Resources res = ((AppContext) AppHolder.instance).context.getResources();
        switch (capability) {
            // All three identification capabilities share one preference, so one switch covers
            // them.
            case IDENTIFY_SMS:
            case IDENTIFY_NUMBER:
            case IDENTIFY: {
                String key = res.getString(R.string.identify_pref_key);
                boolean defaultValue = res.getBoolean(R.bool.identify_pref_default);
                return PreferenceStore.getInstance().getBoolean(key, defaultValue);
            }
            case CLASSIFY: {
                String key = res.getString(R.string.classify_pref_key);
                boolean defaultValue = res.getBoolean(R.bool.classify_pref_default);
                return PreferenceStore.getInstance().getBoolean(key, defaultValue);
            }
            case AUTO_DELETE: {
                // Also needs the classification setting on, and passes through the CLASSIFY
                // support check again.
                return isFeatureUserEnabled(Capability.CLASSIFY) &&
                        MessageUtils.isAgreementAutoDelete() &&
                        MessageUtils.isAutoDeleteEnabled();
            }
            case NMS: {
                String key = res.getString(R.string.network_message_switch_key);
                boolean defaultValue = res.getBoolean(R.bool.network_message_switch_default);
                return (PreferenceStore.getInstance().getBoolean(key, defaultValue) &&
                        NmsHelper.isAgreementAccepted());
            }
            case NMSv2: {
                return isFeatureUserEnabled(Capability.NMS);
            }
            case TMS: {
                return (SpamFeatureFlags.isBlackListEnabled() &&
                        InterceptSettings.isSmartSpamEnabled());
            }
            case DELETE_MSG_FROM_NOTIFICATION: {
                String key = res.getString(R.string.quick_delete_pref_key);
                boolean defaultValue = res.getBoolean(R.bool.quick_delete_pref_default);
                return PreferenceStore.getInstance().getBoolean(key, defaultValue);
            }
            case INDIA_SOIP: {
                String key = res.getString(R.string.rich_media_message_soip_pref_key);
                boolean defaultValue = res.getBoolean(R.bool.rich_media_message_soip_pref_default);
                return PreferenceStore.getInstance().getBoolean(key, defaultValue);
            }
            case OTP_ARCHIVE: {
                String key = res.getString(R.string.auto_archive_otp_pref_key);
                boolean defaultValue = res.getBoolean(R.bool.auto_archive_otp_pref_default);
                return PreferenceStore.getInstance().getBoolean(key, defaultValue);
            }
            case OTP_ANONYMIZE: {
                String prefKey = res.getString(R.string.pref_key_anonymize_otp);
                boolean defaultValue = res.getBoolean(R.bool.pref_default_value_anonymize_otp);
                return PreferenceStore.getInstance().getBoolean(prefKey, defaultValue) &&
                        MessageUtils.isIdentifyEnabled();
            }
            // Capabilities without a case here answer false even when supported: BLACKLIST is
            // supported (true), yet isEnabled(BLACKLIST) gives false.
            default:
                return false;
        }
    }

    public static boolean isAllInOneApplicationSetting(Context context) {
        // Reads from the given context's resources rather than the application context held by
        // AppHolder.
        return context.getResources().getBoolean(R.bool.allInOneApplicationSetting);
    }

    /**
     * Keys for both lookups; a constant absent from a switch falls to its default and answers
     * false.
     */
    public enum Capability {
        IDENTIFY,
        IDENTIFY_NUMBER,
        IDENTIFY_SMS,
        CLASSIFY,
        AUTO_DELETE,
        ARCHIVE,
        BLOCK,
        BLACKLIST,
        VCALENDER,
        OMACP,
        SIM_MESSAGE,
        NMS,
        NMSv2,
        TMS,
        DELETE_MSG_FROM_NOTIFICATION,
        INDIA_SOIP,
        OTP_ARCHIVE,
        OTP_ANONYMIZE
    }
}
