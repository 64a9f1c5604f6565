package app.file;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.bugle.AppContext;
import app.bugle.AppHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.IntConsumer;

/**
 * The phone's subscriptions (SIMs), their numbers and state, the device's network state, and the
 * rules for phone numbers: normalizing them to the international (E.164) form of the SIM's country
 * and formatting them for display. One instance per subscription id.
 */
public abstract class AddressBook {
    /** The SIM country used when the device reports none. */
    public static final String DEFAULT_COUNTRY_ISO = "US";

    public final Context context;
    public final int subId;

    protected AddressBook(final Context context, final int subId) {
        this.context = context;
        this.subId = subId;
    }

    private static Context appContext() {
        return ((AppContext) AppHolder.instance).context;
    }

    /** The book of the default SMS subscription. */
    public static AddressBook getInstance() {
        // Looked up on each call, so a change of the default SMS SIM takes effect at once.
        return forSubscription(SubscriptionManager.getDefaultSmsSubscriptionId());
    }

    public static AddressBook getDefault() {
        return getInstance();
    }

    public static AddressBook get() {
        return getInstance();
    }

    public static AddressBook forSubscription(final int subId) {
        return AppHolder.instance.getProvider(subId);
    }

    public static AddressBook forSubscriptionId(final int subId) {
        return forSubscription(subId);
    }

    public static AddressBook getSubscription(final int subId) {
        return forSubscription(subId);
    }

    public static AddressBook forSim(final int subId) {
        return forSubscription(subId);
    }

    /** The book of a SIM as forEachSlot names it (its subscription id); getSlotIndex tells its slot. */
    public static AddressBook forSlot(final int subId) {
        return forSubscription(subId);
    }

    public static AddressBook getSlotInfo(final int slot) {
        return forSlot(slot);
    }

    /** Calls the action with the subscription id of each active SIM. */
    public static void forEachSubscription(final IntConsumer action) {
        // activeSubscriptions never returns null. Without a SIM or the phone-state permission the
        // action never runs.
        for (final SubscriptionInfo info : activeSubscriptions(appContext())) {
            action.accept(info.getSubscriptionId());
        }
    }

    public static void forEachSim(final IntConsumer action) {
        forEachSubscription(action);
    }

    public static void resolveSim(final IntConsumer action) {
        forEachSubscription(action);
    }

    /** Calls the action with the subscription id of each active SIM, in slot order (the callers activate and look up by it). */
    public static void forEachSlot(final IntConsumer action) {
        for (final SubscriptionInfo info : activeSubscriptions(appContext())) {
            action.accept(info.getSubscriptionId());
        }
    }

