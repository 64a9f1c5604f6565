package com.garvivan.services.rcs.chatbot.message.suggestions.actions.settings;

/**
 * Asks the user to let the chatbot see their number. Has no fields; its presence is the request.
 */
public class DisableAnonymization {
  @Override
  public String toString() {
    // Fixed text, as the class carries no state to print.
    return "DisableAnonymization{}";
  }
}
