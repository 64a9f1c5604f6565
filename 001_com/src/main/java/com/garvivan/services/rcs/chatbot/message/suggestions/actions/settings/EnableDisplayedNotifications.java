package com.garvivan.services.rcs.chatbot.message.suggestions.actions.settings;

/**
 * Asks the user to send read reports to the chatbot. Has no fields; its presence is the request.
 */
public class EnableDisplayedNotifications {
  @Override
  public String toString() {
    // Fixed text, as the class carries no state to print.
    return "EnableDisplayedNotifications{}";
  }
}
