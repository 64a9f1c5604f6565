/*
 * Wraps a Gson JsonObject as a key-value Packet with typed getters and setters. Every getter goes
 * through getJsonElement, so an absent key reads as null, while nested objects and arrays come
 * back as new wrappers around the same Gson nodes, so edits through them change this object.
 * Setters write straight into the wrapped object, and parse and toT swap it in or expose it for
 * JsonPacketArray and other callers.
 */
package com.heytap.cloud.sdk.data.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import com.heytap.cloud.sdk.data.Packet;
import com.heytap.cloud.sdk.data.PacketArray;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JsonPacketObject implements Packet<JsonElement> {

    public JsonObject mJsonObject;

    public JsonPacketObject() {
        mJsonObject = new JsonObject();
    }

    @Override
    public Boolean getBoolean(String key) {
        JsonElement value = getJsonElement(key);
        // Null only when the key is absent; a present value, including JSON null, is handed to
        // Gson's conversion.
        return value != null ? Boolean.valueOf(value.getAsBoolean()) : null;
    }

    @Override
    public Packet<JsonElement> getKV(String key) {
        JsonPacketObject map = null;
        JsonElement child = getJsonElement(key);
        // A present value that is not an object, such as an array or a primitive, also yields
        // null.
        if (child != null && child instanceof JsonObject) {
            JsonObject jsonObject = child.getAsJsonObject();
            map = new JsonPacketObject();
            map.mJsonObject = jsonObject;
        }
        return map;
    }

    @Override
    public PacketArray<JsonElement> getKVAsArray(String key) {
        PacketArray<JsonElement> result = null;
        try {
            JsonElement child = getJsonElement(key);
            if (child != null && child instanceof JsonArray) {
                JsonArray jsonArray = child.getAsJsonArray();
                result = new JsonPacketArray();
                result = result.parse(jsonArray);
            }
        } catch (IllegalStateException ex) {
            return null;
        }
        return result;
    }

    @Override
    public Number getNumber(String key) {
        JsonElement value = getJsonElement(key);
        return value != null ? value.getAsNumber() : null;
    }

    @Override
    public String getString(String key) {
        JsonElement value = getJsonElement(key);
        // Unlike the other getters, a stored JSON null also maps to null here.
        return value != null && !(value instanceof JsonNull) ?
                value.getAsString() : null;
    }

    @Override
    public Set<String> keySet() {
        // Keys are copied into a new HashSet, so the result loses insertion order and editing it
        // leaves the object unchanged; an empty object gives an empty set.
        Set<Map.Entry<String, JsonElement>> jsonEntrySet = mJsonObject.entrySet();
        int length = jsonEntrySet.size();
        Map.Entry[] entryArray = new Map.Entry[length];
        jsonEntrySet.toArray(entryArray);
        Set<String> keySet = new HashSet<>(length);
        for (int i = 0; i < length; i++) {
            String key = (String) entryArray[i].getKey();
            keySet.add(key);
        }
        return keySet;
    }

    @Override
    public void putBoolean(String key, Boolean value) {
        // Gson's addProperty replaces any earlier value under the same key.
        mJsonObject.addProperty(key, value);
    }

    @Override
    public void putKV(String key, Packet<JsonElement> value) {
        // value must be non-null, since toT is called on it.
        mJsonObject.add(key, value.toT());
    }

    @Override
    public void putKVAsArray(String key, PacketArray<JsonElement> jsonArray) {
        mJsonObject.add(key, jsonArray.toT());
    }

    @Override
    public void putNumber(String key, Number value) {
        mJsonObject.addProperty(key, value);
    }

    @Override
    public void putString(String key, String value) {
        mJsonObject.addProperty(key, value);
    }

    @Override
    public Packet<JsonElement> parse(JsonElement jsonObject) {
        // Throws ClassCastException for anything but a JsonObject; the previously wrapped object
        // is simply dropped.
        mJsonObject = (JsonObject) jsonObject;
        return this;
    }

    @Override
    public JsonObject toT() {
        return mJsonObject;
    }

    private JsonElement getJsonElement(String key) {
        // The has check keeps absent keys apart from keys holding JSON null, which come back as
        // JsonNull rather than null.
        if (mJsonObject.has(key)) {
            return mJsonObject.get(key);
        } else {
            return null;
        }
    }
}
