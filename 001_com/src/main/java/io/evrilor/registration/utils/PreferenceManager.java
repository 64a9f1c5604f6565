/*
 * Keeps the registration module's state in one private SharedPreferences file named after the app
 * package, reached through a shared instance that getInstance creates on first use. Every setter
 * writes through the one Editor made in the constructor, mostly with asynchronous apply, while
 * IMSI, SIM-change, message-ID, sequence-set and clear operations use blocking commit. Per-SIM
 * values sit under a Keys prefix with the slot number appended, so slot 1's registration state
 * lives at registration_state_sim_1. The file also holds a Gson-serialised SimRegistrationInfo per
 * slot, a string set of sequence numbers, and raw message IDs stored as keys for receipt checks.
 */
package io.evrilor.registration.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;

import io.evrilor.registration.enumeration.SimState;
import io.evrilor.registration.model.SimRegistrationInfo;

import java.util.HashSet;
import java.util.Set;

public class PreferenceManager {
    public SharedPreferences mPrefs;
    /**
     * Single editor reused by every setter; each setter applies or commits right after its put, so
     * no edit is left pending between calls.
     */
    public SharedPreferences.Editor mEditor;
    /**
     * Lazily created shared instance; getInstance fills it on the first call.
     */
    public static PreferenceManager sInstance;

