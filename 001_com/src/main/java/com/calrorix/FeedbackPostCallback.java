package com.calrorix;

import com.calrorix.android.contacts.http.TedHttpClient;
import com.calrorix.android.core.FeedbackHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the feedback server's answer into the request state: "0" when the server took the
 * feedback (HTTP 2xx and code 0), else the reason.
 */
public class FeedbackPostCallback implements TedHttpClient.Callback {
    public final FeedbackHelper helper;
    public final FeedbackHelper.RequestState state;

    public FeedbackPostCallback(FeedbackHelper helper, FeedbackHelper.RequestState state) {
        this.helper = helper;
        this.state = state;
    }

    @Override
    public void onSuccess(int status, String body) {
        // A status outside 2xx is kept as "HTTP <status>", such as "HTTP 503", and the body is not
        // read.
        if (status < 200 || status >= 300) {
            state.result = "HTTP " + status;
            return;
        }
        try {
            JSONObject obj = new JSONObject(body);
            // A missing code counts as -1, so such an answer is a failure. The server's msg is
            // then the reason, or else "code <n>".
            int code = obj.optInt("code", -1);
            state.result = code == 0 ? "0" : obj.optString("msg", "code " + code);
        } catch (JSONException e) {
            // A body that is not a JSON object.
            state.result = "bad answer";
        }
    }

    @Override
    public void onFailure(String error) {
        state.result = error;
    }
}
