package com.ixlalor.nms.servicenumber.send.probe;

import android.content.Context;

import app.file.TimedAsyncTask;

import com.ixlalor.nms.servicenumber.account.ImAccountFetcher;
import com.ixlalor.nms.servicenumber.bmx.BmxSdkMgr;
import com.ixlalor.nms.servicenumber.send.BmxSendMgr;
import com.ixlalor.nms.servicenumber.send.recipient.BmxBaseRecipient;
import com.ixlalor.nms.servicenumber.send.recipient.BmxRecipientPerson;
import com.ixlalor.nms.servicenumber.utils.sp.BmxSpUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * What a recipient accepts: a shop takes IM messages only; a person takes SMS, and IM messages
 * when the IM server says the number uses them. Results of detection are kept per recipient.
 */
public class ProbeRecipientAcceptable {

    public static final class DetectResult {
        public final boolean mAcceptBmx;
        public final boolean mAcceptSms;

        public DetectResult(boolean acceptBmx, boolean acceptSms) {
            mAcceptBmx = acceptBmx;
            mAcceptSms = acceptSms;
        }

        public boolean canAcceptBmx() {
            return mAcceptBmx;
        }

        public boolean canAcceptSms() {
            return mAcceptSms;
        }
    }

    /**
     * Keyed by recipient, so its equals and hashCode decide which recipients share a result.
     */
    private final ConcurrentHashMap<BmxBaseRecipient, DetectResult> mResults = new ConcurrentHashMap<>();

    /** What is known before detection. */
    private static DetectResult initialResult(BmxBaseRecipient recipient) {
        return recipient.getType() == BmxBaseRecipient.RecipientType.SHOP
                ? new DetectResult(true, false) : new DetectResult(false, true);
    }

    /** The last detected result, or what is known before detection; detectIfMissing starts one. */
    public DetectResult getResult(BmxBaseRecipient recipient, boolean detectIfMissing) {
        // On a miss the initial result is returned at once; a detection started here fills the
        // cache later. Each call before it finishes starts another.
        DetectResult result = mResults.get(recipient);
        if (result == null) {
            if (detectIfMissing) {
                detect(recipient, null);
            }
            return initialResult(recipient);
        }
        return result;
    }

    /** Blocking: asks the IM server about a person's number. */
    public DetectResult detect(BmxBaseRecipient recipient) {
        DetectResult result = initialResult(recipient);
        // Only persons are asked; other recipients have their initial result cached.
        if (recipient instanceof BmxRecipientPerson) {
            Context context = BmxSdkMgr.getInstance().getAppContext();
            // Uses the stored token, which is empty when no account is activated.
            boolean c2c = ImAccountFetcher.newFetcher(BmxSpUtils.getImToken(context),
                    ((BmxRecipientPerson) recipient).getPhoneNumber()).checkUserC2CMsg();
            // A person always accepts SMS, whatever the server answers.
            result = new DetectResult(c2c, true);
        }
        // Overwrites any earlier result, so the latest detection wins.
        mResults.put(recipient, result);
        return result;
    }

    public void detect(final BmxBaseRecipient recipient, final BmxSendMgr.DetectCallback callback) {
        new TimedAsyncTask<Void, Void, DetectResult>() {
            @Override
            public DetectResult doInBackgroundTimed(Void... params) {
                return detect(recipient);
            }

            @Override
            public void onPostExecute(DetectResult result) {
                // The result is already cached when the callback runs.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }.executeOnThreadPool();
    }
}
