/*
 * Supplies empty JSON-backed packets, an object wrapper from newKv and an array wrapper from
 * newKvArray, through one lazily made shared factory.
 */
package com.heytap.cloud.sdk.data.json;

import com.heytap.cloud.sdk.data.Packet;
import com.heytap.cloud.sdk.data.PacketArray;
import com.heytap.cloud.sdk.data.PacketFactory;

public class JsonPacketFactory implements PacketFactory {
    public static volatile JsonPacketFactory sInstance;

    public JsonPacketFactory() {
    }

    public static JsonPacketFactory getInstance() {
        // Double-checked locking: the volatile field lets threads that skip the lock see a fully
        // built instance.
        if (sInstance == null) {
            synchronized (JsonPacketFactory.class) {
                if (sInstance == null) {
                    sInstance = new JsonPacketFactory();
                }
            }
        }
        return sInstance;
    }

    @Override
    public Packet newKv() {
        return new JsonPacketObject();
    }

    @Override
    public PacketArray newKvArray() {
        return new JsonPacketArray();
    }
}
