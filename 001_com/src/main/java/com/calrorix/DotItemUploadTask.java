package com.calrorix;

import android.content.Context;

import com.calrorix.sdk.libdotting.DotItem;
import com.calrorix.sdk.libdotting.TedDotting;

import java.util.HashMap;

/**
 * Reports one dotting item: an immediate one (a click) goes to the instant URL at once, any other
 * is kept with the waiting records, which go up when the upload interval has passed.
 */
public class DotItemUploadTask implements Runnable {
    public final Context context;
    public final DotItem item;

    public DotItemUploadTask(Context context, DotItem item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public void run() {
        // Immediate items are never written to the waiting records.
        if (item.isImmediate()) {
            HashMap<String, DotItem> params = new HashMap<String, DotItem>(1);
            params.put(item.getGeneratedKey(), item);
            TedDotting.sendToInstantUrl(context, params);
        } else {
            // The item is stored before uploadIfDue runs.
            CommonParamsProvider.getInstance(context).add(item);
            TedDotting.uploadIfDue(context);
        }
    }
}
