/*
 * Gson InstanceCreator that supplies the SMS object for deserialization. The requested type is
 * ignored. An empty JSON string yields a new PhoneSMS; otherwise the "sms" object is read as
 * SmsEngineImpl.SmsMessage2.
 */
package app.message.card;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.InstanceCreator;

import io.evrilor.soip.android.sdk.SMS;
import io.evrilor.soip.android.sdk.impl.PhoneSMS;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class SmsInstanceCreator implements InstanceCreator<SMS> {
    public String json;
    public Gson gson;

    public SmsInstanceCreator(Gson g, String json) {
        this.json = json;
        this.gson = g;
    }

    public SMS createInstance(Type type) {
        SMS sms;
        if (TextUtils.isEmpty(this.json)) {
            sms = new PhoneSMS();
        } else {
            try {
                // Any failure, such as a missing "sms" key or malformed JSON, is printed and falls
                // back to an empty PhoneSMS instead of propagating.
                JSONObject jsonObject = new JSONObject(this.json).getJSONObject("sms");
                sms = gson.fromJson(jsonObject.toString(), SmsEngineImpl.SmsMessage2.class);
                return sms;
            } catch (Exception e) {
                e.printStackTrace();
                sms = new PhoneSMS();
            }
        }
        return sms;
    }
}
