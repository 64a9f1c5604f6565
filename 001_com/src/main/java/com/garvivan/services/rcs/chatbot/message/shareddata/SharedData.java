/*
 * Wraps a device's details in one field; toString nests their text, or "null" when no details are
 * set.
 */
package com.garvivan.services.rcs.chatbot.message.shareddata;

import app.messaging.common.text.TextBuilder;

public class SharedData {
    public DeviceSpecifics deviceSpecifics;

    public DeviceSpecifics getDeviceSpecifics() {
        return this.deviceSpecifics;
    }

    public void setDeviceSpecifics(DeviceSpecifics deviceSpecifics) {
        this.deviceSpecifics = deviceSpecifics;
    }

    @Override
    public String toString() {
        StringBuilder builder = TextBuilder.newBuilder("SharedData{deviceSpecifics=");
        builder.append(this.deviceSpecifics);
        builder.append('}');
        return builder.toString();
    }
}
