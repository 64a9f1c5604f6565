/*
 * Two alignment names as string constants, each valued as its name.
 */
package com.garvivan.services.rcs.chatbot.message.richcard.singlecard;

public interface ImageAlignment {

    String LEFT = "LEFT";
    String RIGHT = "RIGHT";
}
