package com.heytap.cloud.sdk.data;

/** An ordered list of Packets, backed by T (a JSON array in JsonPacketArray). */
public interface PacketArray<T> {
    /**
     * Elements use the raw Packet type, so their backing type is not checked.
     */
    void add(Packet packet);

    Packet get(int i);

    boolean remove(Packet packet);

    int size();

    PacketArray<T> parse(T t);

    T toT();
}
