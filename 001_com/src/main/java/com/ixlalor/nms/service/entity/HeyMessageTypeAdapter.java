/*
 * Turns a JSON object with the keys type, base and isOutgoing into a HeyMessage. The base element
 * is passed on unparsed to HeyMessage.createFrom, which chooses the concrete message class from
 * type.
 */
package com.ixlalor.nms.service.entity;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import com.ixlalor.nms.service.entity.hey.HeyMessage;

import java.lang.reflect.Type;

public class HeyMessageTypeAdapter implements JsonDeserializer<HeyMessage> {
    @Override
    public HeyMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // JsonObject.get returns null for a missing key, so a missing type or isOutgoing throws
        // NullPointerException.
        if (typeOfT == HeyMessage.class) {
            JsonObject rawJson = json.getAsJsonObject();
            String type = rawJson.get("type").getAsString();
            JsonElement base = rawJson.get("base");
            boolean isOutgoing = rawJson.get("isOutgoing").getAsBoolean();
            return HeyMessage.createFrom(base, type, isOutgoing);
        }
        return deserialize(json, typeOfT, context);
    }

}
