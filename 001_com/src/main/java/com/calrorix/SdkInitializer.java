package com.calrorix;

import android.content.Context;
import android.text.TextUtils;

import com.calrorix.android.contacts.common.config.AppConfig;
import com.calrorix.android.contacts.netparser.NetEnv;

/**
 * Applies the SDK's config.ini to the yellow-page engine: the "[yellow] url" is the server.
 */
public class SdkInitializer {
    public static void init(Context ctx) {
        String url = new AppConfig(ctx).get("yellow", "url");
        if (!TextUtils.isEmpty(url)) {
            NetEnv.setServer(url);
        }
    }
}
