/*
 * Turns tracking requests into actions that carry a mode plus target, label and value strings in
 * their parameters, and on execution send them to MdmTracker. The static entry points check that
 * reporting is enabled, build an action and start it. Single events use a mode that falls through
 * to a plain put. reportDailyIfDue keeps a timestamp in PreferenceStore and starts the daily
 * summary only when none was started in the last day or the clock has moved back. executeAction
 * reads the parameters back and branches on the mode, and the Parcel constructor and CREATOR let
 * the action be rebuilt from a Parcel.
 */
package app.messaging.action;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.Features;
import app.file.FeatureFlags;
import app.file.Preconditions;
import app.file.PreferenceStore;
import app.mms.spam.MessageHelper;
import app.tracking.MdmTracker;
import app.tracking.TrackingKey;

import com.ixlalor.mms.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Reports tracking events.
 */
public class ReportAction extends BaseAction {
    /**
     * Starts a single event whose value is itself a tracking key. Mode -1 matches none of the
     * named modes, so executeAction stores the three key strings with a plain put. Nothing is
     * started unless all three keys are non-null and Features reports enabled.
     */
    public static void reportEvent(final TrackingKey target, final TrackingKey label, final TrackingKey value) {
        Preconditions.checkNotNull(target);
        Preconditions.checkNotNull(label);
        Preconditions.checkNotNull(value);

        if (target != null && label != null && value != null) {
            if (Features.isEnabled()) {
                final ReportAction action = new ReportAction(-1, target.value, label.value, value.value);
                action.start();
            }
        }
    }

    /**
     * Works like reportEvent, but the value is a free-form string rather than a tracking key.
     */
    public static void reportEventValue(final TrackingKey target, final TrackingKey label, final String value) {
        Preconditions.checkNotNull(target);
        Preconditions.checkNotNull(label);
        Preconditions.checkNotNull(value);

        if (target != null && label != null && value != null) {
            if (Features.isEnabled()) {
                final ReportAction action = new ReportAction(-1, target.value, label.value, value);
                action.start();
            }
        }
    }

    public static void reportDailyIfDue() {
        if (Features.isEnabled()) {
            final PreferenceStore pref = PreferenceStore.getInstance();
            final long currentTimeMillis = System.currentTimeMillis();
            // -1 means no report time has been stored yet.
            final long lastTimeMillis = pref.getLong(MESSAGE_REPORT_TIME_KEY, -1);
            boolean needReport = false;
            // On the first run the current time is stored and the summary is sent at once.
            if (lastTimeMillis == -1) {
                pref.putLong(MESSAGE_REPORT_TIME_KEY, currentTimeMillis);
                needReport = true;
            } else {
                // Report again after a day, or if the clock went backwards.
                needReport = lastTimeMillis > currentTimeMillis
                        || (currentTimeMillis - lastTimeMillis > TimeUnit.DAYS
                        .toMillis(1));
                // The gap must be strictly more than one day. With last = 1,000 and now =
                // 86,401,000 the gap is exactly 86,400,000 ms and nothing is sent, while one
                // millisecond later it is. The new time is stored only when a report goes out, so
                // the one-day window always counts from the last report.
                if (needReport) {
                    pref.putLong(MESSAGE_REPORT_TIME_KEY, currentTimeMillis);
                }
            }
            if (needReport) {
                // Mode 1 is REPORT_MODE_DAILY. That branch ignores the target, label and value
                // strings, so nulls are stored.
                final ReportAction daily = new ReportAction(1, null, null, null);
                daily.start();
            }
        }
    }

    /**
     * Stores the mode and the three strings in actionParameters under fixed keys, where
     * executeAction reads them back after the action is started or rebuilt from a Parcel.
     */
    public ReportAction(final int mode, final String target, final String label, final String value) {
        actionParameters.putInt(ACTION_REPORT_MODE, mode);
        actionParameters.putString(ACTION_REPORT_TARGET, target);
        actionParameters.putString(ACTION_REPORT_LABEL, label);
        actionParameters.putString(ACTION_REPORT_VALUE, value);
    }

