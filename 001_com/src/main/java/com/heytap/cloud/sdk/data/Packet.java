package com.heytap.cloud.sdk.data;

import java.util.Set;

/** A key-value record of sync data, backed by a tree of T (a JSON element in JsonPacketObject). */
public interface Packet<T> {
    Boolean getBoolean(String key);

    /**
     * getKV and getKVAsArray return the nested record or list stored under a key.
     */
    Packet<T> getKV(String key);

    PacketArray<T> getKVAsArray(String key);

    Number getNumber(String key);

    String getString(String key);

    Set<String> keySet();

    void putBoolean(String key, Boolean value);

    void putKV(String key, Packet<T> value);

    void putKVAsArray(String key, PacketArray<T> value);

    void putNumber(String key, Number value);

    void putString(String key, String value);

    /**
     * parse reads a record from a backing T, and toT goes the other way.
     */
    Packet<T> parse(T t);

    T toT();
}
