/*
 * Carries a response and shared data as two separate objects, set through plain setters or the
 * public fields. toString nests each part's own toString and writes "null" for a part not set.
 */
package com.garvivan.services.rcs.chatbot.message;

import app.messaging.common.text.TextBuilder;

import com.garvivan.services.rcs.chatbot.message.response.Response;
import com.garvivan.services.rcs.chatbot.message.shareddata.SharedData;

public class ClientMessage {
    public Response response;
    public SharedData sharedData;

    public Response getResponse() {
        return this.response;
    }

    public SharedData getSharedData() {
        return this.sharedData;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public void setSharedData(SharedData sharedData) {
        this.sharedData = sharedData;
    }

    @Override
    public String toString() {
        StringBuilder builder = TextBuilder.newBuilder("ClientMessage{response=");
        builder.append(this.response);
        builder.append(", sharedData=");
        // StringBuilder.append takes the field as an Object, so a missing sharedData prints as the
        // text null rather than failing.
        builder.append(this.sharedData);
        builder.append('}');
        return builder.toString();
    }
}
