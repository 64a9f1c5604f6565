package app.nms.core.mont.net;

import android.app.job.JobParameters;
import android.app.job.JobService;

import app.bugle.AppContext;
import app.nms.core.SimSubscription;
import app.nms.core.mont.MappingInfo;
import app.nms.core.mont.store.SubscriptionUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the device mapping of a SIM: its IMSI, subscription and phone number. */
public final class MappingHelper {
    /** The mapping job that sent the last request. */
    public static volatile JobService jobService;
    public static volatile JobParameters jobParameters;

    private MappingHelper() {
    }

    /** The mapping of the SIM with this IMSI, or null when no active SIM has it. */
    public static MappingInfo getMappingInfo(String imsi) {
        // A null imsi, a SIM not in the phone, or no access to phone state all end here with null.
        SimSubscription sub = SubscriptionUtil.findSubscription(AppContext.getContext(), imsi);
        if (sub == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("imsi", imsi);
            json.put("subId", sub.getSubId());
            // org.json's put with a null value removes the key, so a SIM without a number sends no
            // msisdn.
            json.put("msisdn", sub.getNumber());
        } catch (JSONException e) {
            return null;
        }
        // originator and msisdn carry the same number.
        return new MappingInfo(sub.getNumber(), json.toString());
    }
}
