package app.message.card;

import android.text.TextUtils;

import b.g.d.k_2;
import b.g.d.m;

import io.evrilor.soip.android.sdk.SMS;
import io.evrilor.soip.android.sdk.impl.PhoneSMS;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class SmsInstanceCreator implements m<SMS> {
    public String json;
    public k_2 gson;

    public SmsInstanceCreator(k_2 g, String json) {
        this.json = json;
        this.gson = g;
    }

    /**
     * An empty or missing JSON, or any parse failure, returns an empty PhoneSMS instead of
     * throwing, so callers always get an SMS.
     */
    public SMS a(Type type) {
        SMS sms;
        if (TextUtils.isEmpty(this.json)) {
            sms = new PhoneSMS();
        } else {
            try {
                // Only the nested "sms" object is deserialized, as SmsMessage2.
                JSONObject jsonObject = new JSONObject(this.json).getJSONObject("sms");
                sms = gson.a(jsonObject.toString(), SmsModels.SmsMessage2.class);
                return sms;
            } catch (Exception e) {
                e.printStackTrace();
                sms = new PhoneSMS();
            }
        }
        return sms;
    }
}
