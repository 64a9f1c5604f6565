package com.garvivan.services.rcs.chatbot.message.suggestions.actions.compose;

/**
 * Suggested action that opens a draft with the given text to the given number.
 */
public class ComposeTextMessage {

  public String phoneNumber;
  /**
   * Printed unescaped by toString, so quotes inside the text are not marked.
   */
  public String text;

  @Override
  public String toString() {
    return "ComposeTextMessage{" +
        "phoneNumber='" + phoneNumber + '\'' +
        ", text='" + text + '\'' +
        '}';
  }
}