    @Override
    public Object executeAction() {
        final int mode = actionParameters.getInt(ACTION_REPORT_MODE);
        final String target = actionParameters.getString(ACTION_REPORT_TARGET);
        final String label = actionParameters.getString(ACTION_REPORT_LABEL);
        final String value = actionParameters.getString(ACTION_REPORT_VALUE);

        // Daily summary: queries each filter count and stores all of them under the message-type
        // tag.
        if (mode == REPORT_MODE_DAILY) {
            final String key = TrackingKey.TAG_MESSAGE_TYPE.value;

            int total = MessageHelper.queryFilterCount(TrackingKey.LABEL_TOTAL_NUM);
            int personal = MessageHelper.queryFilterCount(TrackingKey.LABEL_PERSONAL_NUM);
            int contact = MessageHelper.queryFilterCount(TrackingKey.LABEL_CONTACT_NUM);
            int otp = MessageHelper.queryFilterCount(TrackingKey.LABEL_OTP_NUM);
            int rcs = MessageHelper.queryFilterCount(TrackingKey.LABEL_RCS_NUM);
            int rcsGroup = MessageHelper.queryFilterCount(TrackingKey.LABEL_RCS_GROUP_NUM);
            int mms = MessageHelper.queryFilterCount(TrackingKey.LABEL_MMS_NUM);
            int groupMms = MessageHelper.queryFilterCount(TrackingKey.LABEL_GROUPMMS_NUM);

            // Institution count is what remains after personal and OTP messages.
            int institutionTotal = total - personal - otp;
            // Clamps the count when personal plus OTP exceeds the total. Total 50, personal 20 and
            // OTP 10 give 20, while total 5, personal 4 and OTP 3 would give -2, which becomes 0.
            if (institutionTotal < 0) {
                institutionTotal = 0;
            }

            MdmTracker.getInstance()
                    .put(key, TrackingKey.LABEL_TOTAL_NUM.value, String.valueOf(total))
                    .put(key, TrackingKey.LABEL_PERSONAL_NUM.value, String.valueOf(personal))
                    .put(key, TrackingKey.LABEL_CONTACT_NUM.value, String.valueOf(contact))
                    .put(key, TrackingKey.LABEL_INSTITUTION_NUM.value, String.valueOf(institutionTotal))
                    .put(key, TrackingKey.LABEL_OTP_NUM.value, String.valueOf(otp))
                    .put(key, TrackingKey.LABEL_RCS_NUM.value, String.valueOf(rcs))
                    .put(key, TrackingKey.LABEL_RCS_GROUP_NUM.value, String.valueOf(rcsGroup))
                    .put(key, TrackingKey.LABEL_MMS_NUM.value, String.valueOf(mms))
                    .put(key, TrackingKey.LABEL_GROUPMMS_NUM.value, String.valueOf(groupMms));
            // With the TMS capability on, the daily run also asks the app's tmsChecker to update
            // the TMS service.
            if (FeatureFlags.isEnabled(FeatureFlags.Capability.TMS)) {
                ((AppContext) AppHolder.instance).tmsChecker.updateTmsService();
            }

        } else if (mode == REPORT_MODE_BU_DAILY) {
            // When FeatureFlags is ready, counts parsed parts for each numeric type and stores
            // each count under the label written beside it. Otherwise only the network message
            // switch state is reported.
            if (FeatureFlags.isReady()) {
                final String key = TrackingKey.TAG_MESSAGE_TYPE.value;
                int courierCount = MessageHelper.countParsedParts(102);
                int billsCount = MessageHelper.countParsedParts(103);
                int creditCount = MessageHelper.countParsedParts(104);
                int debitCount = MessageHelper.countParsedParts(105);
                int entertainmentCount = MessageHelper.countParsedParts(107);
                int otpCount = MessageHelper.countParsedParts(14);
                int rechargeCount = MessageHelper.countParsedParts(108);
                int failCount = MessageHelper.countParsedParts(106);
                int trainCount = MessageHelper.countParsedParts(6);
                MdmTracker.getInstance()
                        .put(key, TrackingKey.LABEL_COURIER_NUM.value, String.valueOf(courierCount))
                        .put(key, TrackingKey.LABEL_BILL_PAY_NUM.value, String.valueOf(billsCount))
                        .put(key, TrackingKey.LABEL_AMOUNT_CREDIT_NUM.value, String.valueOf(creditCount))
                        .put(key, TrackingKey.LABEL_AMOUNT_DEBIT_NUM.value, String.valueOf(debitCount))
                        .put(key, TrackingKey.LABEL_ENTERTAINMENT_NUM.value, String.valueOf(entertainmentCount))
                        .put(key, TrackingKey.LABEL_OTP_NUM.value, String.valueOf(otpCount))
                        .put(key, TrackingKey.LABEL_RECHARGE_NUM.value, String.valueOf(rechargeCount))
                        .put(key, TrackingKey.LABEL_TRANSACTION_FAIL_NUM.value, String.valueOf(failCount))
                        .put(key, TrackingKey.LABEL_TRAIN_NUM.value, String.valueOf(trainCount));
            } else {
                final String key = TrackingKey.TAG_MESSAGE_TYPE.value;
                final String switchLabel = TrackingKey.TAG_NMS_SERVICE_SWITCH.value;
                final Resources res = ((AppContext) AppHolder.instance).context.getResources();
                final String nmsSwitchKey = res.getString(R.string.network_message_switch_key);
                final boolean defaultState = res.getBoolean(R.bool.network_message_switch_default);
                final PreferenceStore pref = PreferenceStore.getInstance();
                // Falls back to the resource default when the preference holds no value, then maps
                // the result to the on or off tracking value.
                boolean isOpen = pref.getBoolean(nmsSwitchKey, defaultState);
                final String switchValue = (isOpen ? TrackingKey.VALUE_SWITCH_ON : TrackingKey.VALUE_SWITCH_OFF).value;
                MdmTracker.getInstance().put(key, switchLabel, switchValue);
            }
        } else if (mode == REPORT_MODE_CUSTOM) {
            // Custom mode sends every parameter except mode and target as an entry in params, so
            // label and value are included. The target is passed separately to trackEvent.
            final Set<String> keys = actionParameters.keySet();
            final Map<String, String> params = new HashMap<String, String>(30);
            for (final String key : keys) {
                if (!ACTION_REPORT_MODE.equals(key)
                        && !ACTION_REPORT_TARGET.equals(key)) {
                    params.put(key, (String) actionParameters.get(key));
                }
            }
            MdmTracker.getInstance().trackEvent(target, params);
        } else {
            // Any other mode, including the -1 used by reportEvent and reportEventValue, stores
            // one target, label and value entry.
            MdmTracker.getInstance().put(target, label, value);
        }
        // No result is produced for any mode.
        return null;
    }
    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // Writes only through the base class's writeActionToParcel, which matches the Parcel
        // constructor: it reads everything back through super(in) and adds no fields of its own.
        writeActionToParcel(out, flags);
    }
    public ReportAction(final Parcel in) {
        super(in);
    }

    /**
     * Preference key holding the time, in milliseconds, of the last daily summary.
     */
    private static final String MESSAGE_REPORT_TIME_KEY = "last_mdm_message_time_millis";
    private static final String ACTION_REPORT_TARGET = "target";
    private static final String ACTION_REPORT_LABEL = "label";
    private static final String ACTION_REPORT_VALUE = "value";
    /**
     * Parameter key for the mode. Custom mode leaves it out of the sent parameters, together with
     * the target key.
     */
    private static final String ACTION_REPORT_MODE = "is_report_type";
    private final static int REPORT_MODE_DAILY = 1;
    private final static int REPORT_MODE_BU_DAILY = 2;
    private final static int REPORT_MODE_CUSTOM = 3;
    /**
     * Android's Parcelable convention requires this static CREATOR, which rebuilds the action
     * through the Parcel constructor.
     */
    public static final Parcelable.Creator<ReportAction> CREATOR
            = new Parcelable.Creator<ReportAction>() {
        @Override
        public ReportAction createFromParcel(final Parcel in) {
            return new ReportAction(in);
        }

        @Override
        public ReportAction[] newArray(final int size) {
            return new ReportAction[size];
        }
    };
}
