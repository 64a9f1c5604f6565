package com.garvivan.services.rcs.chatbot.message.suggestions.actions.compose;

/**
 * Suggested action that opens a recorder for the given number; type is one of Type.AUDIO or
 * Type.VIDEO.
 */
public class ComposeRecordingMessage {

  public String phoneNumber;
  /**
   * Holds the text of Type.AUDIO or Type.VIDEO; nothing here checks the value.
   */
  public String type;

  @Override
  public String toString() {
    return "ComposeRecordingMessage{" +
        "phoneNumber='" + phoneNumber + '\'' +
        ", type='" + type + '\'' +
        '}';
  }
}
