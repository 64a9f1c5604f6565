package com.garvivan.services.rcs.capability;

/**
 * Told when the stack has discovered a contact's capabilities, or failed to.
 */
public abstract class CapabilitiesListener {

    /**
     * Reached through the binder stub that CapabilityService registers, so a call from the stack's
     * process runs on a binder thread.
     */
    public abstract void onCapabilitiesReceived(String contact, Capabilities capabilities);

    public abstract void onErrorReceived(String contact, int type, int status, String reason);
}
