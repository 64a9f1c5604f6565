package io.evrilor.soip.android.sdk.enums;

/**
 * This enum holds the possible types of Messages sent through the SDK as of now.
 */

public enum MessageMetaType {
    /**
     * Only these two message kinds exist; each constant's comment gives its meaning.
     */
    A2P, // Application to Person (one to many multicast)
    P2P // Person to Person (one to one unicast)
}
