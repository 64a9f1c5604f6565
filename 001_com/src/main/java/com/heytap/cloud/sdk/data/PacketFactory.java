package com.heytap.cloud.sdk.data;

/** Makes empty packets and packet arrays of one backing format. */
public interface PacketFactory {
    /**
     * Returns raw types, so callers choose the backing type on assignment.
     */
    Packet newKv();

    PacketArray newKvArray();
}
