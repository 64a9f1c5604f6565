/*
 * Two width names as string constants, each valued as its name.
 */
package com.garvivan.services.rcs.chatbot.message.richcard.cardcarousel;

public interface CardWidth {

    String SMALL_WIDTH = "SMALL_WIDTH";
    String MEDIUM_WIDTH = "MEDIUM_WIDTH";
}
