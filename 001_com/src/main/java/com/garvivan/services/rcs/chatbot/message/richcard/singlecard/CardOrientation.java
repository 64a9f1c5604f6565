/*
 * Two orientation names as string constants, each valued as its name.
 */
package com.garvivan.services.rcs.chatbot.message.richcard.singlecard;

public interface CardOrientation {

    String HORIZONTAL = "HORIZONTAL";
    String VERTICAL = "VERTICAL";
}
