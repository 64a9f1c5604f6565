/*
 * Stand-in for the HeyTap push SDK (com.heytap.mcssdk), which can't be had here: only the members
 * that the app's push services call.
 */
package com.heytap.mcssdk.mode;

import android.content.Intent;

/** A transparent data message: its content and its global id. */
public class SptDataMessage {
    private final String content;
    private final String globalID;

    public SptDataMessage(String content, String globalID) {
        this.content = content;
        this.globalID = globalID;
    }

    public static SptDataMessage fromIntent(Intent intent) {
        return new SptDataMessage(intent.getStringExtra("content"), intent.getStringExtra("globalID"));
    }

    public String getContent() {
        return content;
    }

    public String getGlobalID() {
        return globalID;
    }
}
