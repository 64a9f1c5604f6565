package com.garvivan.services.rcs.chatbot.message.suggestions;

/**
 * The data that a suggestion sends back to the chatbot when the user picks it.
 */
public class Postback {

  /**
   * Printed inside quotes by toString, so a null shows as data='null'.
   */
  public String data;

  @Override
  public String toString() {
    return "Postback{" +
        "data='" + data + '\'' +
        '}';
  }
}
