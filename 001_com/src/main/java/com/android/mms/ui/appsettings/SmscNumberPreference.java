package com.android.mms.ui.appsettings;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.EditTextPreference;

import app.log.Logger;

import com.ixlalor.mms.R;

/**
 * The SMS service centre number of one subscription: shows the number the SIM holds and writes
 * the number the user enters back to the SIM.
 */
public class SmscNumberPreference extends EditTextPreference {
    private int mSubId = SubscriptionManager.INVALID_SUBSCRIPTION_ID;

    public SmscNumberPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPersistent(false);
        setOnPreferenceChangeListener((preference, newValue) -> {
            final String number = ((String) newValue).trim();
            if (TextUtils.isEmpty(number) || !getSmsManager().setSmscAddress(number)) {
                return false;
            }
            setSummary(number);
            return true;
        });
    }

    /** Binds the entry to a subscription and shows its current service centre number. */
    public void setSubscriptionId(int subId) {
        mSubId = subId;
        String smsc = null;
        try {
            smsc = getSmsManager().getSmscAddress();
        } catch (RuntimeException e) {
            Logger.error("Mms", "Failed to read the SMSC of subscription " + subId, e);
        }
        setText(smsc);
        setSummary(TextUtils.isEmpty(smsc) ? getContext().getString(R.string.smsc_pref_unknown) : smsc);
    }

    private SmsManager getSmsManager() {
        return SubscriptionManager.isValidSubscriptionId(mSubId)
                ? SmsManager.getSmsManagerForSubscriptionId(mSubId) : SmsManager.getDefault();
    }
}
