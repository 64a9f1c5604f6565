/*
 * Describes a device: model, platform version, client vendor and client version as strings, and
 * the minutes of battery left as an int. Values are stored as given; toString quotes the four
 * strings and writes the battery figure bare.
 */
package com.garvivan.services.rcs.chatbot.message.shareddata;

import app.messaging.common.text.TextBuilder;

public class DeviceSpecifics {
    /**
     * Being an int, this reads 0 both when never set and when set to zero; negative values are not
     * rejected.
     */
    public int batteryRemainingMinutes;
    public String clientVendor;
    public String clientVersion;
    public String deviceModel;
    public String platformVersion;

    public int getBatteryRemainingMinutes() {
        return this.batteryRemainingMinutes;
    }

    public String getClientVendor() {
        return this.clientVendor;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getPlatformVersion() {
        return this.platformVersion;
    }

    public void setBatteryRemainingMinutes(int batteryRemainingMinutes) {
        this.batteryRemainingMinutes = batteryRemainingMinutes;
    }

    public void setClientVendor(String clientVendor) {
        this.clientVendor = clientVendor;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    @Override
    public String toString() {
        StringBuilder builder = TextBuilder.newBuilder("DeviceSpecifics{deviceModel='");
        // Each TextBuilder.append call receives the value, its closing quote and the next label,
        // chaining the four strings in one pass.
        TextBuilder.append(builder, this.deviceModel, '\'', ", platformVersion='");
        TextBuilder.append(builder, this.platformVersion, '\'', ", clientVendor='");
        TextBuilder.append(builder, this.clientVendor, '\'', ", clientVersion='");
        TextBuilder.append(builder, this.clientVersion, '\'', ", batteryRemainingMinutes=");
        // The battery figure is numeric, so its label carries no opening quote and none closes it
        // here.
        builder.append(this.batteryRemainingMinutes);
        builder.append('}');
        return builder.toString();
    }
}
