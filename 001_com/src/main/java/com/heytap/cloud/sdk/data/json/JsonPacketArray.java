/*
 * Adapts a Gson JsonArray to the PacketArray interface, holding object elements written through
 * JsonPacketObject wrappers. Reads wrap each element in a fresh JsonPacketObject, and parse and
 * toT swap the backing array in or hand it out directly, so callers and this wrapper work on one
 * live array.
 */
package com.heytap.cloud.sdk.data.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.heytap.cloud.sdk.data.Packet;
import com.heytap.cloud.sdk.data.PacketArray;

public class JsonPacketArray implements PacketArray<JsonElement> {

    public JsonArray mJsonArray;

    public JsonPacketArray() {
        mJsonArray = new JsonArray();
    }

    @Override
    public void add(Packet packet) {
        // Packets of any other type are dropped without error.
        if (packet instanceof JsonPacketObject) {
            mJsonArray.add(((JsonPacketObject) packet).mJsonObject);
        }
    }

    @Override
    public Packet get(int i) {
        JsonElement result = mJsonArray.get(i);
        JsonPacketObject packet = new JsonPacketObject();
        // Non-object elements such as primitives, nulls or nested arrays give a packet holding a
        // new empty object that is not linked to the array.
        if (result.isJsonObject()) {
            JsonObject jsonObject = result.getAsJsonObject();
            packet.mJsonObject = jsonObject;
        }
        return packet;
    }

    @Override
    public boolean remove(Packet packet) {
        if (packet instanceof JsonPacketObject) {
            // Gson matches by equality, so the first element equal to the packet's object is
            // removed.
            return mJsonArray.remove(((JsonPacketObject) packet).mJsonObject);
        }
        return false;
    }

    @Override
    public int size() {
        return mJsonArray.size();
    }

    @Override
    public PacketArray<JsonElement> parse(JsonElement jsonArray) {
        // Throws ClassCastException when the element is not a JsonArray.
        mJsonArray = ((JsonArray) jsonArray);
        return this;
    }

    @Override
    public JsonElement toT() {
        return mJsonArray;
    }

}