    /**
     * The editor is opened here but only applied or committed inside the setters, which this
     * annotation acknowledges.
     */
    @SuppressLint("CommitPrefEdits")
    public PreferenceManager(Context context) {
        // Uses the application context so the shared instance never holds on to an Activity; the
        // file name is the package name and MODE_PRIVATE limits access to this app.
        mPrefs = context.getApplicationContext().getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    public static PreferenceManager getInstance(Context context) {
        // Only the first call builds the instance; the context passed on later calls is ignored.
        if (sInstance == null) {
            sInstance = new PreferenceManager(context);
        }
        return sInstance;
    }

    /**
     * Names ending in an underscore are prefixes that callers complete with a slot number, for
     * example sim_ plus 0 gives sim_0.
     */
    public interface Keys {
        String API_KEY = "api_key";
        String PUBLIC_KEY = "public_key";
        String PRIVATE_KEY = "private_key";
        String FCM_TOKEN = "fcm_token";
        String REGISTRATION_SIM_STATE = "registration_state_sim_";
        String SIM_SEQUENCE_NUMBER = "sequence_number_sim_";
        String IS_VERIFICATION_DONE_SIM = "verification_done_sim_";
        String ACCOUNT_ID = "account_id";
        String INIT_REGISTRATION_ACTION = "init_registration_action";
        String MO_DESTINATION = "mo_destination";
        String MO_MSG = "mo_message";
        String MT_FORMAT = "mt_format";
        String IS_DEVICE_REGISTRATION_DONE = "is_device_reg_done";
        String SIM = "sim_";
        String MANUAL_REG_SIM_TRIAL = "manual_registration_trial_sim_";
        String LAST_DEVICE_STATUS_UPDATED_TIME = "last_device_status_updated_time";
        String IMSI_SIM = "imsi_sim_";
        String IS_HANDLE_SIM_CHANGE_EVENT = "is_handle_sim_change_event";
        String SEND_SIM_CHANGE_EVENT_FOR_SIM = "send_sim_change_event_for_sim_";
        String SIM_CHANGE_EVENT = "state_change_event_sim_";
        String LAST_SIM_STATE_READY_IMSI_FOR_SIM = "last_sim_state_ready_imsi_for_sim_";
        String SIM_VERIFICATION_TIMEOUT = "sim_verification_timeout";
        String SEQUENCE_NUMBERS_FOR_SIM_SLOT_NA = "sequence_numbers_for_sim_slot_na";
    }

    // Get and Set Functions
    public String getApiKey() {
        return mPrefs.getString(Keys.API_KEY, "");
    }

    public void setApiKey(String value) {
        mEditor.putString(Keys.API_KEY, value).apply();
    }

    public String getPublicKey() {
        return mPrefs.getString(Keys.PUBLIC_KEY, "");
    }

    public void setPublicKey(String value) {
        mEditor.putString(Keys.PUBLIC_KEY, value).apply();
    }

    public String getPrivateKey() {
        return mPrefs.getString(Keys.PRIVATE_KEY, "");
    }

    public void setPrivateKey(String value) {
        mEditor.putString(Keys.PRIVATE_KEY, value).apply();
    }

    public String getFCMToken() {
        return mPrefs.getString(Keys.FCM_TOKEN, "");
    }

    public void setFCMToken(String value) {
        mEditor.putString(Keys.FCM_TOKEN, value).apply();
    }

    public String getSimState(int slot) {
        // An unset slot reports REGISTRATION_FAILURE rather than an empty string.
        return mPrefs.getString(Keys.REGISTRATION_SIM_STATE.concat(String.valueOf(slot)), SimState.REGISTRATION_FAILURE.toString());
    }

    public void setSimState(int slot, String value) {
        mEditor.putString(Keys.REGISTRATION_SIM_STATE.concat(String.valueOf(slot)), value).apply();
    }

    public String getSequenceNumber(int slot) {
        return mPrefs.getString(Keys.SIM_SEQUENCE_NUMBER.concat(String.valueOf(slot)), "");
    }

    public void setSequenceNumber(int slot, String value) {
        mEditor.putString(Keys.SIM_SEQUENCE_NUMBER.concat(String.valueOf(slot)), value).apply();
    }

    public boolean getIsSimVerificationDone(int slot) {
        return mPrefs.getBoolean(Keys.IS_VERIFICATION_DONE_SIM.concat(String.valueOf(slot)), false);
    }

    public void setSimVerificationDone(int slot, boolean value) {
        mEditor.putBoolean(Keys.IS_VERIFICATION_DONE_SIM.concat(String.valueOf(slot)), value);
        mEditor.apply();
    }

    public String getAccountId() {
        // Defaults to "0", not an empty string, when no account has been stored.
        return mPrefs.getString(Keys.ACCOUNT_ID, "0");
    }

    public void setAccountId(String value) {
        mEditor.putString(Keys.ACCOUNT_ID, value).apply();
    }

    public String getInitRegistrationAction() {
        return mPrefs.getString(Keys.INIT_REGISTRATION_ACTION, "");
    }

    public void setInitRegistrationAction(String value) {
        mEditor.putString(Keys.INIT_REGISTRATION_ACTION, value).apply();
    }

    public String getMoDestination() {
        return mPrefs.getString(Keys.MO_DESTINATION, "");
    }

    public void setMoDestination(String value) {
        mEditor.putString(Keys.MO_DESTINATION, value).apply();
    }

    public String getMoMessage() {
        return mPrefs.getString(Keys.MO_MSG, "");
    }

    public void setMoMessage(String value) {
        mEditor.putString(Keys.MO_MSG, value).apply();
    }

    public String getMTFormat() {
        return mPrefs.getString(Keys.MT_FORMAT, "");
    }

    public void setMTFormat(String value) {
        mEditor.putString(Keys.MT_FORMAT, value).apply();
    }

    public boolean getIsDeviceRegistrationDone() {
        return mPrefs.getBoolean(Keys.IS_DEVICE_REGISTRATION_DONE, false);
    }

    public void setIsDeviceRegistrationDone(boolean value) {
        mEditor.putBoolean(Keys.IS_DEVICE_REGISTRATION_DONE, value).apply();
    }

    public String getSimRequestItem(int slot) {
        return mPrefs.getString(Keys.SIM.concat(String.valueOf(slot)), "");
    }

    public void setSimRequestItem(int slot, String value) {
        mEditor.putString(Keys.SIM.concat(String.valueOf(slot)), value).apply();
    }

    public String getManualRegSimTrialNo(int slot) {
        return mPrefs.getString(Keys.MANUAL_REG_SIM_TRIAL.concat(String.valueOf(slot)), "");
    }

    public void setManualRegSimTrialNo(int slot, String value) {
        mEditor.putString(Keys.MANUAL_REG_SIM_TRIAL.concat(String.valueOf(slot)), value).apply();
    }
    /**
     * Read-and-clear variant: returns the stored trial number (empty if none) and then removes the
     * key, so a second call returns empty. A slot of "0" maps to the same key as the int slot 0.
     */
    public String getManualRegSimTrialNo(String slot) {
        String trialNo = mPrefs.getString(Keys.MANUAL_REG_SIM_TRIAL.concat(String.valueOf(slot)), "");
        mEditor.remove(Keys.MANUAL_REG_SIM_TRIAL.concat(String.valueOf(slot))).apply();
        return trialNo;
    }

    public void setManualRegSimTrialNo(String slot, String value) {
        mEditor.putString(Keys.MANUAL_REG_SIM_TRIAL.concat(String.valueOf(slot)), value).apply();
    }

    public void setLastDeviceStatusUpdateTimestamp(long lastDeviceStatusUpdateTimestamp) {
        mEditor.putLong(Keys.LAST_DEVICE_STATUS_UPDATED_TIME, lastDeviceStatusUpdateTimestamp).apply();
    }

    public long getLastDeviceStatusUpdateTimestamp() {
        // Returns 0 when no timestamp has ever been recorded.
        return mPrefs.getLong(Keys.LAST_DEVICE_STATUS_UPDATED_TIME, 0);
    }

    public void setImsi(int slot, String imsi) {
        // commit writes to disk before returning, so the IMSI is persisted by the time this call
        // ends.
        mEditor.putString(Keys.IMSI_SIM.concat(String.valueOf(slot)), imsi).commit();
    }

    public String getImsi(int slot) {
        return mPrefs.getString(Keys.IMSI_SIM.concat(String.valueOf(slot)), "");
    }

    public void setIsHandleSimChangeEvent(boolean value) {
        mEditor.putBoolean(Keys.IS_HANDLE_SIM_CHANGE_EVENT, value).apply();
    }

    public boolean getIsHandleSimChangeEvent() {
        return mPrefs.getBoolean(Keys.IS_HANDLE_SIM_CHANGE_EVENT, false);
    }

    public void setSendSimChangeEvent(int slot, boolean value) {
        // Committed synchronously like the IMSI, so the flag is on disk when the call returns.
        mEditor.putBoolean(Keys.SEND_SIM_CHANGE_EVENT_FOR_SIM.concat(String.valueOf(slot)), value).commit();
    }

    public boolean getSendSimChangeEvent(int slot) {
        return mPrefs.getBoolean(Keys.SEND_SIM_CHANGE_EVENT_FOR_SIM.concat(String.valueOf(slot)), false);
    }

    public void setCurrentSimChangeState(int slot, String value) {
        mEditor.putString(Keys.SIM_CHANGE_EVENT.concat(String.valueOf(slot)), value).commit();
    }

    public String getCurrentSimChangeState(int slot) {
        return mPrefs.getString(Keys.SIM_CHANGE_EVENT.concat(String.valueOf(slot)), "");
    }

    public void setLastSimStateReadyRegInfo(int slot, SimRegistrationInfo simRegistrationInfo) {
        // The whole object is serialised to JSON with a fresh Gson instance and stored as one
        // string.
        mEditor.putString(Keys.LAST_SIM_STATE_READY_IMSI_FOR_SIM.concat(String.valueOf(slot)), new Gson().toJson(simRegistrationInfo)).apply();
    }

    public SimRegistrationInfo getLastSimStateReadyRegInfo(int slot) {
        // When nothing is stored the lookup yields an empty string, and Gson returns null for
        // empty input, so callers get null rather than an object.
        return new Gson().fromJson((mPrefs.getString(Keys.LAST_SIM_STATE_READY_IMSI_FOR_SIM.concat(String.valueOf(slot)), "")), SimRegistrationInfo.class);
    }

    /**
     * Removes the fixed keys plus the per-slot keys for slots 0 and 1 only; keys not listed here,
     * such as stored message IDs and the current SIM-change state, remain. All removals are
     * batched and written with one blocking commit.
     */
    public void clearPreference() {
        mEditor.remove(Keys.API_KEY);
        mEditor.remove(Keys.PUBLIC_KEY);
        mEditor.remove(Keys.PRIVATE_KEY);
        mEditor.remove(Keys.FCM_TOKEN);
        mEditor.remove(Keys.REGISTRATION_SIM_STATE.concat(String.valueOf(0)));
        mEditor.remove(Keys.REGISTRATION_SIM_STATE.concat(String.valueOf(1)));
        mEditor.remove(Keys.SIM_SEQUENCE_NUMBER.concat(String.valueOf(0)));
        mEditor.remove(Keys.SIM_SEQUENCE_NUMBER.concat(String.valueOf(1)));
        mEditor.remove(Keys.IS_VERIFICATION_DONE_SIM.concat(String.valueOf(0)));
        mEditor.remove(Keys.IS_VERIFICATION_DONE_SIM.concat(String.valueOf(1)));
        mEditor.remove(Keys.ACCOUNT_ID);
        mEditor.remove(Keys.INIT_REGISTRATION_ACTION);
        mEditor.remove(Keys.MO_DESTINATION);
        mEditor.remove(Keys.MO_MSG);
        mEditor.remove(Keys.MT_FORMAT);
        mEditor.remove(Keys.IS_DEVICE_REGISTRATION_DONE);
        mEditor.remove(Keys.SIM.concat(String.valueOf(0)));
        mEditor.remove(Keys.SIM.concat(String.valueOf(1)));
        mEditor.remove(Keys.MANUAL_REG_SIM_TRIAL.concat(String.valueOf(0)));
        mEditor.remove(Keys.MANUAL_REG_SIM_TRIAL.concat(String.valueOf(1)));
        mEditor.remove(Keys.LAST_DEVICE_STATUS_UPDATED_TIME);
        mEditor.remove(Keys.IMSI_SIM.concat(String.valueOf(0)));
        mEditor.remove(Keys.IMSI_SIM.concat(String.valueOf(1)));
        // Sim change handler
        mEditor.remove(Keys.SEND_SIM_CHANGE_EVENT_FOR_SIM.concat(String.valueOf(0)));
        mEditor.remove(Keys.SEND_SIM_CHANGE_EVENT_FOR_SIM.concat(String.valueOf(1)));
        mEditor.remove(Keys.LAST_SIM_STATE_READY_IMSI_FOR_SIM.concat(String.valueOf(0)));
        mEditor.remove(Keys.LAST_SIM_STATE_READY_IMSI_FOR_SIM.concat(String.valueOf(1)));
        mEditor.remove(Keys.SIM_VERIFICATION_TIMEOUT);
        mEditor.remove(Keys.SEQUENCE_NUMBERS_FOR_SIM_SLOT_NA);
        mEditor.commit();
    }

    // All methods to check and remove messageId related to Message Receipt
    public boolean hasMessageId(String messageId) {
        // Message IDs are used directly as preference keys, so they share this file's key space
        // with the Keys names.
        return mPrefs.contains(messageId);
    }

    public void insertReceivedMessageId(String messageId) {
        // Committed synchronously so a duplicate check made right after sees the ID.
        mEditor.putBoolean(messageId, true).commit();
    }

    public void removeReceivedMessageIdOnStatusUpdate(final String messageId) {
        // 1000 * 60 = 60000 milliseconds, the delay before the ID is forgotten.
        int duration = 1000 * 60; // 1 Minute
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread; the removal then runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditor.remove(messageId).commit();
            }
        }, duration);
    }

    public void setSimVerificationTimeout(long value) {
        mEditor.putLong(Keys.SIM_VERIFICATION_TIMEOUT, value).apply();
    }

    public long getSimVerificationTimeout() {
        // Returns -1 when no timeout has been stored.
        return mPrefs.getLong(Keys.SIM_VERIFICATION_TIMEOUT, -1);
    }

    public Set<String> getSequenceNumbersForSimSlotNA() {
        // Returns null, not an empty set, when the set has never been written, so callers must
        // check for null.
        return mPrefs.getStringSet(Keys.SEQUENCE_NUMBERS_FOR_SIM_SLOT_NA, null);
    }

    public void addSequenceNumbersForSimSlotNA(String sequence) {
        // The stored set is copied before adding, because the set SharedPreferences returns must
        // not be changed in place; the argument is stored as given, without padding.
        Set<String> sequence_numbers = getSequenceNumbersForSimSlotNA();
        if (sequence_numbers == null) {
            sequence_numbers = new HashSet<>();
        } else {
            // The set returned by SharedPreferences must not be modified; work on a copy
            sequence_numbers = new HashSet<>(sequence_numbers);
        }
        sequence_numbers.add(sequence);
        mEditor.putStringSet(Keys.SEQUENCE_NUMBERS_FOR_SIM_SLOT_NA, sequence_numbers).commit();
    }

    public boolean removeSequenceNumbersForSimSlotNA(String sequence) {
        String sequence_number = "";
        // Empty input or "-1" skips padding and leaves the lookup value empty. Otherwise, for "7"
        // the loop runs 4 - 1 = 3 times giving "000", then "7" is appended for "0007"; input of
        // four or more digits is kept as is.
        if (!TextUtils.isEmpty(sequence) && !sequence.equalsIgnoreCase("-1")) {
            // Left-pad the sequence number with zeros to four digits
            for (int i = 0; i < 4 - sequence.length(); i++) {
                sequence_number = "0".concat(sequence_number);
            }
            sequence_number = sequence_number.concat(sequence);
        }

        Set<String> sequence_numbers = getSequenceNumbersForSimSlotNA();
        // Only padded values are matched, so an entry added unpadded, such as "7", is not found by
        // this lookup. Returns true only when a matching entry existed and was removed.
        if (sequence_numbers != null && !sequence_numbers.isEmpty() &&
                sequence_numbers.contains(sequence_number)) {
            // Copies again before removing, for the same reason as in the add method, then commits
            // the smaller set.
            sequence_numbers = new HashSet<>(sequence_numbers);
            sequence_numbers.remove(sequence_number);
            mEditor.putStringSet(Keys.SEQUENCE_NUMBERS_FOR_SIM_SLOT_NA, sequence_numbers).commit();
            return true;
        }
        return false;
    }
}
