package com.calrorix;

import com.calrorix.android.core.FeedbackHelper;

import org.json.JSONObject;

/**
 * Sends one parse feedback off the caller's thread.
 */
public class FeedbackTask implements Runnable {
    public final FeedbackHelper helper;
    public final JSONObject body;
    public final FeedbackHelper.RequestState state;

    public FeedbackTask(FeedbackHelper helper, JSONObject body, FeedbackHelper.RequestState state) {
        this.helper = helper;
        this.body = body;
        this.state = state;
    }

    @Override
    public void run() {
        // This task only moves the call onto the thread that runs it. The body is sent exactly as
        // it was given.
        FeedbackHelper.sendFeedbackJson(helper, body, state);
    }
}
