package com.garvivan.rcs.utils;

/**
 * Chatbot (MaaP) addresses. A chatbot's service id is a SIP URI such as
 * "sip:bot@botplatform.example.com"; the app adds the "sip:" scheme wherever it stores one.
 */
public final class ChatbotAddress {

    private ChatbotAddress() {
    }

    public static boolean isServiceId(String address) {
        // Only the lower-case "sip:" prefix counts, so "SIP:" or a bare address is not a service
        // id.
        return address != null && address.startsWith("sip:");
    }

    /** A SIP or tel URI, as opposed to a bare phone number. */
    public static boolean isUri(String address) {
        return isServiceId(address) || (address != null && address.startsWith("tel:"));
    }
}
