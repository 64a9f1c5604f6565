/*
 * Carries no data; only its presence matters, and toString prints a fixed string.
 */
package com.garvivan.services.rcs.chatbot.message.suggestions.actions.map;

public class RequestLocationPush {
    @Override
    public String toString() {
        return "RequestLocationPush{}";
    }
}