    static SubscriptionManager subscriptionManager(final Context context) {
        return (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
    }

    static List<SubscriptionInfo> activeSubscriptions(final Context context) {
        List<SubscriptionInfo> list = null;
        try {
            list = subscriptionManager(context).getActiveSubscriptionInfoList();
        } catch (SecurityException e) {
            // Without READ_PHONE_STATE no SIM is visible.
        }
        // Callers always get a list; an empty one stands for no SIM or no permission.
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Null when this subscription is not active. The getters below read that as no SIM.
     */
    public abstract SubscriptionInfo getActiveSubscriptionInfo();

    public abstract TelephonyManager telephony();

    /** The multi-SIM view of this book. */
    public MultiSimHelper getHelper() {
        // Only valid when this book is a MultiSimHelper; any other subclass throws
        // ClassCastException.
        return (MultiSimHelper) this;
    }

    // ---- Number rules ----

    /** The ISO country of this SIM, upper case; the locale's country when the SIM has none. */
    public String getCountryIso() {
        // Order: the SIM's country, then the locale's, then US. Upper-casing with Locale.US keeps
        // "in" as "IN" even under a Turkish default locale.
        String iso = telephony().getSimCountryIso();
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return TextUtils.isEmpty(iso) ? DEFAULT_COUNTRY_ISO : iso.toUpperCase(Locale.US);
    }

    public String getCountryCode() {
        return getCountryIso();
    }

    public String getNetworkCountryIso() {
        final String iso = telephony().getNetworkCountryIso();
        // Falls back to the SIM's country, e.g. when the device reports no network country.
        return TextUtils.isEmpty(iso) ? getCountryIso() : iso.toUpperCase(Locale.US);
    }

    /** The MCC and MNC of this SIM's operator, e.g. "40410"; "" without a SIM. */
    public String getSimOperator() {
        return telephony().getSimOperator();
    }

    /** The mobile country code of this SIM, or null without a SIM. */
    public String getCountry() {
        final SubscriptionInfo info = getActiveSubscriptionInfo();
        // Null both without an active SIM and when the SIM reports no MCC.
        return info != null ? info.getMccString() : null;
    }

    /**
     * A phone number in E.164 form (+ and country code) for the given country; an address that is
     * no phone number (e-mail, short code that does not parse) comes back as it is.
     */
    public String normalizeNumber(final String number, final String countryIso) {
        if (TextUtils.isEmpty(number) || isEmailAddress(number)) {
            return number;
        }
        // formatNumberToE164 gives null for input it can't parse for the country, e.g. a short
        // code, and the input is then kept. With "US", "(650) 555-0100" becomes "+16505550100".
        final String e164 = PhoneNumberUtils.formatNumberToE164(number, countryIso);
        return e164 != null ? e164 : number;
    }

    /** Normalizes with the country of this SIM. */
    public String normalize(final String number) {
        return normalizeNumber(number, getCountryIso());
    }

    /** True when the destination is already in its normalized form. */
    public static boolean isNormalized(final String destination) {
        // Uses the default SMS SIM's country, not the destination's. "+16505550100" counts as
        // normalized; "6505550100" does not.
        return TextUtils.equals(destination, getInstance().normalize(destination));
    }

    /** A number that an SMS can be sent to. */
    public static boolean isValidNumber(final String number) {
        // An e-mail address or a lone "+" has no dialable network part and fails.
        return !TextUtils.isEmpty(number) && PhoneNumberUtils.isWellFormedSmsAddress(number);
    }

    private static boolean isEmailAddress(final String address) {
        // An '@' at index 0 doesn't count, so "@abc" is handled as a number.
        return address.indexOf('@') > 0;
    }

    /** A number formatted for display in this SIM's country; other addresses as they are. */
    public String formatForDisplay(final String number) {
        if (TextUtils.isEmpty(number) || isEmailAddress(number)) {
            return number;
        }
        // Normalizing first lets formatNumber see the country code. In US, "+16505550100" shows as
        // "(650) 555-0100"; another country's number keeps its international form.
        final String formatted = PhoneNumberUtils.formatNumber(normalize(number), getCountryIso());
        return formatted != null ? formatted : number;
    }

    public String formatAddress(final String address) {
        return formatForDisplay(address);
    }

    /** Formats a normalized number; falls back to the original when it can't be formatted. */
    public String formatNumber(final String normalized, final String original) {
        // Unlike formatForDisplay, this does not normalize again; normalized is expected in E.164
        // already.
        if (TextUtils.isEmpty(normalized) || isEmailAddress(normalized)) {
            return original;
        }
        final String formatted = PhoneNumberUtils.formatNumber(normalized, getCountryIso());
        return formatted != null ? formatted : original;
    }

    // ---- Subscription ----

    public int getId() {
        return subId;
    }

    public int getSubId() {
        return subId;
    }

    public boolean isActive() {
        return getActiveSubscriptionInfo() != null;
    }

    public boolean isSmscAvailable() {
        return isActive();
    }

    public boolean isDefaultSim() {
        // Compared on each call, so it follows changes of the default SMS SIM.
        return subId == SubscriptionManager.getDefaultSmsSubscriptionId();
    }

    /** The slot of this SIM, or -1. */
    public int getSlotIndex() {
        final SubscriptionInfo info = getActiveSubscriptionInfo();
        // A subscription in no slot reports a negative slot index itself (see isSoftSim).
        return info != null ? info.getSimSlotIndex() : -1;
    }

    public int getSlotId() {
        return getSlotIndex();
    }

    /** A virtual SIM: its subscription is active but sits in no SIM slot. */
    public boolean isSoftSim() {
        final SubscriptionInfo info = getActiveSubscriptionInfo();
        return info != null && info.getSimSlotIndex() < 0;
    }

    public int getPhoneId() {
        return getSlotIndex();
    }

    public String getCarrierName() {
        final SubscriptionInfo info = getActiveSubscriptionInfo();
        // Never null: "" without an active SIM or carrier name.
        return info != null && info.getCarrierName() != null ? info.getCarrierName().toString() : "";
    }

    /** The line number of this SIM, normalized; null when unknown. */
    public String getOwnNumber() {
        final SubscriptionInfo info = getActiveSubscriptionInfo();
        // An empty line number counts as unknown, just like a missing SIM.
        final String number = info != null ? info.getNumber() : null;
        return TextUtils.isEmpty(number) ? null : normalize(number);
    }

    public String getSelfAddress() {
        return getOwnNumber();
    }

    /** The line number of this SIM, or the fallback when it is unknown. */
    public String getPhoneNumber(final String fallback) {
        final String number = getOwnNumber();
        return number != null ? number : fallback;
    }

    public int getDefaultSubscriptionId() {
        return SubscriptionManager.getDefaultSmsSubscriptionId();
    }

    public int getDefaultSubId() {
        return getDefaultSubscriptionId();
    }

    /** The given subscription id, or the default SMS one when none (a negative id) is given. */
    public int getEffectiveSubId(final int subId) {
        // e.g. -1 (SubscriptionManager.INVALID_SUBSCRIPTION_ID) becomes the default SMS
        // subscription.
        return subId < 0 ? getDefaultSubscriptionId() : subId;
    }

    public int getDefaultSim() {
        return getDefaultSubscriptionId();
    }

    public int getSimCount() {
        // Counted afresh on each call; 0 without the phone-state permission.
        return activeSubscriptions(context).size();
    }

    public int getCount() {
        return getSimCount();
    }

    public int getActiveSimCount() {
        return getSimCount();
    }

    public int getActiveSubscriptionCount() {
        return getSimCount();
    }

    public int getValidSimCount() {
        return getSimCount();
    }

    public boolean isSimReady() {
        final int slot = getSlotIndex();
        // getSimState takes a slot index, so a SIM in no slot (-1) is never ready.
        return slot >= 0 && telephony().getSimState(slot) == TelephonyManager.SIM_STATE_READY;
    }

    // ---- Default SMS app ----

    public boolean isDefaultSmsApp() {
        // getDefaultSmsPackage can be null when no default app is set; the result is then false.
        return context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
    }

    public boolean isSmsEnabled() {
        return isDefaultSmsApp();
    }

    public boolean isEnabled() {
        return isDefaultSmsApp();
    }

    public boolean isLoaded() {
        return isDefaultSmsApp();
    }

    /** The app may change the message store: it is the default SMS app. */
    public boolean isReady() {
        return isDefaultSmsApp();
    }

    /** With checkSim, whether this SIM is ready; else whether the app is the default SMS app. */
    public boolean isReady(final boolean checkSim) {
        return checkSim ? isSimReady() : isDefaultSmsApp();
    }

    /** The device can send SMS and, with requireSim, has a SIM in use. */
    public boolean isDataEnabled(final boolean requireSim) {
        // FEATURE_TELEPHONY is absent on devices with no radio, which can't send SMS at all.
        final boolean capable = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        return capable && (!requireSim || getSimCount() > 0);
    }

    /** The label of the default SMS app. */
    public String getDefaultSmsAppName() {
        final String pkg = Telephony.Sms.getDefaultSmsPackage(context);
        // No default SMS app gives an empty label.
        if (pkg == null) {
            return "";
        }
        try {
            final PackageManager pm = context.getPackageManager();
            final ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // When the package can't be found, its name stands in for the label.
            return pkg;
        }
    }

    // ---- Network ----

    private NetworkCapabilities capabilities() {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The manager or the capabilities may be null, e.g. with no active network. Callers read
        // null as no network.
        return cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    public boolean isConnected() {
        final NetworkCapabilities caps = capabilities();
        // INTERNET means the network claims internet access, not that the access was validated.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public boolean isNetworkAvailable() {
        return isConnected();
    }

    public boolean isWifiActive() {
        final NetworkCapabilities caps = capabilities();
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public boolean isWifi() {
        return isWifiActive();
    }

    public boolean isRoaming() {
        return telephony().isNetworkRoaming();
    }

    public boolean isMobileDataEnabled() {
        try {
            // isDataEnabled needs the phone-state permission; without it data is reported as off.
            return telephony().isDataEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean isAirplaneModeOn() {
        // A missing setting counts as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** Background sync (the system's master sync switch) is on. */
    public boolean isSyncEnabled() {
        // A system-wide switch, not a per-account or per-app sync setting.
        return ContentResolver.getMasterSyncAutomatically();
    }

    /** The book of one subscription on a device with one or more SIM slots. */
    public static class MultiSimHelper extends AddressBook {
        public final SubscriptionManager subscriptionManager;
        public final TelephonyManager telephonyManager;
        public final ConnectivityManager connectivityManager;

        public MultiSimHelper(final Context context, final int subId) {
            super(context, subId);
            subscriptionManager = subscriptionManager(context);
            final TelephonyManager base = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // createForSubscriptionId binds the calls to this SIM. An invalid id, e.g. -1, keeps
            // the default-subscription manager.
            telephonyManager = SubscriptionManager.isValidSubscriptionId(subId) ? base.createForSubscriptionId(subId) : base;
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        @Override
        public TelephonyManager telephony() {
            return telephonyManager;
        }

        public List<SubscriptionInfo> getActiveSubscriptions() {
            return activeSubscriptions(context);
        }

        @Override
        public SubscriptionInfo getActiveSubscriptionInfo() {
            try {
                // Null when the id has no active SIM or the phone-state permission is missing.
                return subscriptionManager.getActiveSubscriptionInfo(subId);
            } catch (SecurityException e) {
                return null;
            }
        }
    }
}
