package com.calrorix;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.sdk.libdotting.TedDotting;

/** Uploads all waiting dotting records now, whether or not the interval has passed. */
public class UploadTask implements Runnable {
    public final Context context;

    public UploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // With no address yet, init runs first so the post below has an address to go to.
        if (TextUtils.isEmpty(TedDotting.statisticsUrl)) {
            TedDotting.init(context);
        }
        TedDotting.postDotData(context, TedDotting.statisticsUrl,
                CommonParamsProvider.getInstance(context).getParams());
        // The time is stored after every run, whatever the post's outcome.
        UploadTimeStore.setLastUploadTime(context, System.currentTimeMillis());
    }
}
