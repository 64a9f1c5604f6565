/*
 * Stand-in for the HeyTap push SDK (com.heytap.mcssdk), which can't be had here: only the members
 * that the app's push services call.
 */
package com.heytap.mcssdk;

/**
 * The app push service (the same delivery as PushService): each start intent carrying a data message (extras "content" and "globalID")
 * is handed to processMessage.
 */
public class AppPushService extends PushService {
}
