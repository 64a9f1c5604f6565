/*
 * Three string constants, each holding its own name as value.
 */
package com.garvivan.services.rcs.chatbot.message.richcard;

public interface Height {

    String SHORT_HEIGHT = "SHORT_HEIGHT";
    String MEDIUM_HEIGHT = "MEDIUM_HEIGHT";
    String TALL_HEIGHT = "TALL_HEIGHT";
}
