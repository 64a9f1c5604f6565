/*
 * Decides whether any active SIM's carrier is on a forbidden list. A background thread gathers
 * "mcc/mnc" strings from the active subscriptions and swaps them in under a shared lock.
 * isForbiddenCarrier reads both lists under the same lock. Until loadCarrierConfig has run and its
 * thread has finished, the carrier list stays null and the check returns false.
 */
package app.duo;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CarrierRestrictions{
    private static final String TAG = "DuoOneline";
    public CarrierRestrictions(Context context) {
        mContext = context;
    }

    /**
     * Returns the shared instance, created on first use with the application context.
     * @param context context
     * @return instance of the class
     */
    public static CarrierRestrictions getInstance(Context context) {
        if (instance == null) {
            Context ctxt = context.getApplicationContext();
            instance = new CarrierRestrictions(ctxt == null ? context : ctxt);
        }
        return instance;
    }

    // Loads the mcc/mnc of the active subscriptions on a background thread.
    public void loadCarrierConfig() {
        new MccMncLoader().start();
    }

    /**
     * Returns true at the first carrier code found in the forbidden list, and false when either
     * list is null or empty.
     */
    public boolean isForbiddenCarrier() {
        synchronized (lock) {
            if (carrierMccMnc == null || carrierMccMnc.isEmpty() || forbiddenMccMnc == null || forbiddenMccMnc.isEmpty()) {
                return false;
            }
            for (String mccmnc : carrierMccMnc) {
                if (forbiddenMccMnc.contains(mccmnc)) {
                    Log.d(TAG, "Duo forbidden by carriers mcc/mnc: " + mccmnc);
                    return true;
                }
            }
        }
        return false;
    }

    public ArrayList<String> forbiddenMccMnc;

    /**
     * Monitor that guards carrierMccMnc and forbiddenMccMnc; both the loader thread and
     * isForbiddenCarrier synchronize on it.
     */
    public byte[] lock = new byte[1];

    public ArrayList<String> carrierMccMnc;

    public Context mContext;

    public static CarrierRestrictions instance;

    /**
     * Declared as a non-static inner class so the thread can write the outer instance's list and
     * lock.
     */
    public class MccMncLoader extends Thread {

        @Override
        public void run() {
            String onlineConfig = null;
            Log.d(TAG, "load online config: " + onlineConfig);
            ArrayList<String> mccMnc = null;
            SubscriptionManager subManager = (SubscriptionManager) mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (subManager != null) {
                List<SubscriptionInfo> lists = subManager.getActiveSubscriptionInfoList();
                if (lists != null) {
                    mccMnc = new ArrayList();
                    for (SubscriptionInfo subInfo : lists) {
                        // Codes are joined as mcc, a slash, then mnc; for example 310 and 260 give
                        // "310/260". Forbidden entries must use the same form to match.
                        String mccmnc = subInfo.getMcc() + "/" +  subInfo.getMnc();
                        Log.i(TAG, "current mccMnc: " + mccmnc);
                        mccMnc.add(mccmnc);
                    }
                }
            }
            // The list is replaced only when subscriptions were read, so a null manager or a null
            // list keeps the previous codes.
            if (mccMnc != null) {
                synchronized (lock) {
                    carrierMccMnc = mccMnc;
                }
            }
        }
    }
}
