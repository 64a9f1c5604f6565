/*
 * Carries no data; only its presence matters, and toString prints a constant.
 */
package com.garvivan.services.rcs.chatbot.message.suggestions.actions.device;

public class RequestDeviceSpecifics {
    @Override
    public String toString() {
        return "RequestDeviceSpecifics{}";
    }
}
