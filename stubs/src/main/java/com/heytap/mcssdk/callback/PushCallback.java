/*
 * Stand-in for the HeyTap push SDK (com.heytap.mcssdk), which can't be had here: only the members
 * that the app calls.
 */
package com.heytap.mcssdk.callback;

/** What the push SDK answers the app's registration with. */
public interface PushCallback {
    /** responseCode 0: registered, under registerID. */
    void onRegister(int responseCode, String registerID);
}
