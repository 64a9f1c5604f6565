/*
 * Stand-in for the HeyTap push SDK (com.heytap.mcssdk), which can't be had here: only the members
 * that the app's push services call.
 */
package com.heytap.mcssdk.mode;

/** One push statistic: its event code, the app package, the event type and the message id. */
public class MessageStat {
    public final int code;
    public final String appPackage;
    public final String eventId;
    public final String messageId;

    public MessageStat(int code, String appPackage, String eventId, String messageId) {
        this.code = code;
        this.appPackage = appPackage;
        this.eventId = eventId;
        this.messageId = messageId;
    }
}
