/*
 * Passes each message for a weakly held Context to the subclass's handleMessages, after setting
 * the class loader of the message's data bundle.
 */
package com.heytap.cloud.sdk.base;

import android.content.Context;
import android.os.Message;

public abstract class CloudWeakHandler<T extends Context> extends WeakHandler {

    /**
     * 构造函数.
     *
     * @param activity activity
     */
    public CloudWeakHandler(final T activity) {
        super(activity);
    }

    @Override
    public void handleMessage(Message msg, Object activity) {
        if (msg != null) {
            // This lets custom types stored in the bundle be unparceled.
            msg.getData().setClassLoader(CloudWeakHandler.class.getClassLoader());
        }
        handleMessages(msg);
    }

    /**
     * 处理消息
     *
     * @param msg msg
     */
    public abstract void handleMessages(Message msg);

}
