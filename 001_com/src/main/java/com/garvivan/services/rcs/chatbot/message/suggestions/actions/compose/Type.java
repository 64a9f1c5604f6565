/*
 * Constant names for recording kinds. Interface fields are implicitly public static final.
 */
package com.garvivan.services.rcs.chatbot.message.suggestions.actions.compose;

public interface Type {
    String AUDIO = "AUDIO" ;
    String VIDEO = "VIDEO";
}
